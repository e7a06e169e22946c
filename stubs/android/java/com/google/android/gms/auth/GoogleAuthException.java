package com.google.android.gms.auth;

/**
 * Stand-in for Google Play services' auth error (play-services-auth is not served here); thrown by
 * the GoogleAuthUtil stand-in.
 */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
