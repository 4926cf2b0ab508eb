package com.bradara.mps.sdk.service.impl;

import com.bradara.mps.sdk.MPSApi;
import com.bradara.mps.sdk.MPSConsumer;
import com.bradara.mps.sdk.model.MPSAccessToken;
import com.bradara.mps.sdk.rest.ApiRequestFactory;
import com.bradara.mps.sdk.rest.ContentType;
import com.bradara.mps.sdk.service.MPSAuthorizationService;
import com.bradara.mps.sdk.util.URLUtil;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OAuth 2 authorization-code grant without a browser: the authorize request is answered by a
 * redirect to the consumer's redirect URI, whose "code" parameter is then exchanged for a token.
 * The URLs are read from the consumer's endpoint on every call.
 */
public class MPSAuthorizationServiceImpl implements MPSAuthorizationService {

	private final MPSConsumer consumer;
	private final ApiRequestFactory requestFactory;

	public MPSAuthorizationServiceImpl(MPSConsumer consumer, ApiRequestFactory requestFactory) {
		this.consumer = consumer;
		this.requestFactory = requestFactory;
	}

	@Override
	public String getAccessCode() {
		MPSConsumer.MPSAuthorization auth = consumer.getAuthorization();
		String url = consumer.getEndpoint().getAuthorisationUrl() + MessageFormat.format(MPSApi.Authorization.Url.AUTHORIZATION_CODE,
				auth.getClientId(), auth.getRedirectUri(), auth.getScope());
		// Not following the redirect makes responseString return its Location.
		String location = requestFactory.GET(url).redirect(false).responseString();
		return URLUtil.getQueryParam(location, "code");
	}

	@Override
	public MPSAccessToken getAuthToken(String accessCode) {
		MPSConsumer.MPSAuthorization auth = consumer.getAuthorization();
		Map<String, String> form = new LinkedHashMap<>();
		form.put("grant_type", "authorization_code");
		form.put("code", accessCode);
		form.put("redirect_uri", auth.getRedirectUri());
		form.put("client_id", auth.getClientId());
		form.put("client_secret", auth.getClientSecret());
		return requestFactory.POST(consumer.getEndpoint().getAuthorisationUrl() + MPSApi.Authorization.Url.ACCESS_TOKEN)
				.contentType(ContentType.URL).body(URLUtil.query(form)).responseJSON(MPSAccessToken.class);
	}
}
