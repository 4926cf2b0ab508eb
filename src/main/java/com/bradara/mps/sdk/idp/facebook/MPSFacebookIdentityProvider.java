/*
 * Logs a user in through the Facebook SDK and turns the result into an MPSIDPUser passed to the
 * caller's callback. initialise must run first, since it starts the SDK and creates the callback
 * manager. The host activity must also forward its onActivityResult here so the manager can
 * deliver the login outcome. performLogin clears any current Facebook session, registers a
 * callback and starts a login asking for public profile and email. On success, a Graph "me"
 * request loads profile fields, and the JSON is mapped into the user together with the login's
 * access token.
 */
package com.bradara.mps.sdk.idp.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.idp.MPSIdentityProvider;
import com.bradara.mps.sdk.model.MPSGender;
import com.bradara.mps.sdk.util.JSON;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Facebook IDP provider for session creation.
 *
 */
public class MPSFacebookIdentityProvider implements MPSIdentityProvider {

  /**
   * Set once initialise has run. isInitialized also requires the SDK to report itself initialized,
   * so both must be true.
   */
  private boolean initialized = false;

  private CallbackManager callbackManager;

  private static final String[] SCOPES = new String[] {
      "public_profile",
      "email"
  };

  private boolean isInitialized() {
    return initialized && FacebookSdk.isInitialized();
  }

  @Override
  public void initialise(Context appContext) {
    // The guard makes repeated calls harmless, and the existing callback manager is kept once set
    // up.
    if (!isInitialized()) {
      FacebookSdk.sdkInitialize(appContext);
      callbackManager = CallbackManager.Factory.create();
      initialized = true;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results that arrive before initialise are dropped.
    if (isInitialized()) {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void performLogin(Activity activity, MPSResponseCallback<MPSIDPUser> responseCallback) {

    if (!isInitialized()) {
      responseCallback.onError(new MPSIDPLoginFailException("Facebook sdk not initialized"));
      return;
    }

    // Clears the current Facebook session before a new login starts.
    if (AccessToken.getCurrentAccessToken() != null) {
      LoginManager.getInstance().logOut();
    }

    // Registered on each login, so this call's responseCallback receives the outcome.
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallbackLogin(responseCallback));

    // The outcome arrives later, through onActivityResult and the callback manager, not from this
    // call.
    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(SCOPES));
  }

  @Override
  public void performLogout() {
    if (isInitialized()) {
      LoginManager.getInstance().logOut();
    }
  }

  private final class FacebookCallbackLogin implements FacebookCallback<LoginResult> {

    private MPSResponseCallback<MPSIDPUser> responseCallback;

    private FacebookCallbackLogin(MPSResponseCallback<MPSIDPUser> responseCallback) {
      this.responseCallback = responseCallback;
    }

    @Override
    public void onCancel() {
      responseCallback.onError(new MPSIDPLoginCancelledException("Login with Facebook account canceled"));
    }

    @Override
    public void onError(FacebookException error) {
      responseCallback.onError(new MPSIDPLoginFailException(error));
    }

    @Override
    public void onSuccess(final LoginResult facebookLoginResult) {
      final GraphRequest request = GraphRequest.newMeRequest(facebookLoginResult.getAccessToken(),
          new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject me, GraphResponse response) {

              // With no JSON object, a response error supplies the failure message; with neither,
              // a generic failure is reported.
              if (me != null) {
                MPSFacebookIdentity facebookUser = JSON.fromJson(me.toString(), MPSFacebookIdentity.class);

                final MPSIDPUser idpUser = new MPSIDPUser(MPSIDPType.FACEBOOK);
                idpUser.setEmail(facebookUser.getEmail());
                idpUser.setGender(MPSGender.fromValue(facebookUser.getGender()));
                idpUser.setUserId(facebookUser.getId());
                idpUser.setFirstName(facebookUser.getFirstName());
                idpUser.setLastName(facebookUser.getLastName());
                // The token comes from the login result, not from the Graph response.
                idpUser.setAccessToken(facebookLoginResult.getAccessToken().getToken());

                responseCallback.onResponse(idpUser);
              } else if (response.getError() != null) {
                responseCallback.onError(new MPSIDPLoginFailException(response.getError().getErrorMessage()));
              } else {
                responseCallback.onError(new MPSIDPLoginFailException("Facebook data could not be loaded "));
              }
            }
          });

      Bundle parameters = new Bundle();
      // This field list decides what the JSON passed to onCompleted contains.
      parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location");
      request.setParameters(parameters);
      request.executeAsync();
    }
  }

}
