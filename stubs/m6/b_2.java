// Stand-in for the Play games entry point (not served), under the names the app calls.
package m6;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class b_2 {

    public static a_2 a(Activity activity, GoogleSignInAccount account) {
        return new a_2();
    }

    public static g_2 b(Activity activity, GoogleSignInAccount account) {
        return new g_2();
    }
}
