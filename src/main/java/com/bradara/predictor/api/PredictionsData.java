/*
 * Maps the "predictions" JSON object to a map from string keys to MaxPointsInfo values, with one
 * entry for each key in that object.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.MaxPointsInfo;

import java.util.Map;

public class PredictionsData {

    @Expose
    @SerializedName("predictions")
    private Map<String, MaxPointsInfo> predictions;

    public Map<String, MaxPointsInfo> getPredictions() {
        return predictions;
    }

}
