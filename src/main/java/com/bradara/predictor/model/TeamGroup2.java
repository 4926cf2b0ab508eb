package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored group of teams, also filled by Gson. Every id and the priority arrive as strings.
 */
public class TeamGroup2 extends RealmObject {

    @Expose
    @SerializedName("id")
    @PrimaryKey
    private String id;
    @Expose
    @SerializedName("fg_round_id")
    private String fgRoundId;
    @Expose
    @SerializedName("fg_predictor_season_id")
    private String fgPredictorSeasonId;
    @Expose
    @SerializedName("group_name")
    private String groupName;
    @Expose
    @SerializedName("round_id")
    private String roundId;
    /**
     * A String, so ordering by priority is lexical: "10" sorts before "9".
     */
    @Expose
    @SerializedName("priority")
    private String priority;
    /**
     * Null when "teams" is absent.
     */
    @Expose
    @SerializedName("teams")
    private RealmList<Team> teams;


    /**
     * Realm needs a public no-argument constructor for RealmObject subclasses.
     */
    public TeamGroup2() {
        // A Realm-managed proxy sets up its object context here
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * Getters read through h() to n(), so an override of those methods supplies the value instead
     * of the field.
     */
    public String getId() {
        return h();
    }

    /**
     * a(RealmList) and a(String) are overloads. A literal null argument is ambiguous and does not
     * compile without a cast.
     */
    public void a(RealmList teams) {
        this.teams = teams;
    }

    public void a(String id) {
        this.id = id;
    }

    public String getFgRoundId() {
        return i();
    }

    public void b(String fgRoundId) {
        this.fgRoundId = fgRoundId;
    }

    public String getFgPredictorSeasonId() {
        return j();
    }

    public void c(String fgPredictorSeasonId) {
        this.fgPredictorSeasonId = fgPredictorSeasonId;
    }

    public String getGroupName() {
        return k();
    }

    public void d(String groupName) {
        this.groupName = groupName;
    }

    public String getRoundId() {
        return l();
    }

    public void e(String roundId) {
        this.roundId = roundId;
    }

    public String getPriority() {
        return m();
    }

    public void f(String priority) {
        this.priority = priority;
    }

    public RealmList<Team> getTeams() {
        return n();
    }

    /**
     * h() to n() return the raw fields. Each public getter depends on its matching one.
     */
    public String h() {
        return id;
    }

    public String i() {
        return fgRoundId;
    }

    public String j() {
        return fgPredictorSeasonId;
    }

    public String k() {
        return groupName;
    }

    public String l() {
        return roundId;
    }

    public String m() {
        return priority;
    }

    public RealmList n() {
        return teams;
    }
}
