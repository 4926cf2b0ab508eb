/*
 * Request body that submits an email address with the confirmation code that was sent to it. The
 * constructor also sets the deleteIfValid and activateAccountIfValid flags to the same string
 * value.
 */
package com.bradara.mps.sdk.model.request;

import com.google.gson.annotations.SerializedName;

public class MPSUserEmailValidation {

	/**
	 * The flags are sent as the string "1", not as a JSON boolean. Any value given later to the
	 * flag setters must be a string in the same form.
	 */
	private static final String TRUE = "1";
	
	public MPSUserEmailValidation(String email, String confirmationCode){
		this.email = email;
		this.confirmationCode = confirmationCode;
		// Both flags are on by default. Calling the setters after construction is the only way to
		// send another value.
		this.deleteIfValid = TRUE;
		this.activateAccountIfValid = TRUE;
	}
	
	@SerializedName("email")
	private String email;
	@SerializedName("confirmationCode")
	private String confirmationCode;
	@SerializedName("deleteIfValid")
	private String deleteIfValid;
	@SerializedName("activateAccountIfValid")
	private String activateAccountIfValid;
	
	public String getActivateAccountIfValid() {
		return activateAccountIfValid;
	}
	
	public String getConfirmationCode() {
		return confirmationCode;
	}
	
	public String getDeleteIfValid() {
		return deleteIfValid;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setActivateAccountIfValid(String activateAccountIfValid) {
		this.activateAccountIfValid = activateAccountIfValid;
	}
	
	public void setConfirmationCode(String confirmationCode) {
		this.confirmationCode = confirmationCode;
	}
	
	public void setDeleteIfValid(String deleteIfValid) {
		this.deleteIfValid = deleteIfValid;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
}
