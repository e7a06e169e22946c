package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

/**
 * Stand-in for Google Play services' token source (play-services-auth is not served here). It
 * issues a bearer token for an account that has signed in through the GoogleSignIn stand-in; the
 * calendar stand-in server keeps each account's data under that token. No Google server is asked.
 */
public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null || !GoogleSignIn.isSignedIn(context, accountName)) {
            throw new GoogleAuthException("Account not signed in: " + accountName);
        }
        return "standin." + android.util.Base64.encodeToString(accountName.getBytes(),
                android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
    }

    /** Tokens are derived from the account, so there is nothing cached to clear. */
    public static void clearToken(Context context, String token) {
    }
}
