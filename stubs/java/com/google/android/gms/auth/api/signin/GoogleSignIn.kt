// Stand-in for Google Play services sign-in (play-services-auth is not served): it signs in one
// fixed stand-in account, whose token only the Drive stand-in server (stubs/drive_server.py) takes.
package com.google.android.gms.auth.api.signin

import android.content.Context

class GoogleSignInAccount(val email: String, val accessToken: String)

object GoogleSignIn {
    private var account: GoogleSignInAccount? = null

    fun signIn(context: Context): GoogleSignInAccount =
        GoogleSignInAccount("stand-in@localhost", "stand-in-token").also { account = it }

    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = account

    fun signOut(context: Context) {
        account = null
    }
}
