/*
 * Holds the SyncChanges found under "sync" inside the result of a SyncResponse.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncResult {

    @Expose
    @SerializedName("sync")
    private SyncChanges sync;

    public SyncChanges getSync() {
        return sync;
    }

}
