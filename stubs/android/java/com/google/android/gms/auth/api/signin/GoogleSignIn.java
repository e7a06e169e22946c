package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for play-services-auth's Google sign-in (not served here; no Google server is asked).
 * The account chosen in the system account chooser is remembered in the app's preferences until
 * the client signs out.
 */
public final class GoogleSignIn {
    private static final String PREFS = "google_sign_in_standin";
    private static final String KEY_EMAIL = "email";
    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        appContext = context.getApplicationContext();
        String email = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_EMAIL, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    /** Reads the chooser's answer; a cancelled or empty choice gives a failed task. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        remember(appContext, email);
        return Tasks.forResult(new GoogleSignInAccount(email));
    }

    static void remember(Context context, String email) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_EMAIL, email).commit();
    }

    /** Whether this account is the one signed in; the token stand-in serves no other. */
    public static boolean isSignedIn(Context context, String email) {
        GoogleSignInAccount account = getLastSignedInAccount(context);
        return account != null && email.equals(account.getEmail());
    }
}
