/*
 * Request body for ordinary account registration: a basic profile sent under the key user, plus a
 * caller URI. Unlike the identity-provider registration, callerUri has no default and holds
 * whatever the constructor or setter was given, including null.
 */
package com.bradara.mps.sdk.model.request;

import com.google.gson.annotations.SerializedName;
import com.bradara.mps.sdk.model.MPSUserBasicProfile;

public class MPSUserRegistration {

	public MPSUserRegistration(MPSUserBasicProfile user, String callerUri){
		this.userProfile = user;
		this.callerUri = callerUri;
	}
	
	@SerializedName("user")
	private MPSUserBasicProfile userProfile;
	@SerializedName("callerUri")
	private String callerUri;
	
	public String getCallerUri() {
		return callerUri;
	}
	
	public MPSUserBasicProfile getUserProfile() {
		return userProfile;
	}
	
	public void setCallerUri(String callerUri) {
		this.callerUri = callerUri;
	}
	
	public void setUserProfile(MPSUserBasicProfile user) {
		this.userProfile = user;
	}
	
}
