/*
 * Carries a primitive error flag, a message string and a League under "result"; it has the same
 * keys as LeagueUserResponse, but the League itself is the result.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.League;

public class MessageResponse {

    @Expose
    @SerializedName("error")
    private boolean error;
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("result")
    private League result;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public League getResult() {
        return result;
    }
}
