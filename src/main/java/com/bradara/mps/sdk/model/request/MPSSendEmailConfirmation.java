/*
 * Request body that asks for a confirmation email to be sent. It carries the address and a caller
 * URI under the annotated keys.
 */
package com.bradara.mps.sdk.model.request;

import com.google.gson.annotations.SerializedName;

public class MPSSendEmailConfirmation {

	public MPSSendEmailConfirmation(String email, String callerUri){
		this.email = email;
		this.callerUri = callerUri;
	}
	
	/**
	 * The JSON key comes from this annotation, not from the field name.
	 */
	@SerializedName("uefaUserEmail")
	private String email;
	@SerializedName("callerUri")
	private String callerUri;
	
	public String getCallerUri() {
		return callerUri;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setCallerUri(String callerUri) {
		this.callerUri = callerUri;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
}
