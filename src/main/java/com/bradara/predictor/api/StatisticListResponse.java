/*
 * This wrapper is package-private and holds StatisticListData under "result" with a Boolean error
 * flag; types outside this package cannot refer to it.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class StatisticListResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private StatisticListData result;

    public Boolean getError() {
        return error;
    }

    public StatisticListData getResult() {
        return result;
    }

}
