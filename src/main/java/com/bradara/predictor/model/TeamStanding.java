/*
 * Realm model that Gson fills with one side's points and three flags: plays, won and correct_pos.
 * MatchResult holds one per team, and won and correctPos have public getters routed through
 * realmGet$.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * One side's outcome inside a MatchResult. points and plays have no public getter and are read
 * through realmGet$points() and realmGet$plays().
 */
public class TeamStanding extends RealmObject {
    @Expose
    @SerializedName("points")
    private int points;

    @Expose
    @SerializedName("plays")
    private boolean plays;

    /**
     * won and correctPos default to false when their keys are absent, so a missing value reads the
     * same as a negative one.
     */
    @Expose
    @SerializedName("won")
    private boolean won;

    @Expose
    @SerializedName("correct_pos")
    private boolean correctPos;

    /**
     * A Realm proxy subclass injects its context here; instances Gson creates skip the branch.
     */
    public TeamStanding() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean getWon() {
        return realmGet$won();
    }

    public boolean getCorrectPos() {
        return realmGet$correctPos();
    }

    public int realmGet$points() {
        return points;
    }

    public boolean realmGet$plays() {
        return plays;
    }

    public boolean realmGet$won() {
        return won;
    }

    public boolean realmGet$correctPos() {
        return correctPos;
    }

    /**
     * The realmSet$ methods assign directly, and no field has a public setter.
     */
    public void realmSet$points(int points) {
        this.points = points;
    }

    public void realmSet$plays(boolean plays) {
        this.plays = plays;
    }

    public void realmSet$won(boolean won) {
        this.won = won;
    }

    public void realmSet$correctPos(boolean correctPos) {
        this.correctPos = correctPos;
    }

}
