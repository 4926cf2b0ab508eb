/*
 * Builds and runs one HTTP call through the HttpRequest library, then turns its status code into a
 * result or an exception. The fluent methods only store settings and return the same object, so
 * their order does not matter. Nothing is sent until responseString runs, either directly or
 * through response or responseJSON. It applies the stored settings via buildHttpRequest, then maps
 * the status.
 */
package com.bradara.mps.sdk.rest.http;

import com.github.kevinsawicki.http.HttpRequest;
import com.bradara.mps.sdk.exception.MPSAccessForbiddenException;
import com.bradara.mps.sdk.exception.MPSApiResponseException;
import com.bradara.mps.sdk.exception.MPSInternalServerException;
import com.bradara.mps.sdk.exception.MPSInvalidRequestException;
import com.bradara.mps.sdk.model.response.MPSApiErrorResponse;
import com.bradara.mps.sdk.rest.ApiRequest;
import com.bradara.mps.sdk.rest.ContentType;
import com.bradara.mps.sdk.util.JSON;

public class HttpApiRequest implements ApiRequest {

	private static final int BAD_REQUEST = 400;
	private static final int FORBIDDEN = 403;
	private static final int INTERNAL_SERVER_ERROR = 500;
	private static final String AUTH_HEADER = "Authorization";
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String REDIRECT_URL_LOCATION = "Location";
	private static final int MULTI_CHOICE = 300;
	private static final int MOVED_PERM = 301;
	private static final int MOVED_TEMP = 302;
	private static final int OK = 200;
	/**
	 * Given in milliseconds to both the connect and the read timeout, so each one is 30 seconds.
	 */
	public static final int DEFAULT_TIMEOUT = 30000;
	private static final int NOT_FOUND = 404;
	private static final int UNAUTHORISED = 401;
	private static final int METHOD_NOT_ALLOWED = 405;
	private static final int SEE_OTHER = 303;

	private final String method;
	private String url;
	private String authorization;
	private boolean encode;
	private boolean redirect;
	private String body;
	private ContentType contentType;

	/**
	 * Package-private, so only code in this package, such as HttpApiRequestFactory, can create
	 * one. The defaults are: encoding and redirect following on, JSON content type, no
	 * authorization and no body.
	 */
	HttpApiRequest(String url, String method) {
		this.encode = true;
		this.url = url;
		this.method = method;
		this.redirect = true;
		this.contentType = ContentType.JSON;
	}

	private HttpRequest buildHttpRequest() {
		// Pass false to encodeUrl when the URL is already encoded.
		if (encode) {
			this.url = HttpRequest.encode(url);
		}
		final HttpRequest request = createRequest(this.url, this.method);
		request.followRedirects(redirect);
		if (contentType != ContentType.NONE) {
			request.header(CONTENT_TYPE, contentType.getHeaderValue());
		}
		if (authorization != null) {
			request.header(AUTH_HEADER, authorization);
		}
		request.connectTimeout(DEFAULT_TIMEOUT);
		request.readTimeout(DEFAULT_TIMEOUT);
		// The body is written last, because send opens the connection's output stream, and after
		// that headers and timeouts can no longer be changed.
		if (this.body != null) {
			request.send(this.body);
		}
		return request;
	}

	@Override
	public ApiRequest authorize(String authorization) {
		this.authorization = authorization;
		return this;
	}

	@Override
	public ApiRequest body(String body) {
		this.body = body;
		return this;
	}

	@Override
	public ApiRequest bodyObject(Object object) {
		this.body = JSON.toString(object);
		return this;
	}

	@Override
	public ApiRequest contentType(ContentType contentType) {
		this.contentType = contentType;
		return this;
	}

	/**
	 * Kept as a separate package-private method so that a subclass in this package can supply a
	 * different HttpRequest.
	 */
	HttpRequest createRequest(String url, String method) {
		return new HttpRequest(url, method);
	}

	@Override
	public ApiRequest encodeUrl(boolean encode) {
		this.encode = encode;
		return this;
	}

	@Override
	public ApiRequest redirect(boolean redirect) {
		this.redirect = redirect;
		return this;
	}

	@Override
	public void response() {
		responseString();
	}

	@Override
	public <T> T responseJSON(Class<T> type) {
		return JSON.fromJson(responseString(), type);
	}

	@Override
	public String responseString() {
		final HttpRequest request = buildHttpRequest();
		String result;
		// The value of code() is matched against the status constants above.
		switch (request.code()) {
		case OK:
			result = request.body();
			break;
		case FORBIDDEN:
			throw new MPSAccessForbiddenException();
		case MULTI_CHOICE:
		case MOVED_PERM:
		case MOVED_TEMP:
		case SEE_OTHER:
			// redirects yield the target location instead of a body
			result = request.header(REDIRECT_URL_LOCATION);
			break;
		case BAD_REQUEST:
			// A 400 body is parsed as a JSON error object, and its error code and message are
			// passed into the thrown exception.
			final MPSApiErrorResponse response = JSON.fromJson(request.body(), MPSApiErrorResponse.class);
			throw new MPSApiResponseException(response.getErrorCode(), response.getMessage());
		case INTERNAL_SERVER_ERROR:
			throw new MPSInternalServerException();
		// Every status not listed here, including 401, 404 and 405, ends in
		// MPSInvalidRequestException.
		default:
			throw new MPSInvalidRequestException();
		}
		return result;
	}

}
