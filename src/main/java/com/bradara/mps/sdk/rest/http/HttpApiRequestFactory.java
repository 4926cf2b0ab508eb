/*
 * Each method returns a new HttpApiRequest for the given URL, fixed to DELETE, GET or POST. All
 * other settings keep the request's defaults.
 */
package com.bradara.mps.sdk.rest.http;

import com.bradara.mps.sdk.rest.ApiRequest;
import com.bradara.mps.sdk.rest.ApiRequestFactory;

public class HttpApiRequestFactory implements ApiRequestFactory {

	@Override
	public ApiRequest DELETE(String url) {
		return new HttpApiRequest(url, "DELETE");
	}
	
	@Override
	public ApiRequest GET(String url) {
		return new HttpApiRequest(url, "GET");
	}

	@Override
	public ApiRequest POST(String url) {
		return new HttpApiRequest(url, "POST");
	}

}
