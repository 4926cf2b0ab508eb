/*
 * Signals a cancelled identity-provider login. Its localized message is always the SDK's cancel
 * text, whatever message the constructor received.
 */
package com.bradara.mps.sdk.exception;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;

public class MPSIDPLoginCancelledException extends MPSRuntimeException {

  public MPSIDPLoginCancelledException(String msg) {
    super(msg);
  }

  @Override
  public String getLocalizedMessage() {
    return MPSApiClient.getSDKErrorMessage(R.string.mps_sdk_error_idp_login_canceled);
  }
}
