/*
 * Stand-in (stubs/) for the Facebook SDK, with only the members the app calls. Sign-in completes for
 * the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

/**
 * Takes the results of the activities started by the SDK, and hands the login result to the
 * callback registered for this manager.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return LoginManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
                }
            };
        }
    }
}
