package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for groups.
 */
class GroupsResponse {

    /**
     * The class is package-private, so only code in com.bradara.predictor.api can refer to it.
     */
    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private GroupsData result;

    public Boolean getError() {
        return error;
    }

    public GroupsData getResult() {
        return result;
    }

}
