/*
 * Stand-in (stubs/) for Google sign-in (play-services-auth/-base/-basement), with only the members
 * the app calls. Sign-in completes for the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.bradara.stubs.SignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

/**
 * The stand-in account is the Google account of the device, already granted to the app, so the
 * silent sign-in of a connected client succeeds and no sign-in screen is needed.
 */
public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * The stand-in has no sign-in screen, so nothing signs in through it.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        if (!client.isConnected()) {
            return new OptionalPendingResult<>(new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        SignInAccount account = SignInAccount.of(client.getContext());
        return new OptionalPendingResult<>(new GoogleSignInResult(
                new GoogleSignInAccount(account.id, account.email, account.firstName, account.lastName),
                new Status(CommonStatusCodes.SUCCESS)));
    }

    /**
     * Nothing is kept on the device about the sign-in, so there is nothing to forget.
     */
    public void signOut(GoogleApiClient client) {
    }
}
