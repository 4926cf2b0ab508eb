/*
 * Realm model that Gson fills with two TeamScore objects from the team1 and team2 keys. A missing
 * key leaves that side null.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Pair of team scores read from JSON. Only team1 has a public getter; team2 is read
 * through realmGet$team2().
 */
public class HeadToHead extends RealmObject {
    @Expose
    @SerializedName("team1")
    private TeamScore team1;

    @Expose
    @SerializedName("team2")
    private TeamScore team2;


    public HeadToHead() {
        // Only a Realm-generated proxy subclass passes this check and gets its object context. A
        // plain instance, such as one Gson builds, skips it and keeps its fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public TeamScore getTeam1() {
        return realmGet$team1();
    }

    public TeamScore realmGet$team1() {
        return team1;
    }

    public void realmSet$team1(TeamScore team1) {
        this.team1 = team1;
    }

    public TeamScore realmGet$team2() {
        return team2;
    }

    public void realmSet$team2(TeamScore team2) {
        this.team2 = team2;
    }
}
