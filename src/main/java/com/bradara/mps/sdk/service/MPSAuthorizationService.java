package com.bradara.mps.sdk.service;

import com.bradara.mps.sdk.model.MPSAccessToken;

/**
 * Gets the consumer's access token from the authorization server: first an authorization code,
 * then the token for that code.
 */
public interface MPSAuthorizationService {

	String getAccessCode();

	MPSAccessToken getAuthToken(String accessCode);
}
