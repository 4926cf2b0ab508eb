package com.bradara.mps.sdk.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * One profile entry: the MPSUserProfile JSON key and its value as text.
 */
public class MPSUserProfileField {

	public MPSUserProfileField(String name, String detail) {
		this.name = name;
		this.detail = detail;
	}

	@SerializedName("FieldName")
	private String name;
	@SerializedName("FieldDetail")
	private String detail;

	public String getDetail() {
		return detail;
	}

	public String getName() {
		return name;
	}

}
