package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Team paired with its place number. The public getters and setters wrap b, c and d, so reads and
 * writes reach Realm on a managed proxy.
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
        return c();
    }

    public void setPlace(int place) {
        b(place);
    }

    public void setTeam(Team team) {
        b(team);
    }

    public Team getTeam() {
        return d();
    }


    /**
     * b(int) sets place and b(Team) sets team. An int cannot be null, so b(null) always resolves
     * to b(Team).
     */
    public void b(int place) {
        this.place = place;
    }

    public void b(Team team) {
        this.team = team;
    }

    public int c() {
        return place;
    }

    public Team d() {
        return team;
    }
}
