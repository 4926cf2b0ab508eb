package com.bradara.mps.sdk.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an HTTP 400 reply: an MPSApi.Error code and the server's message.
 */
public class MPSApiErrorResponse {

	@SerializedName("ErrorCode")
	private int errorCode;
	@SerializedName("Message")
	private String message;

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

}
