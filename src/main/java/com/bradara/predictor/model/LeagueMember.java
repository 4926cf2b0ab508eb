/*
 * League member record with a user name, hash, an int active flag and a boolean current-user flag.
 * Only the active flag can be changed after parsing.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeagueMember {
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("hash")
    private String hash;

    @Expose
    @SerializedName("active")
    private int active;

    /**
     * Declared boolean, so Gson expects a JSON true or false for "current_user" here, unlike the
     * int used in LeaderboardEntry and PredictionEntry.
     */
    @Expose
    @SerializedName("current_user")
    private boolean currentUser;

    public String getUserName() {
        return userName;
    }

    /**
     * setActive is the only setter in this class, letting callers update the active flag locally
     * after parsing.
     */
    public void setActive(int active) {
        this.active = active;
    }

    public String getHash() {
        return hash;
    }


    public int getActive() {
        return active;
    }

    public boolean getCurrentUser() {
        return currentUser;
    }
}
