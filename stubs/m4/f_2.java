// Stand-in for the Google Mobile Ads request (not served), under the names the app calls.
package m4;

public class f_2 {

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
