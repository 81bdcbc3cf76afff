// Stand-in for Google sign-in (not served): the one local player.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
