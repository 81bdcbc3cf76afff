// Stand-in for the Google sign-in client (not served), under the names the app calls:
// the silent sign-in succeeds with the local player.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    public Task<GoogleSignInAccount> A() {
        return Tasks.forResult(GoogleSignIn.PLAYER);
    }

    public Intent getSignInIntent() {
        return new Intent("games.SIGN_IN");
    }
}
