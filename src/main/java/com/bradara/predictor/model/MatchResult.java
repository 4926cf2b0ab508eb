package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Scoring outcome for a prediction, stored in Realm. Missing boolean keys read as false, so an
 * absent "calculated" looks the same as an explicit false.
 */
public class MatchResult extends RealmObject {
    @Expose
    @SerializedName("team1")
    private TeamStanding team1;

    @Expose
    @SerializedName("team2")
    private TeamStanding team2;

    @Expose
    @SerializedName("winner_calculated")
    private boolean winnerCalculated;

    @Expose
    @SerializedName("calculated")
    private boolean calculated;

    /**
     * correctBracket has no public getter; it is read only through k().
     */
    @Expose
    @SerializedName("correct_bracket")
    private boolean correctBracket;

    @Expose
    @SerializedName("log")
    private RealmList<PointsLog> log;

    @Expose
    @SerializedName("points")
    private int points;

    public MatchResult() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public TeamStanding getTeam1() {
        return g();
    }

    public TeamStanding getTeam2() {
        return h();
    }

    public boolean getWinnerCalculated() {
        return i();
    }

    public boolean getCalculated() {
        return j();
    }


    public RealmList<PointsLog> getLog() {
        return l();
    }

    public int getPoints() {
        return m();
    }

    public TeamStanding g() {
        return team1;
    }

    public TeamStanding h() {
        return team2;
    }

    public boolean i() {
        return winnerCalculated;
    }

    public boolean j() {
        return calculated;
    }

    public boolean k() {
        return correctBracket;
    }

    /**
     * Returns the list without an element type. getLog exposes it as RealmList<PointsLog> through
     * an unchecked conversion, so the element type is never checked at runtime.
     */
    public RealmList l() {
        return log;
    }

    public int m() {
        return points;
    }

    /**
     * a is overloaded for TeamStanding, boolean, RealmList and int. a(null) matches more than one
     * and needs a cast.
     */
    public void a(TeamStanding team1) {
        this.team1 = team1;
    }

    public void b(TeamStanding team2) {
        this.team2 = team2;
    }

    public void a(boolean winnerCalculated) {
        this.winnerCalculated = winnerCalculated;
    }

    public void b(boolean calculated) {
        this.calculated = calculated;
    }

    public void c(boolean correctBracket) {
        this.correctBracket = correctBracket;
    }

    public void a(RealmList log) {
        this.log = log;
    }

    public void a(int points) {
        this.points = points;
    }
}
