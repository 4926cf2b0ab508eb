/*
 * Realm-stored match between two teams, carrying a stage, a number, a predicted winner and a
 * head-to-head result, all read from JSON. Every public getter and setter goes through a realmGet$
 * or realmSet$ accessor instead of touching the field, so a Realm proxy that overrides those
 * accessors can read and write the database, while a plain instance just uses its fields.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model. team1, team2 and the predicted winner have public setters. stage, nr and result are
 * written only through realmSet$stage, realmSet$nr and realmSet$result.
 */
public class Match extends RealmObject {

    /**
     * stage and nr are ints, so Gson leaves them at 0 when the JSON omits them.
     */
    @Expose
    @SerializedName("stage")
    private int stage;
    @Expose
    @SerializedName("nr")
    private int nr;
    @Expose
    @SerializedName("team1")
    private Team team1;
    @Expose
    @SerializedName("team2")
    private Team team2;
    @Expose
    @SerializedName("predicted_winner")
    private Team predictedWinner;
    @Expose
    @SerializedName("result")
    private HeadToHead result;

    /**
     * Only a Realm proxy instance injects its object context; a Match created with new skips this
     * step.
     */
    public Match() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getStage() {
        return realmGet$stage();
    }

    public void realmSet$stage(int stage) {
        this.stage = stage;
    }

    public void realmSet$result(HeadToHead h2h) {
        this.result = h2h;
    }

    public void setTeam1(Team team) {
        realmSet$team1(team);
    }

    public int getNr() {
        return realmGet$nr();
    }

    public void realmSet$nr(int nr) {
        this.nr = nr;
    }

    public void setTeam2(Team team) {
        realmSet$team2(team);
    }

    public Team getTeam1() {
        return realmGet$team1();
    }

    public void setPredictedWinner(Team predictedWinner) {
        realmSet$predictedWinner(predictedWinner);
    }

    public Team getTeam2() {
        return realmGet$team2();
    }

    public void realmSet$team1(Team team) {
        this.team1 = team;
    }

    public Team getPredictedWinner() {
        return realmGet$predictedWinner();
    }

    public void realmSet$team2(Team team) {
        this.team2 = team;
    }

    /**
     * Gson leaves result null when the JSON has no result key, so callers get null in that case.
     */
    public HeadToHead getResult() {
        return realmGet$result();
    }

    public void realmSet$predictedWinner(Team team) {
        this.predictedWinner = team;
    }

    public int realmGet$stage() {
        return stage;
    }

    public int realmGet$nr() {
        return nr;
    }

    public Team realmGet$team1() {
        return team1;
    }

    public Team realmGet$team2() {
        return team2;
    }

    public Team realmGet$predictedWinner() {
        return predictedWinner;
    }

    public HeadToHead realmGet$result() {
        return result;
    }

}
