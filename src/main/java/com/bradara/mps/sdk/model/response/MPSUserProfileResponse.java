/*
 * Response wrapper whose UserProfile entry is a JSON array of profile fields. Gson reads it into a
 * list of MPSUserProfileField that keeps the array's order.
 */
package com.bradara.mps.sdk.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MPSUserProfileResponse {

	public MPSUserProfileResponse(List<MPSUserProfileField> fields){
		this.fields = fields;
	}
	
	@SerializedName("UserProfile")
	private List<MPSUserProfileField> fields;

	public List<MPSUserProfileField> getFields() {
		return fields;
	}
	
	public void setFields(List<MPSUserProfileField> fields) {
		this.fields = fields;
	}

}
