/*
 * Holds a client application's settings for the SDK: client id and secret, redirect URI, scope and
 * an optional access token in a nested authorization holder, and the service and authorization
 * URLs in a nested endpoint holder. The private constructor leaves the nested Builder as the way
 * to get an instance, and the Builder creates the consumer at once and writes straight into its
 * holders. Both holders start from the class defaults, and setting an environment overrides the
 * two URLs together.
 */
package com.bradara.mps.sdk;

import com.bradara.mps.sdk.model.MPSAccessToken;
import com.bradara.mps.sdk.util.StringUtil;

import java.io.Serializable;

public class MPSConsumer implements Serializable {

	private static final String DEFAULT_SERVER_URL = "https://services.sdk.example";
	private static final String DEFAULT_AUTHORISATION_URL = "https://auth.sdk.example";
	/**
	 * The default scope is a comma-separated list, and addScope adds to it rather than replacing
	 * it.
	 */
	private static final String DEFAULT_SCOPE_STRING = "consumer.services.bradara.com/users/read,consumer.services.bradara.com/activity/read,consumer.services.bradara.com/activity/write,consumer.services.bradara.com/application/read,consumer.services.bradara.com/application/write";

	public static class Builder {

		private static final String SEPARATOR = ",";

		/**
		 * The consumer is created with the builder and changed in place, so build() returns this
		 * same instance every time and later builder calls still change an already built consumer.
		 */
		private MPSConsumer consumer;

		public Builder() {
			consumer = new MPSConsumer();
		}

		public Builder accessToken(MPSAccessToken accessToken) {
			consumer.authorization.accessToken = accessToken;
			return this;
		}

		public Builder addScope(String scope) {
			// Scopes pile up on the default list: the current scope, passed with a comma through
			// StringUtil.addSeparator, is put before the new entry; replacing the defaults needs
			// MPSAuthorization.setScope.
			consumer.authorization.scope = StringUtil.addSeparator(consumer.authorization.scope, SEPARATOR) + scope;
			return this;
		}

		public MPSConsumer build() {
			return consumer;
		}

		public Builder clientId(String clientId) {
			consumer.authorization.clientId = clientId;
			return this;
		}

		public Builder clientSecret(String clientSecret) {
			consumer.authorization.clientSecret = clientSecret;
			return this;
		}

		public Builder environment(MPSApi.Environment environment) {
			consumer.setEnvironment(environment);
			return this;
		}

		public Builder redirectUri(String redirectUri) {
			consumer.authorization.redirectUri = redirectUri;
			return this;
		}
	}

	/**
	 * The authorization holder stays mutable through its setters after build(); MPSSession stores
	 * refreshed tokens here and clears them on invalidate.
	 */
	public static class MPSAuthorization implements Serializable {

		private MPSAccessToken accessToken;
		private String clientId;
		private String clientSecret;
		private String redirectUri;

		private String scope = DEFAULT_SCOPE_STRING;

		public MPSAccessToken getAccessToken() {
			return accessToken;
		}

		public String getClientId() {
			return clientId;
		}

		public String getClientSecret() {
			return clientSecret;
		}

		public String getRedirectUri() {
			return redirectUri;
		}

		public String getScope() {
			return scope;
		}

		public void setAccessToken(MPSAccessToken accessToken) {
			this.accessToken = accessToken;
		}

		public void setClientId(String clientId) {
			this.clientId = clientId;
		}

		public void setClientSecret(String clientSecret) {
			this.clientSecret = clientSecret;
		}

		public void setRedirectUri(String redirectUri) {
			this.redirectUri = redirectUri;
		}

		public void setScope(String scopeString) {
			this.scope = scopeString;
		}
	}

	public static class MPSEndpoint implements Serializable {

		private String serviceUrl = DEFAULT_SERVER_URL;
		private String authorisationUrl = DEFAULT_AUTHORISATION_URL;

		public String getAuthorisationUrl() {
			return authorisationUrl;
		}

		public String getServiceUrl() {
			return serviceUrl;
		}

		public void setAuthorisationUrl(String authorisationUrl) {
			this.authorisationUrl = authorisationUrl;
		}

		public void setServiceUrl(String serviceUrl) {
			this.serviceUrl = serviceUrl;
		}
	}

	private MPSAuthorization authorization;
	private MPSEndpoint endpoint;

	/**
	 * Constructor, not instantiatable because of the Builder pattern.
	 */
	private MPSConsumer() {
		authorization = new MPSAuthorization();
		endpoint = new MPSEndpoint();
	}

	public MPSAuthorization getAuthorization() {
		return authorization;
	}

	public MPSEndpoint getEndpoint() {
		return endpoint;
	}

	/**
	 * Both URLs are replaced from the environment; a null environment throws NullPointerException
	 * on the first read, before either URL changes.
	 */
	public void setEnvironment(MPSApi.Environment environment) {
		endpoint.serviceUrl = environment.getServiceEndpoint();
		endpoint.authorisationUrl = environment.getAuthEndpoint();
	}
}
