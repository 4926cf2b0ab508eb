/*
 * Maps a reply that carries an error flag, an id, an integer round number and a can_predict flag,
 * each exposed only through a getter.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CanPredictResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("fg_round_id")
    private int fgRoundId;

    /**
     * This is a primitive boolean, so a reply without can_predict reads as false, while error is a
     * Boolean and stays null.
     */
    @Expose
    @SerializedName("can_predict")
    private boolean canPredict;

    public Boolean getError() {
        return error;
    }

    public String getId() {
        return id;
    }

    public int getFgRoundId() {
        return fgRoundId;
    }

    public boolean getCanPredict() {
        return canPredict;
    }

}
