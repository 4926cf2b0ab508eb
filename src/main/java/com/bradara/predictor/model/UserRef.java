/*
 * Nested user reference used in PredictionEntry, carrying only a screen name that is null if
 * absent.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRef {
    @Expose
    @SerializedName("screen_name")
    private String screenName;

    public String getScreenName() {
        return screenName;
    }
}
