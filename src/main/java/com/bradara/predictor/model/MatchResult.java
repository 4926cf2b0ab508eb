package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ba;
import io.realm.internal.RealmObjectProxy;

/**
 * Scoring outcome for a prediction, stored in Realm. Missing boolean keys read as false, so an
 * absent "calculated" looks the same as an explicit false.
 */
public class MatchResult extends RealmObject implements ba {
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

    @Override
    public TeamStanding g() {
        return team1;
    }

    @Override
    public TeamStanding h() {
        return team2;
    }

    @Override
    public boolean i() {
        return winnerCalculated;
    }

    @Override
    public boolean j() {
        return calculated;
    }

    @Override
    public boolean k() {
        return correctBracket;
    }

    /**
     * Returns the list without an element type. getLog exposes it as RealmList<PointsLog> through
     * an unchecked conversion, so the element type is never checked at runtime.
     */
    @Override
    public RealmList l() {
        return log;
    }

    @Override
    public int m() {
        return points;
    }

    /**
     * a is overloaded for TeamStanding, boolean, RealmList and int. a(null) matches more than one
     * and needs a cast.
     */
    @Override
    public void a(TeamStanding team1) {
        this.team1 = team1;
    }

    @Override
    public void b(TeamStanding team2) {
        this.team2 = team2;
    }

    @Override
    public void a(boolean winnerCalculated) {
        this.winnerCalculated = winnerCalculated;
    }

    @Override
    public void b(boolean calculated) {
        this.calculated = calculated;
    }

    @Override
    public void c(boolean correctBracket) {
        this.correctBracket = correctBracket;
    }

    @Override
    public void a(RealmList log) {
        this.log = log;
    }

    @Override
    public void a(int points) {
        this.points = points;
    }
}
