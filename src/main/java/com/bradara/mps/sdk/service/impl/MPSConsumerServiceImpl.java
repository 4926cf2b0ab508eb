/*
 * Implements each consumer call as HTTP requests from the request factory. url and userUrl build
 * the address from the endpoint's service URL. get and post add the Authorization header from the
 * session, and post sends its body as JSON. Replies that name a user pass through toUser, which
 * may make a second request, for the profile, to fill in a missing email.
 */
package com.bradara.mps.sdk.service.impl;

import com.bradara.mps.sdk.MPSApi.Consumer.Url;
import com.bradara.mps.sdk.MPSConsumer;
import com.bradara.mps.sdk.MPSSession;
import com.bradara.mps.sdk.exception.MPSInvalidSessionException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.model.MPSTeam;
import com.bradara.mps.sdk.model.MPSTeamQuery;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserBasicProfile;
import com.bradara.mps.sdk.model.MPSUserPreferences;
import com.bradara.mps.sdk.model.MPSUserProfile;
import com.bradara.mps.sdk.model.MPSUserSettings;
import com.bradara.mps.sdk.model.request.MPSIDPUserRegistration;
import com.bradara.mps.sdk.model.request.MPSSendEmailConfirmation;
import com.bradara.mps.sdk.model.request.MPSUserEmailValidation;
import com.bradara.mps.sdk.model.request.MPSUserPasswordReset;
import com.bradara.mps.sdk.model.request.MPSUserRegistration;
import com.bradara.mps.sdk.model.response.MPSGetTeamsResponse;
import com.bradara.mps.sdk.model.response.MPSResetPasswordResponse;
import com.bradara.mps.sdk.model.response.MPSUserProfileResponse;
import com.bradara.mps.sdk.model.response.MPSUserValidationResponse;
import com.bradara.mps.sdk.rest.ApiRequest;
import com.bradara.mps.sdk.rest.ApiRequestFactory;
import com.bradara.mps.sdk.service.MPSConsumerService;
import com.bradara.mps.sdk.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Consumer service over HTTP. Every request carries the consumer's access token from the session;
 * user calls name the user by its id in the path. The host is read from the consumer's endpoint on
 * every call.
 */
public class MPSConsumerServiceImpl implements MPSConsumerService {

	/**
	 * Prefix joined to the session's token to make the whole Authorization value.
	 */
	private static final String BEARER = "Bearer ";
	/**
	 * Placeholder in user paths, replaced by the user's id.
	 */
	private static final String USER_ID = "{userId}";
	/**
	 * Placeholder in the remove-provider path, replaced by the provider type's index.
	 */
	private static final String IDENTITY_PROVIDER = "{identityProvider}";

	private final MPSConsumer consumer;
	/**
	 * The token is read from the session at each request, so a token changed in the session is
	 * used from the next call on.
	 */
	private final MPSSession session;
	private final ApiRequestFactory requestFactory;

	public MPSConsumerServiceImpl(MPSConsumer consumer, MPSSession session, ApiRequestFactory requestFactory) {
		this.consumer = consumer;
		this.session = session;
		this.requestFactory = requestFactory;
	}

	/**
	 * The endpoint is read each time, so the path is appended to the current service URL.
	 */
	private String url(String path) {
		return consumer.getEndpoint().getServiceUrl() + path;
	}

	/**
	 * A null user fails the call with MPSInvalidSessionException before any request is sent.
	 * Otherwise each "{userId}" becomes the id, e.g. "/users/{userId}" with id "42" gives
	 * "/users/42".
	 */
	private String userUrl(String path, MPSUser user) {
		if (user == null) {
			throw new MPSInvalidSessionException("No user is signed in");
		}
		return url(path.replace(USER_ID, user.getUserId()));
	}

	/**
	 * Only the Authorization header is added; a GET carries no body.
	 */
	private ApiRequest get(String url) {
		return requestFactory.GET(url).authorize(BEARER + session.getAccessToken());
	}

	/**
	 * The body goes through bodyObject, so maps and model objects alike are sent as their JSON
	 * text.
	 */
	private ApiRequest post(String url, Object body) {
		return requestFactory.POST(url).authorize(BEARER + session.getAccessToken()).bodyObject(body);
	}

	/**
	 * A reply without a token (wrong credentials) gives a user without a token. When the email is
	 * not known to the caller, it is read from the user's profile.
	 */
	private MPSUser toUser(String email, MPSUserValidationResponse response) {
		MPSUser user = new MPSUser(email, response.getUserId(), response.getUserToken());
		// The profile lookup needs a token and runs only when no email was given, as in
		// resetPassword. It uses this new user, and so its id and token.
		if (response.getUserToken() != null && StringUtil.isEmpty(email)) {
			user.setEmail(getUserProfile(user).getEmail());
		}
		return user;
	}

	/**
	 * Only the teams list of the reply is returned, not the wrapper.
	 */
	@Override
	public List<MPSTeam> getTeams(MPSTeamQuery teamQuery) {
		// The query string is already encoded.
		return get(url(Url.TEAMS) + teamQuery.toURLString()).encodeUrl(false).responseJSON(MPSGetTeamsResponse.class).getTeams();
	}

