/*
 * Stand-in (stubs/) for the Facebook SDK, with only the members the app calls. Sign-in completes for
 * the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Starts the login dialog for a result; the host activity hands the result to the callback manager
 * that the login callback was registered with.
 */
public class LoginManager {

    /**
     * The request code of the login dialog, as in the real SDK.
     */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static LoginManager instance;

    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * Called by the callback manager; true when the result was the login's.
     */
    public boolean onActivityResult(CallbackManager manager, int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || manager != callbackManager || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data == null || data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN) == null) {
            callback.onError(new FacebookException("Unexpected login result"));
        } else {
            AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
