package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model. team1, team2 and the predicted winner have public setters. stage, nr and result are
 * written only through a(int), b(int) and a(HeadToHead).
 */
public class Match extends RealmObject {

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
    /**
     * Stored as its own Team reference alongside team1 and team2.
     */
    @Expose
    @SerializedName("predicted_winner")
    private Team predictedWinner;
    @Expose
    @SerializedName("result")
    private HeadToHead result;

    public Match() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getStage() {
        return g();
    }

    /**
     * a(int) sets stage and b(int) sets nr; g() and h() read them back.
     */
    public void a(int n) {
        this.stage = n;
    }

    public void a(HeadToHead h2h) {
        this.result = h2h;
    }

    public void setTeam1(Team team) {
        d(team);
    }

    public int getNr() {
        return h();
    }

    public void b(int n) {
        this.nr = n;
    }

    public void setTeam2(Team team) {
        e(team);
    }

    public Team getTeam1() {
        return i();
    }

    public void setPredictedWinner(Team predictedWinner) {
        f(predictedWinner);
    }

    public Team getTeam2() {
        return j();
    }

    public void d(Team team) {
        this.team1 = team;
    }

    public Team getPredictedWinner() {
        return k();
    }

    public void e(Team team) {
        this.team2 = team;
    }

    public HeadToHead getResult() {
        return l();
    }

    public void f(Team team) {
        this.predictedWinner = team;
    }

    public int g() {
        return stage;
    }

    public int h() {
        return nr;
    }

    public Team i() {
        return team1;
    }

    public Team j() {
        return team2;
    }

    public Team k() {
        return predictedWinner;
    }

    public HeadToHead l() {
        return result;
    }

}
