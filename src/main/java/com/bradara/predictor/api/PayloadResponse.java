/*
 * Wraps a MatchTeams object under "result" beside a Boolean error flag; MatchTeams lives in this
 * same package, so it needs no import.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayloadResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private MatchTeams result;

    public Boolean getError() {
        return error;
    }

    public MatchTeams getResult() {
        return result;
    }

}
