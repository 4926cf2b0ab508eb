/*
 * Wraps MatchdaysData under "result" with a Boolean error flag; check result for null before
 * reading the matchdays or the summary.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchdaysResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private MatchdaysData result;

    public Boolean getError() {
        return error;
    }

    public MatchdaysData getResult() {
        return result;
    }

}
