package com.bradara.mps.sdk.exception;

/**
 * The SDK was used before MPSApiClient.initialize.
 */
public class MPSSDKNotInitializedException extends MPSRuntimeException {

  public MPSSDKNotInitializedException() {
    super("MPS SDK not initialized");
  }
}
