/*
 * Offers two sign-in routes. The first is a Google Sign-In client that asks for an ID token, email
 * and profile, with its result Intent turned into a Result. The second is a Custom Tab that opens
 * the web login page with an app-scheme redirect. Callers launch the client's sign-in intent
 * themselves and pass the returned data to parseSignInResult.
 */
package com.branelor.app.data.remote

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

object GoogleAuthHelper {
    const val WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
    const val WEB_LOGIN_URL = "https://app-host.example/login?redirect=branelor://auth/callback"

    fun getClient(context: Context): GoogleSignInClient {
        // requestIdToken makes the returned account carry an ID token issued for WEB_CLIENT_ID,
        // alongside email and profile fields.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(WEB_CLIENT_ID)
            .requestEmail()
            .requestProfile()
            .build()

        return GoogleSignIn.getClient(context, gso)
    }

    fun launchCustomTab(context: Context, url: String = WEB_LOGIN_URL) {
        val builder = CustomTabsIntent.Builder()
        builder.setShowTitle(true)
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    /**
     * An ApiException from the task is returned as Result.failure rather than thrown, and a null
     * account also becomes a failure with a plain message.
     */
    fun parseSignInResult(data: Intent?): Result<GoogleSignInAccount> {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        return try {
            val account = task.getResult(ApiException::class.java)
            if (account != null) {
                Result.success(account)
            } else {
                Result.failure(Exception("Google Account is null"))
            }
        } catch (e: ApiException) {
            Result.failure(e)
        }
    }
}
