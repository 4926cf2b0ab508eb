/*
 * Gson model for the getPredictionPoint reply: an error flag and the PredictionPoint result, each
 * left null when the reply omits its key.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PredictionPointResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("result")
    @Expose
    private PredictionPoint result;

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
    public PredictionPoint getResult() {
        return result;
    }

}
