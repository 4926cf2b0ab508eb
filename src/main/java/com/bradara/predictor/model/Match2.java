/*
 * Stores one match as a Realm model that Gson also fills from JSON. It holds ids, a date_time
 * number, goals, status codes, display strings and flags, plus nested Team objects for home, away
 * and winner alongside their numeric ids. Gson writes the private fields directly, so on a plain
 * instance the realmGet$ accessors return them as parsed. There are no public setters; values
 * change only through realmSet$ calls.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Match stored in Realm and also filled from JSON by Gson. The public getters call the realmGet$
 * accessors instead of reading fields. That way a managed Realm proxy, which overrides those
 * accessors, returns stored values.
 */
public class Match2 extends RealmObject {
    /**
     * id, dateTime, homeGoals, awayGoals, reasonWin, status, highlight and displayResult have no
     * public getter and are read only through their realmGet$ accessors.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("date_time")
    private int dateTime;
    @Expose
    @SerializedName("home_goals")
    private int homeGoals;
    @Expose
    @SerializedName("away_goals")
    private int awayGoals;
    @Expose
    @SerializedName("reason_win")
    private int reasonWin;

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Each side arrives both as a nested Team and as a separate numeric id field. Gson fills them
     * independently, so nothing here keeps the object and the id in agreement.
     */
    @Expose
    @SerializedName("fg_feed_home_team")
    private Team fgFeedHomeTeam;

    @Expose
    @SerializedName("fg_feed_away_team")
    private Team fgFeedAwayTeam;

    /**
     * An absent id key leaves the int at 0, which a caller cannot tell apart from a real id of 0.
     */
    @Expose
    @SerializedName("fg_feed_home_team_id")
    private int fgFeedHomeTeamId;

    @Expose
    @SerializedName("fg_feed_away_team_id")
    private int fgFeedAwayTeamId;

    /**
     * Null when fg_feed_winner_team is absent, even if fg_feed_winner_team_id is present.
     */
    @Expose
    @SerializedName("fg_feed_winner_team")
    private Team fgFeedWinnerTeam;

    @Expose
    @SerializedName("fg_feed_winner_team_id")
    private int fgFeedWinnerTeamId;

    /**
     * display1 and display2 are null when their keys are missing.
     */
    @Expose
    @SerializedName("display_1")
    private String display1;
    @Expose
    @SerializedName("display_2")
    private String display2;
    /**
     * highlight is an int, not a flag, and keeps 0 when absent.
     */
    @Expose
    @SerializedName("highlight")
    private int highlight;

    /**
     * Stays false when display_result is missing from the JSON.
     */
    @Expose
    @SerializedName("display_result")
    private boolean displayResult;


    public Match2() {
        // A Realm proxy subclass injects its object context here; a plain instance skips the
        // branch.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Team getFgFeedHomeTeam() {
        return realmGet$fgFeedHomeTeam();
    }

    public Team getFgFeedAwayTeam() {
        return realmGet$fgFeedAwayTeam();
    }

    public int getFgFeedHomeTeamId() {
        return realmGet$fgFeedHomeTeamId();
    }

    public int getFgFeedAwayTeamId() {
        return realmGet$fgFeedAwayTeamId();
    }

    public Team getFgFeedWinnerTeam() {
        return realmGet$fgFeedWinnerTeam();
    }

    public int getFgFeedWinnerTeamId() {
        return realmGet$fgFeedWinnerTeamId();
    }

    public String getDisplay1() {
        return realmGet$display1();
    }

    public String getDisplay2() {
        return realmGet$display2();
    }


    /**
     * The plain field read here is what an unmanaged instance, such as a freshly parsed one,
     * returns.
     */
    public int realmGet$id() {
        return id;
    }

    public int realmGet$dateTime() {
        return dateTime;
    }

    public int realmGet$homeGoals() {
        return homeGoals;
    }

    public int realmGet$awayGoals() {
        return awayGoals;
    }

    public int realmGet$reasonWin() {
        return reasonWin;
    }

    public int realmGet$status() {
        return status;
    }

    public Team realmGet$fgFeedHomeTeam() {
        return fgFeedHomeTeam;
    }

    public Team realmGet$fgFeedAwayTeam() {
        return fgFeedAwayTeam;
    }

    public int realmGet$fgFeedHomeTeamId() {
        return fgFeedHomeTeamId;
    }

    public int realmGet$fgFeedAwayTeamId() {
        return fgFeedAwayTeamId;
    }

    public Team realmGet$fgFeedWinnerTeam() {
        return fgFeedWinnerTeam;
    }

    public int realmGet$fgFeedWinnerTeamId() {
        return fgFeedWinnerTeamId;
    }

    public String realmGet$display1() {
        return display1;
    }

    public String realmGet$display2() {
        return display2;
    }

    public int realmGet$highlight() {
        return highlight;
    }

    public boolean realmGet$displayResult() {
        return displayResult;
    }

    /**
     * Each realmSet$ is a bare assignment with no checks; null, zero and duplicate values are
     * stored as given.
     */
    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$dateTime(int dateTime) {
        this.dateTime = dateTime;
    }

    public void realmSet$homeGoals(int homeGoals) {
        this.homeGoals = homeGoals;
    }

    public void realmSet$awayGoals(int awayGoals) {
        this.awayGoals = awayGoals;
    }

    public void realmSet$reasonWin(int reason) {
        this.reasonWin = reason;
    }

    public void realmSet$status(int status) {
        this.status = status;
    }

    public void realmSet$fgFeedHomeTeam(Team fgFeedHomeTeam) {
        this.fgFeedHomeTeam = fgFeedHomeTeam;
    }

    public void realmSet$fgFeedAwayTeam(Team fgFeedAwayTeam) {
        this.fgFeedAwayTeam = fgFeedAwayTeam;
    }

    public void realmSet$fgFeedHomeTeamId(int fgFeedHomeTeamId) {
        this.fgFeedHomeTeamId = fgFeedHomeTeamId;
    }

    public void realmSet$fgFeedAwayTeamId(int fgFeedAwayTeamId) {
        this.fgFeedAwayTeamId = fgFeedAwayTeamId;
    }

    public void realmSet$fgFeedWinnerTeam(Team fgFeedWinnerTeam) {
        this.fgFeedWinnerTeam = fgFeedWinnerTeam;
    }

    public void realmSet$fgFeedWinnerTeamId(int fgFeedWinnerTeamId) {
        this.fgFeedWinnerTeamId = fgFeedWinnerTeamId;
    }

    public void realmSet$display1(String display1) {
        this.display1 = display1;
    }

    public void realmSet$display2(String display2) {
        this.display2 = display2;
    }

    public void realmSet$highlight(int highlight) {
        this.highlight = highlight;
    }

    public void realmSet$displayResult(boolean displayResult) {
        this.displayResult = displayResult;
    }
}
