/*
 * Stores one bracket prediction as a Realm model filled by Gson. It holds a stage, a match number,
 * the two teams both as nested Team objects and as ids, the predicted winner, the linked Match2
 * and its MatchResult. Callers read through public getters that delegate to realmGet$, and change
 * values only through realmSet$.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Prediction extends RealmObject {
    @Expose
    @SerializedName("stage")
    private int stage;
    /**
     * The JSON key nr maps to matchNumber, which has no public getter and is read through
     * realmGet$matchNumber().
     */
    @Expose
    @SerializedName("nr")
    private int matchNumber;

    /**
     * team1 and team2 arrive as nested Team objects, and their ids come as separate keys. Gson
     * fills each on its own, so an object can be null while its id is set.
     */
    @Expose
    @SerializedName("team1")
    private Team team1;

    @Expose
    @SerializedName("team2")
    private Team team2;

    @Expose
    @SerializedName("team1_id")
    private int team1Id;

    @Expose
    @SerializedName("team2_id")
    private int team2Id;

    /**
     * The predicted winner object has no public getter. getPredictedWinnerId exposes only its
     * numeric id, which is 0 when absent.
     */
    @Expose
    @SerializedName("predicted_winner")
    private Team predictedWinner;

    @Expose
    @SerializedName("predicted_winner_id")
    private int predictedWinnerId;

    /**
     * match and result nest whole Match2 and MatchResult objects, each null when its key is
     * missing, so callers of getMatch and getResult must handle null.
     */
    @Expose
    @SerializedName("match")
    private Match2 match;

    @Expose
    @SerializedName("result")
    private MatchResult result;

    /**
     * A Realm proxy subclass injects its object context here; a plain instance skips the branch.
     */
    public Prediction() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getStage() {
        return realmGet$stage();
    }

    public Team getTeam1() {
        return realmGet$team1();
    }

    public Team getTeam2() {
        return realmGet$team2();
    }

    public int getTeam1Id() {
        return realmGet$team1Id();
    }

    public int getTeam2Id() {
        return realmGet$team2Id();
    }

    public int getPredictedWinnerId() {
        return realmGet$predictedWinnerId();
    }

    public Match2 getMatch() {
        return realmGet$match();
    }

    public MatchResult getResult() {
        return realmGet$result();
    }

    public int realmGet$stage() {
        return stage;
    }

    public int realmGet$matchNumber() {
        return matchNumber;
    }

    public Team realmGet$team1() {
        return team1;
    }

    public Team realmGet$team2() {
        return team2;
    }

    public int realmGet$team1Id() {
        return team1Id;
    }

    public int realmGet$team2Id() {
        return team2Id;
    }

    public Team realmGet$predictedWinner() {
        return predictedWinner;
    }

    public int realmGet$predictedWinnerId() {
        return predictedWinnerId;
    }

    public Match2 realmGet$match() {
        return match;
    }

    public MatchResult realmGet$result() {
        return result;
    }

    public void realmSet$stage(int stage) {
        this.stage = stage;
    }

    public void realmSet$matchNumber(int matchNumber) {
        this.matchNumber = matchNumber;
    }

    public void realmSet$team1(Team team1) {
        this.team1 = team1;
    }

    public void realmSet$team2(Team team2) {
        this.team2 = team2;
    }

    public void realmSet$team1Id(int team1Id) {
        this.team1Id = team1Id;
    }

    public void realmSet$team2Id(int team2Id) {
        this.team2Id = team2Id;
    }

    public void realmSet$predictedWinner(Team predictedWinner) {
        this.predictedWinner = predictedWinner;
    }

    public void realmSet$predictedWinnerId(int predictedWinnerId) {
        this.predictedWinnerId = predictedWinnerId;
    }

    public void realmSet$match(Match2 match) {
        this.match = match;
    }

    public void realmSet$result(MatchResult result) {
        this.result = result;
    }
}
