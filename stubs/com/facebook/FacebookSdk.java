/*
 * Stand-in (stubs/) for the Facebook SDK, with only the members the app calls. Sign-in completes for
 * the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.facebook;

import android.content.Context;

import com.bradara.stubs.SignInAccount;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    /**
     * Needs the app id in the manifest's meta-data "com.facebook.sdk.ApplicationId".
     */
    public static synchronized void sdkInitialize(Context context) {
        if (SignInAccount.metaData(context, "com.facebook.sdk.ApplicationId") == null) {
            throw new FacebookException("A valid Facebook app id must be set in the AndroidManifest.xml");
        }
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
