/*
 * Wraps MatchesData under "result" beside a Boolean error flag that is null, not false, when the
 * reply lacks it.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchesResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private MatchesData result;

    public Boolean getError() {
        return error;
    }

    public MatchesData getResult() {
        return result;
    }

}
