package com.bradara.mps.sdk.exception;

/**
 * HTTP 403: the consumer token was refused.
 */
public class MPSAccessForbiddenException extends MPSRuntimeException {

  public MPSAccessForbiddenException() {
    super("Access forbidden");
  }
}
