/*
 * Wraps StatisticsData under "result" beside a Boolean error flag that stays null when the reply
 * leaves it out.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatisticsResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private StatisticsData result;

    public Boolean getError() {
        return error;
    }

    public StatisticsData getResult() {
        return result;
    }

}
