package com.bradara.mps.sdk.idp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bradara.mps.sdk.callback.MPSResponseCallback;

/**
 * An identity provider: created by MPSIDPManager, initialised once, then asked to log a user in.
 */
public interface MPSIdentityProvider {

  void initialise(Context context);

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void performLogin(Activity activity, MPSResponseCallback<MPSIDPUser> responseCallback);

  void performLogout();
}
