package com.bradara.mps.sdk.exception;

/**
 * No provider class is registered for the requested type.
 */
public class MPSIdentityProviderNotRegistered extends MPSRuntimeException {

  public MPSIdentityProviderNotRegistered() {
    super("Identity provider not registered");
  }
}
