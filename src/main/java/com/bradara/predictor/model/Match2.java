package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Match stored in Realm and also filled from JSON by Gson. The public getters call the short
 * accessors instead of reading fields. That way a managed Realm proxy, which overrides those
 * accessors, returns stored values.
 */
public class Match2 extends RealmObject {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("date_time")
    private int dateTime;
    /**
     * A key missing from the JSON leaves the goal count at 0, which looks the same as a real
     * goalless score.
     */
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
     * Each nested team and its int id are separate fields. No setter here keeps one in step with
     * the other.
     */
    @Expose
    @SerializedName("fg_feed_home_team")
    private Team fgFeedHomeTeam;

    @Expose
    @SerializedName("fg_feed_away_team")
    private Team fgFeedAwayTeam;

    @Expose
    @SerializedName("fg_feed_home_team_id")
    private int fgFeedHomeTeamId;

    @Expose
    @SerializedName("fg_feed_away_team_id")
    private int fgFeedAwayTeamId;

    @Expose
    @SerializedName("fg_feed_winner_team")
    private Team fgFeedWinnerTeam;

    @Expose
    @SerializedName("fg_feed_winner_team_id")
    private int fgFeedWinnerTeamId;

    /**
     * The two display strings are null when their keys are absent.
     */
    @Expose
    @SerializedName("display_1")
    private String display1;
    @Expose
    @SerializedName("display_2")
    private String display2;
    @Expose
    @SerializedName("highlight")
    private int highlight;

    @Expose
    @SerializedName("display_result")
    private boolean displayResult;


    /**
     * Only Realm's generated proxy subclasses pass this check. An instance built by Gson or with
     * new skips it and keeps its values in its own fields.
     */
    public Match2() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Team getFgFeedHomeTeam() {
        return o();
    }

    public Team getFgFeedAwayTeam() {
        return p();
    }

    public int getFgFeedHomeTeamId() {
        return q();
    }

    public int getFgFeedAwayTeamId() {
        return r();
    }

    public Team getFgFeedWinnerTeam() {
        return s();
    }

    public int getFgFeedWinnerTeamId() {
        return t();
    }

    public String getDisplay1() {
        return u();
    }

    public String getDisplay2() {
        return v();
    }


    public int i() {
        return id;
    }

    public int j() {
        return dateTime;
    }

    public int k() {
        return homeGoals;
    }

    public int l() {
        return awayGoals;
    }

    public int m() {
        return reasonWin;
    }

    public int n() {
        return status;
    }

    public Team o() {
        return fgFeedHomeTeam;
    }

    public Team p() {
        return fgFeedAwayTeam;
    }

    public int q() {
        return fgFeedHomeTeamId;
    }

    public int r() {
        return fgFeedAwayTeamId;
    }

    public Team s() {
        return fgFeedWinnerTeam;
    }

    public int t() {
        return fgFeedWinnerTeamId;
    }

    public String u() {
        return display1;
    }

    public String v() {
        return display2;
    }

    public int w() {
        return highlight;
    }

    public boolean x() {
        return displayResult;
    }

    /**
     * a, b and c are overloaded by argument type. So a(null) matches both a(Team) and a(String)
     * and does not compile without a cast.
     */
    public void a(int id) {
        this.id = id;
    }

    public void b(int dateTime) {
        this.dateTime = dateTime;
    }

    public void c(int homeGoals) {
        this.homeGoals = homeGoals;
    }

    public void d(int awayGoals) {
        this.awayGoals = awayGoals;
    }

    /**
     * e takes the value stored in reasonWin, under the JSON key "reason_win".
     */
    public void e(int reason) {
        this.reasonWin = reason;
    }

    public void f(int status) {
        this.status = status;
    }

    public void a(Team fgFeedHomeTeam) {
        this.fgFeedHomeTeam = fgFeedHomeTeam;
    }

    public void b(Team fgFeedAwayTeam) {
        this.fgFeedAwayTeam = fgFeedAwayTeam;
    }

    public void g(int fgFeedHomeTeamId) {
        this.fgFeedHomeTeamId = fgFeedHomeTeamId;
    }

    public void h(int fgFeedAwayTeamId) {
        this.fgFeedAwayTeamId = fgFeedAwayTeamId;
    }

    public void c(Team fgFeedWinnerTeam) {
        this.fgFeedWinnerTeam = fgFeedWinnerTeam;
    }

    public void i(int fgFeedWinnerTeamId) {
        this.fgFeedWinnerTeamId = fgFeedWinnerTeamId;
    }

    public void a(String display1) {
        this.display1 = display1;
    }

    public void b(String display2) {
        this.display2 = display2;
    }

    public void j(int highlight) {
        this.highlight = highlight;
    }

    public void a(boolean displayResult) {
        this.displayResult = displayResult;
    }
}
