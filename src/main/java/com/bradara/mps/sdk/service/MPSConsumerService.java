/*
 * Declares the consumer calls: sign-in by password or by identity provider, registration, email
 * confirmation, password reset, and reading or updating a user's profile, settings, preferences
 * and linked provider accounts. Calls that take an MPSUser act on that user by its id. Sign-in,
 * provider registration, reset and validate calls give back an MPSUser, while the rest return
 * nothing or the data read.
 */
package com.bradara.mps.sdk.service;

import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.model.MPSTeam;
import com.bradara.mps.sdk.model.MPSTeamQuery;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserBasicProfile;
import com.bradara.mps.sdk.model.MPSUserPreferences;
import com.bradara.mps.sdk.model.MPSUserProfile;
import com.bradara.mps.sdk.model.MPSUserSettings;

import java.util.List;

/**
 * The consumer service calls. Each one runs its HTTP requests synchronously on the calling thread.
 */
public interface MPSConsumerService {

	List<MPSTeam> getTeams(MPSTeamQuery teamQuery);

	MPSUserPreferences getUserPreferences(MPSUser user);

	MPSUserProfile getUserProfile(MPSUser user);

	MPSUserSettings getUserSettings(MPSUser user);

	void linkIDPAccount(MPSUser user, MPSIDPUser idpUser);

	MPSUser loginIDPUser(MPSIDPUser idpUser);

	MPSUser loginUser(String email, String password);

	MPSUser registerIDPUser(MPSIDPUser idpUser, MPSUserBasicProfile userProfile);

	void registerUser(MPSUserBasicProfile userProfile, String redirectUrl);

	void requestNewPassword(String email, String redirectUrl);

	void resendEmail(String email, String redirectUrl);

	/**
	 * The caller knows no email here, so the user that comes back gets its email from the server's
	 * profile.
	 */
	MPSUser resetPassword(String resetCode, String newPassword);

	void unlinkIDPAccount(MPSUser user, MPSIDPType idpType);

	void updateUserPreferences(MPSUser user, MPSUserPreferences userPreferences);

	void updateUserProfile(MPSUser user, MPSUserProfile userProfile);

	void updateUserSettings(MPSUser user, MPSUserSettings userSettings);

	MPSUser validateEmail(String email, String confirmationCode);
}
