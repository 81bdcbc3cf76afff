// Stand-in for the Google Mobile Ads load error (not served), under the names the app calls.
package m4;

public class l_2 extends a_2 {

    public l_2(int code, String message) {
        super(code, message);
    }
}
