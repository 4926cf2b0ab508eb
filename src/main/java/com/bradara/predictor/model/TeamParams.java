/*
 * Four Team slots read from team_1 through team_4, each null when its key is missing. Gson builds
 * these as plain Team objects, which stay unmanaged unless copied into a Realm.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamParams {

    @Expose
    @SerializedName("team_1")
    private Team team1;
    @Expose
    @SerializedName("team_2")
    private Team team2;
    @Expose
    @SerializedName("team_3")
    private Team team3;
    @Expose
    @SerializedName("team_4")
    private Team team4;

    public Team getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public Team getTeam3() {
        return team3;
    }

    public Team getTeam4() {
        return team4;
    }
}
