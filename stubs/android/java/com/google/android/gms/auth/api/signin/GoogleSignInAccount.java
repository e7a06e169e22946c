package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for play-services-auth's signed-in account: the Google account the user chose.
 */
public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
