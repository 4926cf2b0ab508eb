package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Pair of team scores read from JSON. Only team1 has a public getter; team2 is read through c().
 */
public class HeadToHead extends RealmObject {
    @Expose
    @SerializedName("team1")
    private TeamScore team1;

    @Expose
    @SerializedName("team2")
    private TeamScore team2;


    public HeadToHead() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public TeamScore getTeam1() {
        return b();
    }

    public TeamScore b() {
        return team1;
    }

    /**
     * a and b both take a TeamScore: a sets team1 and b sets team2, so swapping the calls swaps
     * the sides.
     */
    public void a(TeamScore team1) {
        this.team1 = team1;
    }

    public TeamScore c() {
        return team2;
    }

    public void b(TeamScore team2) {
        this.team2 = team2;
    }
}
