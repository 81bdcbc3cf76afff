// Stand-in for the Google sign-in client (a sign-in service, not rebuilt here):
// the silent sign-in succeeds with the local player.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forResult(GoogleSignIn.PLAYER);
    }

    public Intent getSignInIntent() {
        return new Intent("games.SIGN_IN");
    }
}
