package com.bradara.mps.sdk.rest;

/**
 * Request body types; NONE sends no Content-Type header.
 */
public enum ContentType {
	JSON("application/json"),
	URL("application/x-www-form-urlencoded"),
	NONE(null);

	private final String headerValue;

	ContentType(String headerValue) {
		this.headerValue = headerValue;
	}

	public String getHeaderValue() {
		return headerValue;
	}
}
