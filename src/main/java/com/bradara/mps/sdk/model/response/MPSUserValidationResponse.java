/*
 * Holds the access token issued for a user and that user's id, read from the UserToken and UserId
 * keys. MPSResetPasswordResponse wraps this same class, so changing a key here changes how both
 * responses are read.
 */
package com.bradara.mps.sdk.model.response;

import com.google.gson.annotations.SerializedName;
import com.bradara.mps.sdk.model.MPSUserAccessToken;

public class MPSUserValidationResponse {

	public MPSUserValidationResponse(MPSUserAccessToken userToken, String userId){
		this.userToken = userToken;
		this.userId = userId;
	}
	
	@SerializedName("UserToken")
	private MPSUserAccessToken userToken;
	@SerializedName("UserId")
	private String userId;
	
	public String getUserId() {
		return userId;
	}
	
	public MPSUserAccessToken getUserToken() {
		return userToken;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setUserToken(MPSUserAccessToken userToken) {
		this.userToken = userToken;
	}
	
}
