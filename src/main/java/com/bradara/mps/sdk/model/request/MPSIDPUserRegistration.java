/*
 * Request body for registering a user who signs in through an identity provider. It pairs the
 * provider's user record with a basic profile and a caller URI, and Gson writes each field under
 * the key in its annotation.
 */
package com.bradara.mps.sdk.model.request;

import com.google.gson.annotations.SerializedName;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.model.MPSUserBasicProfile;

public class MPSIDPUserRegistration {

	public MPSIDPUserRegistration(MPSIDPUser idpUser, MPSUserBasicProfile userProfile){
		this.idpUser = idpUser;
		this.userProfile = userProfile;
		// The constructor fills callerUri with a fixed default value. Call setCallerUri before
		// serialization to send a different one.
		this.callerUri = "myapp://app.example/Account/Verify";
	}
	
	@SerializedName("IDPUser")
	private MPSIDPUser idpUser;
	@SerializedName("userObj")
	private MPSUserBasicProfile userProfile;
	@SerializedName("callerUri")
	private String callerUri;
	
	public String getCallerUri() {
		return callerUri;
	}
	
	public MPSIDPUser getIdpUser() {
		return idpUser;
	}
	
	public MPSUserBasicProfile getUserProfile() {
		return userProfile;
	}
		
	public void setCallerUri(String callerUri) {
		this.callerUri = callerUri;
	}
	
	public void setIdpUser(MPSIDPUser idpUser) {
		this.idpUser = idpUser;
	}
	
	public void setUserProfile(MPSUserBasicProfile userProfile) {
		this.userProfile = userProfile;
	}
	
}
