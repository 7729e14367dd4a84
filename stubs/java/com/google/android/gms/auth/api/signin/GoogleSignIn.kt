// Stand-in for Google Play services sign-in (play-services-auth is not served): it signs in one
// fixed stand-in account, whose token only the Drive stand-in server (stubs/drive_server.py) takes.
package com.google.android.gms.auth.api.signin

import android.content.Context

class GoogleSignInAccount(val accessToken: String)

object GoogleSignIn {
    fun signIn(context: Context) = GoogleSignInAccount("stand-in-token")

    fun signOut(context: Context) {}
}
