/*
 * Realm-stored group standing read from JSON: a single TeamGroup2 under group and a RealmList of
 * RankedTeam under teams. Only group has a public setter; teams is written only through
 * realmSet$teams, and the constructor injects the object context only for a Realm proxy.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Pairs group info with its ranked teams. The getters read through realmGet$group() and
 * realmGet$teams().
 */
public class TeamGroup extends RealmObject {

    @Expose
    @SerializedName("group")
    private TeamGroup2 group;
    @Expose
    @SerializedName("teams")
    private RealmList<RankedTeam> teams;

    public TeamGroup() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public TeamGroup2 getGroup() {
        return realmGet$group();
    }

    public void setGroup(TeamGroup2 group) {
        realmSet$group(group);
    }

    /**
     * Takes a raw RealmList, so the element type is not checked at compile time here.
     */
    public void realmSet$teams(RealmList teams) {
        this.teams = teams;
    }

    /**
     * Returns the raw list from realmGet$teams() as RealmList<RankedTeam> through an unchecked
     * conversion.
     */
    public RealmList<RankedTeam> getTeams() {
        return realmGet$teams();
    }

    public void realmSet$group(TeamGroup2 teamGroup) {
        this.group = teamGroup;
    }

    public TeamGroup2 realmGet$group() {
        return group;
    }

    public RealmList realmGet$teams() {
        return teams;
    }
}
