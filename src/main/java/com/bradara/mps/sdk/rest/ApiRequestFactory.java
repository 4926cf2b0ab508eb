package com.bradara.mps.sdk.rest;

/**
 * Creates requests for the HTTP methods the SDK uses.
 */
public interface ApiRequestFactory {

	ApiRequest DELETE(String url);

	ApiRequest GET(String url);

	ApiRequest POST(String url);
}
