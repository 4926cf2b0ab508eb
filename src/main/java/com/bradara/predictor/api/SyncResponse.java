/*
 * Top of the sync reply: a Boolean error flag and a SyncResult, whose sync field holds the
 * SyncChanges.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private SyncResult result;

    public Boolean getError() {
        return error;
    }

    public SyncResult getResult() {
        return result;
    }

}