	@Override
	public MPSUserPreferences getUserPreferences(MPSUser user) {
		return get(userUrl(Url.USER_PREFERENCES, user)).responseJSON(MPSUserPreferences.class);
	}

	@Override
	public MPSUserProfile getUserProfile(MPSUser user) {
		// The server sends the profile as a list of name/detail fields, which fromFields rebuilds;
		// updateUserProfile sends the same list form back.
		return MPSUserProfile.fromFields(get(userUrl(Url.USER_PROFILE, user)).responseJSON(MPSUserProfileResponse.class).getFields());
	}

	@Override
	public MPSUserSettings getUserSettings(MPSUser user) {
		return get(userUrl(Url.USER_SETTINGS, user)).responseJSON(MPSUserSettings.class);
	}

	@Override
	public void linkIDPAccount(MPSUser user, MPSIDPUser idpUser) {
		// The provider user object itself is the JSON body, and the reply is not read.
		post(userUrl(Url.LINK_IDP, user), idpUser).response();
	}

	@Override
	public MPSUser loginIDPUser(MPSIDPUser idpUser) {
		// The email given to toUser is the provider's, so the profile is fetched only when the
		// provider gave none.
		return toUser(idpUser.getEmail(), post(url(Url.VALIDATE_IDP), idpUser).responseJSON(MPSUserValidationResponse.class));
	}

	@Override
	public MPSUser loginUser(String email, String password) {
		// LinkedHashMap keeps Email before Password in the JSON body, with the keys sent exactly
		// as written.
		Map<String, String> credentials = new LinkedHashMap<>();
		credentials.put("Email", email);
		credentials.put("Password", password);
		return toUser(email, post(url(Url.VALIDATE_USER), credentials).responseJSON(MPSUserValidationResponse.class));
	}

	@Override
	public MPSUser registerIDPUser(MPSIDPUser idpUser, MPSUserBasicProfile userProfile) {
		// The provider user and the chosen profile travel in one registration body; the email for
		// toUser comes from that profile.
		MPSUserValidationResponse response = post(url(Url.CREATE_IDP_USER), new MPSIDPUserRegistration(idpUser, userProfile))
				.responseJSON(MPSUserValidationResponse.class);
		return toUser(userProfile.getEmail(), response);
	}

	@Override
	public void registerUser(MPSUserBasicProfile userProfile, String redirectUrl) {
		// Nothing is read back, so registering returns no user.
		post(url(Url.CREATE_USER), new MPSUserRegistration(userProfile, redirectUrl)).response();
	}

	@Override
	public void requestNewPassword(String email, String redirectUrl) {
		post(url(Url.REQUEST_NEW_PASSWORD), new MPSSendEmailConfirmation(email, redirectUrl)).response();
	}

	@Override
	public void resendEmail(String email, String redirectUrl) {
		post(url(Url.RESEND_EMAIL), new MPSSendEmailConfirmation(email, redirectUrl)).response();
	}

	@Override
	public MPSUser resetPassword(String resetCode, String newPassword) {
		MPSResetPasswordResponse response = post(url(Url.RESET_PASSWORD), new MPSUserPasswordReset(resetCode, newPassword))
				.responseJSON(MPSResetPasswordResponse.class);
		// The validation reply is nested under the reset result. With a null email, toUser reads
		// the email from the profile whenever a token came back.
		return toUser(null, response.getResetPasswordResult());
	}

	@Override
	public void unlinkIDPAccount(MPSUser user, MPSIDPType idpType) {
		// userUrl fills in the service URL and user id first; then "{identityProvider}" becomes
		// the type's numeric index, e.g. index 2 gives ".../2".
		String url = userUrl(Url.REMOVE_IDP, user).replace(IDENTITY_PROVIDER, String.valueOf(idpType.getIndex()));
		// A DELETE has no body, so the header is set here instead of going through post.
		requestFactory.DELETE(url).authorize(BEARER + session.getAccessToken()).response();
	}

	@Override
	public void updateUserPreferences(MPSUser user, MPSUserPreferences userPreferences) {
		post(userUrl(Url.USER_PREFERENCES, user), userPreferences).response();
	}

	@Override
	public void updateUserProfile(MPSUser user, MPSUserProfile userProfile) {
		// The profile is turned into the same field list that getUserProfile reads, wrapped in the
		// response type that serves as the request body.
		post(userUrl(Url.USER_PROFILE, user), new MPSUserProfileResponse(userProfile.asFields())).response();
	}

	@Override
	public void updateUserSettings(MPSUser user, MPSUserSettings userSettings) {
		post(userUrl(Url.USER_SETTINGS, user), userSettings).response();
	}

	@Override
	public MPSUser validateEmail(String email, String confirmationCode) {
		// The reply is read like a login reply, so the returned user holds a token only when the
		// server sent one.
		return toUser(email, post(url(Url.VALIDATE_EMAIL), new MPSUserEmailValidation(email, confirmationCode))
				.responseJSON(MPSUserValidationResponse.class));
	}
}
