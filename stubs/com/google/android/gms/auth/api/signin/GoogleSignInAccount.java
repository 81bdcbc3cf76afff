// Stand-in for Google sign-in (a sign-in service, not rebuilt here): the one local player.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
