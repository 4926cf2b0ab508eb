package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored prediction for one match. Each team appears both as a nested Team and as an int id.
 * They are set independently, and nothing here checks that they agree.
 */
public class Prediction extends RealmObject {
    @Expose
    @SerializedName("stage")
    private int stage;
    /**
     * The Java name differs from the JSON key "nr". Renaming the field keeps the mapping; changing
     * the annotation does not.
     */
    @Expose
    @SerializedName("nr")
    private int matchNumber;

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

    @Expose
    @SerializedName("predicted_winner")
    private Team predictedWinner;

    @Expose
    @SerializedName("predicted_winner_id")
    private int predictedWinnerId;

    /**
     * Nested match and result are null when the JSON omits them, so callers of getMatch and
     * getResult get null.
     */
    @Expose
    @SerializedName("match")
    private Match2 match;

    @Expose
    @SerializedName("result")
    private MatchResult result;

    public Prediction() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getStage() {
        return i();
    }

    public Team getTeam1() {
        return k();
    }

    public Team getTeam2() {
        return l();
    }

    public int getTeam1Id() {
        return m();
    }

    public int getTeam2Id() {
        return n();
    }

    public int getPredictedWinnerId() {
        return p();
    }

    public Match2 getMatch() {
        return q();
    }

    public MatchResult getResult() {
        return r();
    }

    public int i() {
        return stage;
    }

    public int j() {
        return matchNumber;
    }

    public Team k() {
        return team1;
    }

    public Team l() {
        return team2;
    }

    public int m() {
        return team1Id;
    }

    public int n() {
        return team2Id;
    }

    public Team o() {
        return predictedWinner;
    }

    public int p() {
        return predictedWinnerId;
    }

    public Match2 q() {
        return match;
    }

    public MatchResult r() {
        return result;
    }

    /**
     * Overloads split by type: a(int) sets stage, a(Team) team1, a(Match2) match and
     * a(MatchResult) result. a(null) is ambiguous and needs a cast.
     */
    public void a(int stage) {
        this.stage = stage;
    }

    public void b(int matchNumber) {
        this.matchNumber = matchNumber;
    }

    public void a(Team team1) {
        this.team1 = team1;
    }

    public void b(Team team2) {
        this.team2 = team2;
    }

    public void c(int team1Id) {
        this.team1Id = team1Id;
    }

    public void d(int team2Id) {
        this.team2Id = team2Id;
    }

    /**
     * c(Team) sets the predicted winner while c(int) sets team1Id.
     */
    public void c(Team predictedWinner) {
        this.predictedWinner = predictedWinner;
    }

    public void e(int predictedWinnerId) {
        this.predictedWinnerId = predictedWinnerId;
    }

    public void a(Match2 match) {
        this.match = match;
    }

    public void a(MatchResult result) {
        this.result = result;
    }
}
