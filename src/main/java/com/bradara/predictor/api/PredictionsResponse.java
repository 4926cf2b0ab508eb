/*
 * This wrapper is package-private and pairs a Boolean error flag with PredictionsData; only code
 * inside com.bradara.predictor.api can name this type.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class PredictionsResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("result")
    private PredictionsData result;

    public Boolean getError() {
        return error;
    }

    public PredictionsData getResult() {
        return result;
    }

}
