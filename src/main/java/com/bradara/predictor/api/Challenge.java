/*
 * Holds a challenge code and an integer status parsed from JSON; when the reply omits them, status
 * reads 0 and the code is null.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Challenge {

    @Expose
    @SerializedName("challenge_code")
    private String challengeCode;

    @Expose
    @SerializedName("status")
    private int status;

    public String getChallengeCode() {
        return challengeCode;
    }

    public int getStatus() {
        return status;
    }

}
