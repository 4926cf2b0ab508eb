/*
 * Minimal team reference used by MatchPrediction: a team code and a logo image string, each null
 * when absent from the JSON.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedTeam {
    @Expose
    @SerializedName("team_code")
    private String teamCode;
    @Expose
    @SerializedName("team_logo_240_image")
    private String teamLogo240Image;

    public String getTeamCode() {
        return teamCode;
    }

    public String getTeamLogo240Image() {
        return teamLogo240Image;
    }


}
