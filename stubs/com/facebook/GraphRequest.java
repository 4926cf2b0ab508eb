/*
 * Stand-in (stubs/) for the Facebook SDK, with only the members the app calls. Sign-in completes for
 * the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bradara.stubs.SignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Graph "me" request: the signed-in account's profile, with the fields asked for in the
 * "fields" parameter, for the current access token only.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread, as the real request does.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                String error = null;
                if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
                    error = "Invalid OAuth access token.";
                } else {
                    try {
                        me = me(SignInAccount.of(FacebookSdk.getApplicationContext()));
                    } catch (JSONException e) {
                        error = e.getMessage();
                    }
                }
                callback.onCompleted(me, new GraphResponse(error == null ? null : new FacebookRequestError(error)));
            }
        });
    }

    private JSONObject me(SignInAccount account) throws JSONException {
        JSONObject profile = new JSONObject()
                .put("id", account.id)
                .put("email", account.email)
                .put("first_name", account.firstName)
                .put("last_name", account.lastName)
                .put("gender", account.gender);
        JSONObject me = new JSONObject();
        for (String field : parameters.getString("fields", "id").split(",")) {
            String name = field.trim();
            if (profile.has(name)) {
                me.put(name, profile.get(name));
            }
        }
        return me;
    }
}
