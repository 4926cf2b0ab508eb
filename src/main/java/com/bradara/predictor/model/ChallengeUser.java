/*
 * Gson-mapped record of a user's display name, name details, description, photo string and
 * challenge code, exposed through read-only getters. Each string is null when its key is absent.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChallengeUser {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("name_details")
    private String nameDetails;
    @Expose
    @SerializedName("user_description")
    private String userDescription;
    @Expose
    @SerializedName("challenge_code")
    private String challengeCode;
    @Expose
    @SerializedName("photo")
    private String photo;
    /**
     * Kept as a raw int from "user_have_challenge" and never converted to a boolean. A missing key
     * yields 0, and nothing here defines other values.
     */
    @Expose
    @SerializedName("user_have_challenge")
    private int userHaveChallenge;

    public String getName() {
        return name;
    }

    public String getNameDetails() {
        return nameDetails;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public String getChallengeCode() {
        return challengeCode;
    }

    public String getPhoto() {
        return photo;
    }

    public int getUserHaveChallenge() {
        return userHaveChallenge;
    }
}
