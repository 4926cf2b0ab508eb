/*
 * Records the scored outcome of one prediction as a Realm model filled by Gson. It holds a
 * TeamStanding per side, two calculation flags, a correct_bracket flag, a list of PointsLog
 * entries and a points total. Public getters route through the realmGet$ accessors, and there are
 * no public setters.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class MatchResult extends RealmObject {
    @Expose
    @SerializedName("team1")
    private TeamStanding team1;

    @Expose
    @SerializedName("team2")
    private TeamStanding team2;

    /**
     * winnerCalculated and calculated are separate flags read from separate keys, and both default
     * to false when absent.
     */
    @Expose
    @SerializedName("winner_calculated")
    private boolean winnerCalculated;

    @Expose
    @SerializedName("calculated")
    private boolean calculated;

    /**
     * correctBracket has no public getter; it is read only through realmGet$correctBracket().
     */
    @Expose
    @SerializedName("correct_bracket")
    private boolean correctBracket;

    /**
     * Each PointsLog entry holds one log record. The list is null, not empty, when the log key is
     * missing.
     */
    @Expose
    @SerializedName("log")
    private RealmList<PointsLog> log;

    /**
     * points defaults to 0 when absent.
     */
    @Expose
    @SerializedName("points")
    private int points;

    /**
     * Proxy subclasses inject their Realm context here; plain instances skip it.
     */
    public MatchResult() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public TeamStanding getTeam1() {
        return realmGet$team1();
    }

    public TeamStanding getTeam2() {
        return realmGet$team2();
    }

    public boolean getWinnerCalculated() {
        return realmGet$winnerCalculated();
    }

    public boolean getCalculated() {
        return realmGet$calculated();
    }


    public RealmList<PointsLog> getLog() {
        return realmGet$log();
    }

    public int getPoints() {
        return realmGet$points();
    }

    public TeamStanding realmGet$team1() {
        return team1;
    }

    public TeamStanding realmGet$team2() {
        return team2;
    }

    public boolean realmGet$winnerCalculated() {
        return winnerCalculated;
    }

    public boolean realmGet$calculated() {
        return calculated;
    }

    public boolean realmGet$correctBracket() {
        return correctBracket;
    }

    /**
     * Returns a raw RealmList, so getLog's typed return relies on an unchecked conversion. The
     * elements are PointsLog, as the field declares.
     */
    public RealmList realmGet$log() {
        return log;
    }

    public int realmGet$points() {
        return points;
    }

    public void realmSet$team1(TeamStanding team1) {
        this.team1 = team1;
    }

    public void realmSet$team2(TeamStanding team2) {
        this.team2 = team2;
    }

    public void realmSet$winnerCalculated(boolean winnerCalculated) {
        this.winnerCalculated = winnerCalculated;
    }

    public void realmSet$calculated(boolean calculated) {
        this.calculated = calculated;
    }

    public void realmSet$correctBracket(boolean correctBracket) {
        this.correctBracket = correctBracket;
    }

    /**
     * realmSet$log replaces the whole list reference rather than merging entries.
     */
    public void realmSet$log(RealmList log) {
        this.log = log;
    }

    public void realmSet$points(int points) {
        this.points = points;
    }
}
