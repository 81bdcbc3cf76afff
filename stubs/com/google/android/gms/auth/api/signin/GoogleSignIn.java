// Stand-in for Google sign-in (a sign-in service, not rebuilt here): one local player who is always signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {

    static final GoogleSignInAccount PLAYER = new GoogleSignInAccount();

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return PLAYER;
    }
}
