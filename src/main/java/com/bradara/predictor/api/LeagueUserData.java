/*
 * Pairs the user's OwnershipStatus from "user_data" with a League from "private_league_data"; the
 * getters return the parsed objects, each null when its key is missing.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.League;
import com.bradara.predictor.model.OwnershipStatus;

public class LeagueUserData {

    @Expose
    @SerializedName("user_data")
    private OwnershipStatus userData;

    @Expose
    @SerializedName("private_league_data")
    private League privateLeagueData;

    public League getPrivateLeagueData() {
        return privateLeagueData;
    }

    public OwnershipStatus getUserData() {
        return userData;
    }

}
