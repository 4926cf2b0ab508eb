/*
 * Stand-in (stubs/) for Google sign-in (play-services-auth/-base/-basement), with only the members
 * the app calls. Sign-in completes for the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
