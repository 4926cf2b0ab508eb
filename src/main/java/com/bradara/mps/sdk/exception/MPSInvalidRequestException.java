package com.bradara.mps.sdk.exception;

/**
 * An HTTP status the SDK does not expect, such as 401 or 404.
 */
public class MPSInvalidRequestException extends MPSRuntimeException {

  public MPSInvalidRequestException() {
    super("Invalid request");
  }
}
