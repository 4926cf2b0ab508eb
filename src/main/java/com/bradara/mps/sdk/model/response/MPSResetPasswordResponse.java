/*
 * Response to a forgotten-password reset. Its ResetForgottenPasswordResult entry is read as a user
 * validation response, which holds a token and a user id. If that entry is missing, Gson leaves
 * the field null.
 */
package com.bradara.mps.sdk.model.response;

import com.google.gson.annotations.SerializedName;

public class MPSResetPasswordResponse {

	public MPSResetPasswordResponse(MPSUserValidationResponse resetPasswordResult){
		this.resetPasswordResult = resetPasswordResult;
	}
	
	@SerializedName("ResetForgottenPasswordResult")
	private MPSUserValidationResponse resetPasswordResult;

	public MPSUserValidationResponse getResetPasswordResult() {
		return resetPasswordResult;
	}
	
	public void setResetPasswordResult(MPSUserValidationResponse resetPasswordResult) {
		this.resetPasswordResult = resetPasswordResult;
	}

}
