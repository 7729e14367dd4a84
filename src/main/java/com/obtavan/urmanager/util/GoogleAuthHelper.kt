package com.obtavan.urmanager.util

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive

/**
 * Holds the signed-in Google account and the Drive client built for it; driveService stays null
 * until sign-in. The Drive root URL is the setting urmanager.drive.url.
 */
class GoogleAuthHelper(private val context: Context) {

    var driveService: Drive? = null
        private set

    fun signIn(): GoogleSignInAccount {
        val account = GoogleSignIn.signIn(context)
        driveService = Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance()) { request ->
            request.headers.authorization = "Bearer ${account.accessToken}"
        }
            .setRootUrl(System.getProperty("urmanager.drive.url", Drive.DEFAULT_ROOT_URL))
            .setApplicationName("URManager")
            .build()
        return account
    }

    fun signOut() {
        GoogleSignIn.signOut(context)
        driveService = null
    }
}
