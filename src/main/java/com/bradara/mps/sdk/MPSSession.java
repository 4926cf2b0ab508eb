/*
 * Keeps the consumer's access token and renews it on demand: getAccessToken refreshes when the
 * token is missing or expired, and refresh writes the new token back into the consumer's
 * authorization so both hold the same token.
 */
package com.bradara.mps.sdk;

import com.bradara.mps.sdk.model.MPSAccessToken;
import com.bradara.mps.sdk.service.MPSAuthorizationService;

import java.util.Date;

public class MPSSession {

	private static final int ONE_SECOND = 1000;

	private MPSAuthorizationService authService;
	private MPSConsumer consumer;
	private MPSAccessToken token;

	public MPSSession(MPSAuthorizationService authService, MPSConsumer consumer) {
		this.authService = authService;
		this.consumer = consumer;
		this.token = consumer.getAuthorization().getAccessToken();
	}

	public String getAccessToken() {
		if (!isValid()) {
			refresh();
		}
		return token.getAccessToken();
	}

	/**
	 * Seconds since the epoch, the unit passed to isExpired and setCreatedTime; for example
	 * 1,500,000,000,999 ms gives 1,500,000,000.
	 */
	protected long getCurrentTime() {
		return new Date().getTime() / ONE_SECOND;
	}

	public void invalidate() {
		consumer.getAuthorization().setAccessToken(null);
		token = null;
	}

	public boolean isValid() {
		return token != null && !token.isExpired(getCurrentTime());
	}

	public void refresh() {
		try {
			String authCode = authService.getAccessCode();
			token = authService.getAuthToken(authCode);
			token.setCreatedTime(getCurrentTime());
			consumer.getAuthorization().setAccessToken(token);
		} catch (RuntimeException e) {
			invalidate();
			throw e;
		}
	}
}
