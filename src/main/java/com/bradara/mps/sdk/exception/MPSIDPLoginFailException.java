/*
 * Signals a failed identity-provider login, built from a message or a cause. The localized message
 * is always the SDK's fixed failure text.
 */
package com.bradara.mps.sdk.exception;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;

public class MPSIDPLoginFailException extends MPSRuntimeException {

  public MPSIDPLoginFailException(String msg) {
    super(msg);
  }

  public MPSIDPLoginFailException(Throwable e) {
    super(e);
  }

  @Override
  public String getLocalizedMessage() {
    return MPSApiClient.getSDKErrorMessage(R.string.mps_sdk_error_idp_login_failed);
  }
}
