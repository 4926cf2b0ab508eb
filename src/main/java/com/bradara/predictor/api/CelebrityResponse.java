package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.ChallengeUser;

public class CelebrityResponse {

    @Expose
    @SerializedName("error")
    private Boolean error;

    /**
     * The result parses as a ChallengeUser, the celebrity of the challenge offer.
     */
    @Expose
    @SerializedName("result")
    private ChallengeUser result;

    public Boolean getError() {
        return error;
    }

    public ChallengeUser getResult() {
        return result;
    }

}
