/*
 * Wraps any unexpected exception as its cause, with a fixed English message. The localized message
 * always comes from the SDK's internal-error resource.
 */
package com.bradara.mps.sdk.exception;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;

/**
 * Exception thrown in case of internal exception.
 *
 */
public class MPSInternalException extends MPSRuntimeException {

  public MPSInternalException(Exception originalException) {
    super("Unexpected internal exception", originalException);
  }

  @Override
  public String getLocalizedMessage() {
    return MPSApiClient.getSDKErrorMessage(R.string.mps_sdk_error_internal_sdk);
  }

}
