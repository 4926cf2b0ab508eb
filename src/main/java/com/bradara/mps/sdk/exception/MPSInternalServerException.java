/*
 * Exception for an HTTP 500 reply, always with a fixed message.
 */
package com.bradara.mps.sdk.exception;

/**
 * HTTP 500 from the server.
 */
public class MPSInternalServerException extends MPSRuntimeException {

  public MPSInternalServerException() {
    super("Internal server error");
  }
}
