/*
 * Wraps PointsData under "result" with a Boolean error flag; callers read the summary and both
 * point lists through getResult().
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserScoresResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private PointsData result;

    public Boolean getError() {
        return error;
    }

    public PointsData getResult() {
        return result;
    }

}
