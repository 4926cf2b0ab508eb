package com.bradara.mps.sdk.exception;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;

/**
 * Exception thrown in case of running with an invalid session.
 *
 */
public class MPSInvalidSessionException extends MPSRuntimeException {

  public MPSInvalidSessionException(String message) {
    super(message);
  }

  /**
   * Returns the SDK's invalid-session text; the constructor message stays available through
   * getMessage.
   */
  @Override
  public String getLocalizedMessage() {
    return MPSApiClient.getSDKErrorMessage(R.string.mps_sdk_error_invalid_session);
  }

}
