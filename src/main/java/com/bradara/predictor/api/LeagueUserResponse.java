/*
 * Adds a message string to the error flag and the LeagueUserData result; error is primitive, so it
 * reads false when the reply omits it.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Private league data together with the user's data for it.
 */
public class LeagueUserResponse {

    @Expose
    @SerializedName("error")
    private boolean error;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("result")
    private LeagueUserData result;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public LeagueUserData getResult() {
        return result;
    }
}
