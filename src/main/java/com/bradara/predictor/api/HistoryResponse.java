/*
 * Gson model for the getPredictionPointHistory reply: an error flag plus an ItemList result, each
 * null when its key is missing.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("result")
    @Expose
    private ItemList result;

    /**
     * 
     * @return
     *     The error
     */
    public Boolean getError() {
        return error;
    }

    /**
     * 
     * @return
     *     The result
     */
    public ItemList getResult() {
        return result;
    }

}
