package com.bradara.mps.sdk.rest;

/**
 * One HTTP request, set up with the fluent methods and sent by one of the response methods.
 */
public interface ApiRequest {

	/**
	 * The whole value of the Authorization header, e.g. "Bearer abc".
	 */
	ApiRequest authorize(String authorization);

	ApiRequest body(String body);

	/**
	 * Sends the object as its JSON text.
	 */
	ApiRequest bodyObject(Object object);

	ApiRequest contentType(ContentType contentType);

	ApiRequest encodeUrl(boolean encode);

	ApiRequest redirect(boolean redirect);

	void response();

	<T> T responseJSON(Class<T> type);

	String responseString();
}
