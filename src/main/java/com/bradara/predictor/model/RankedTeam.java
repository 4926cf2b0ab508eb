package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Team paired with its place number. The public getters and setters wrap the realmGet$ and
 * realmSet$ accessors, so reads and writes reach Realm on a managed proxy.
 */
public class RankedTeam extends RealmObject {
    @Expose
    @SerializedName("place")
    private int place;

    @Expose
    @SerializedName("team")
    private Team team;

    public RankedTeam() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getPlace() {
        return realmGet$place();
    }

    public void setPlace(int place) {
        realmSet$place(place);
    }

    public void setTeam(Team team) {
        realmSet$team(team);
    }

    public Team getTeam() {
        return realmGet$team();
    }


    public void realmSet$place(int place) {
        this.place = place;
    }

    public void realmSet$team(Team team) {
        this.team = team;
    }

    public int realmGet$place() {
        return place;
    }

    public Team realmGet$team() {
        return team;
    }
}
