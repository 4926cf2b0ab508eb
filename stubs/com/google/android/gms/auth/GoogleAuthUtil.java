/*
 * Stand-in (stubs/) for Google sign-in (play-services-auth/-base/-basement), with only the members
 * the app calls. Sign-in completes for the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /**
     * An OAuth2 token of a Google account of the device, for scopes given as "oauth2:scope scope...".
     */
    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        if (account == null || !GOOGLE_ACCOUNT_TYPE.equals(account.type)) {
            throw new GoogleAuthException("BadAuthentication");
        }
        if (scope == null || !scope.startsWith("oauth2:")) {
            throw new GoogleAuthException("Invalid scope");
        }
        return "ya29." + UUID.randomUUID().toString().replace("-", "");
    }
}
