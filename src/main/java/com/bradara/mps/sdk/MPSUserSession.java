/*
 * Stores the signed-in user and the identity-provider user in a private preferences file named by
 * MPS_SDK, caching each in a field that is loaded on first read. The IDP user is kept as one JSON
 * string; the login user as three strings (access token, id, email) rebuilt into an MPSUser.
 * Writes use apply, so the cached field changes at once while the file is written asynchronously.
 */
package com.bradara.mps.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserAccessToken;
import com.bradara.mps.sdk.util.JSON;

class MPSUserSession {

	private static final String MPS_SDK = "MPS_SDK";

	private static final String PREF_IDP_USER = "PREF_IDP_USER";
	private static final String PREF_LOGIN_ACCESSTOKEN = "PREF_LOGIN_ACCESSTOKEN";
	private static final String PREF_LOGIN_USERID = "PREF_LOGIN_USERID";
	private static final String PREF_LOGIN_USERMAIL = "PREF_LOGIN_USERMAIL";

	private MPSIDPUser currentIDPUser;
	private MPSUser currentUser;

	private final SharedPreferences preferences;

	public MPSUserSession(Context context) {
		this.preferences = context.getSharedPreferences(MPS_SDK, Context.MODE_PRIVATE);
	}

	/**
	 * Preferences are read only while the cache is null; unreadable JSON leaves it null, so every
	 * later call parses the stored string again.
	 */
	public MPSIDPUser getCurrentIDPUser() {
		if (currentIDPUser == null) {

			String idpUserValue = preferences.getString(PREF_IDP_USER, null);
			if (!TextUtils.isEmpty(idpUserValue)) {
				try {
					currentIDPUser = JSON.fromJson(idpUserValue, MPSIDPUser.class);
				} catch (JsonSyntaxException invalidJson) {
					currentIDPUser = null;
				}
			}
		}
		return currentIDPUser;
	}

	public MPSUser getCurrentUser() {
		if (currentUser == null) {
			// All three values must be non-empty; if any is missing no user is restored and null
			// is returned. The restored token holds only the access-token string, with null as its
			// second constructor argument.
			final String accessToken = preferences.getString(PREF_LOGIN_ACCESSTOKEN, "");
			final String userId = preferences.getString(PREF_LOGIN_USERID, "");
			final String email = preferences.getString(PREF_LOGIN_USERMAIL, "");
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(email)) {
				MPSUserAccessToken token = new MPSUserAccessToken(accessToken, null);
				currentUser = new MPSUser(email, userId, token);
			}
		}

		return currentUser;
	}

	/**
	 * Clears the IDP user as well as the login fields.
	 */
	public void reset() {
		preferences.edit().remove(PREF_LOGIN_USERID).remove(PREF_LOGIN_USERMAIL).remove(PREF_LOGIN_ACCESSTOKEN).remove(PREF_IDP_USER)
				.apply();
		currentUser = null;
		currentIDPUser = null;
	}

	public void setCurrentIDPUser(MPSIDPUser user) {
		currentIDPUser = user;
		preferences.edit().putString(PREF_IDP_USER, JSON.toString(user)).apply();
	}

	/**
	 * Persists the given user in context
	 * 
	 * @param user
	 *            the MPSUser to set as current user; an incomplete user or null resets the session
	 */
	public void setCurrentUser(MPSUser user) {
		// Any missing or empty field falls through to reset, which also drops the stored IDP user.
		if (user != null && user.getAccessToken() != null && !TextUtils.isEmpty(user.getAccessToken().getAccessToken())
				&& !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getEmail())) {

			preferences.edit().putString(PREF_LOGIN_ACCESSTOKEN, user.getAccessToken().getAccessToken())
					.putString(PREF_LOGIN_USERID, user.getUserId()).putString(PREF_LOGIN_USERMAIL, user.getEmail()).apply();

			currentUser = user;

		} else {

			reset();
		}
	}
}
