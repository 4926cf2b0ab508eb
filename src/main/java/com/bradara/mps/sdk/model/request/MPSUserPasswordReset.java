/*
 * Request body that submits a password-reset code together with the new password, each under the
 * key in its annotation.
 */
package com.bradara.mps.sdk.model.request;

import com.google.gson.annotations.SerializedName;

public class MPSUserPasswordReset {

	public MPSUserPasswordReset(String resetCode, String newPassword){
		this.resetCode = resetCode;
		this.newPassword = newPassword;
	}
	
	@SerializedName("resetCode")
	private String resetCode;
	/**
	 * The JSON key comes from this annotation, not from the field name.
	 */
	@SerializedName("newPasword")
	private String newPassword;
	
	public String getNewPassword() {
		return newPassword;
	}
	
	public String getResetCode() {
		return resetCode;
	}
	
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setResetCode(String resetCode) {
		this.resetCode = resetCode;
	}
	
}
