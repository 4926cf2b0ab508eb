/*
 * Carries the status code and message of an API response. The localized text is looked up by
 * status code through the client, with the raw status message as the fallback.
 */
package com.bradara.mps.sdk.exception;

import com.bradara.mps.sdk.MPSApiClient;

public class MPSApiResponseException extends MPSRuntimeException {

  private int statusCode;
  private String statusMessage;

  public MPSApiResponseException(int statusCode, String statusMessage) {
    this.statusCode = statusCode;
    this.statusMessage = statusMessage;

  }

  @Override
  public String getLocalizedMessage() {
    String localizedMessage = MPSApiClient.getApiErrorMessage(getStatusCode());
    // A null lookup means no text is mapped for this code, so the stored status message is
    // returned instead.
    return localizedMessage == null ? statusMessage : localizedMessage;
  }

  @Override
  public String getMessage() {
    return statusMessage;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getStatusMessage() {
    return statusMessage;
  }

}
