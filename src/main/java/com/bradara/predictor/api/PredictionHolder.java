/*
 * Holds one Prediction2 read from the "prediction" key; PredictionResponse nests it under
 * "result", so the path is result and then prediction.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.Prediction2;

public class PredictionHolder {

    @Expose
    @SerializedName("prediction")
    private Prediction2 prediction;

    public Prediction2 getPrediction() {
        return prediction;
    }

}
