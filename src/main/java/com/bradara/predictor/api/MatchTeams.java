/*
 * Gson model pairing the home_team and away_team entries as Squad objects; either stays null when
 * its key is absent from the JSON.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.Squad;

public class MatchTeams {

    @SerializedName("home_team")
    @Expose
    private Squad homeTeam;
    @SerializedName("away_team")
    @Expose
    private Squad awayTeam;

    /**
     * 
     * @return
     *     The homeTeam
     */
    public Squad getHomeTeam() {
        return homeTeam;
    }

    /**
     * 
     * @return
     *     The awayTeam
     */
    public Squad getAwayTeam() {
        return awayTeam;
    }

}
