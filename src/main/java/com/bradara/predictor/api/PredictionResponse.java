/*
 * Wraps a PredictionHolder under "result" with a Boolean error flag; getResult().getPrediction()
 * reaches the parsed Prediction2 after null checks.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PredictionResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private PredictionHolder result;

    public Boolean getError() {
        return error;
    }

    public PredictionHolder getResult() {
        return result;
    }

}
