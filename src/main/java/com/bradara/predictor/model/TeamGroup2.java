/*
 * Realm-persisted group of teams, filled by Gson and keyed by a String id. Besides round, season,
 * name and priority strings, it holds a RealmList of Team objects. Getters read through realmGet$
 * accessors that a Realm proxy can override. The realmSet$ writers are the only mutators.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class TeamGroup2 extends RealmObject {

    /**
     * A String primary key, unlike Team's int key. It must be unique among stored groups.
     */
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
     * Stored as a String, so numeric ordering needs parsing first; compared as text, "10" sorts
     * before "9".
     */
    @Expose
    @SerializedName("priority")
    private String priority;
    /**
     * The group's teams as a RealmList; when stored in Realm, its elements refer to Team rows
     * rather than being held inside the group.
     */
    @Expose
    @SerializedName("teams")
    private RealmList<Team> teams;


    /**
     * Same constructor pattern as Team. A plain new TeamGroup2() skips the context call because it
     * is not a RealmObjectProxy.
     */
    public TeamGroup2() {
        // A Realm-managed proxy sets up its object context here
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * Getters read through the realmGet$ accessors, so an override of those methods supplies the
     * value instead of the field.
     */
    public String getId() {
        return realmGet$id();
    }

    /**
     * Takes the raw RealmList type, matching realmGet$teams, while the field and getTeams use
     * RealmList<Team>.
     */
    public void realmSet$teams(RealmList teams) {
        this.teams = teams;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String getFgRoundId() {
        return realmGet$fgRoundId();
    }

    public void realmSet$fgRoundId(String fgRoundId) {
        this.fgRoundId = fgRoundId;
    }

    public String getFgPredictorSeasonId() {
        return realmGet$fgPredictorSeasonId();
    }

    public void realmSet$fgPredictorSeasonId(String fgPredictorSeasonId) {
        this.fgPredictorSeasonId = fgPredictorSeasonId;
    }

    public String getGroupName() {
        return realmGet$groupName();
    }

    public void realmSet$groupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRoundId() {
        return realmGet$roundId();
    }

    public void realmSet$roundId(String roundId) {
        this.roundId = roundId;
    }

    public String getPriority() {
        return realmGet$priority();
    }

    public void realmSet$priority(String priority) {
        this.priority = priority;
    }

    /**
     * Returns whatever realmGet$teams yields; on an unmanaged instance whose JSON had no "teams"
     * key, that is null.
     */
    public RealmList<Team> getTeams() {
        return realmGet$teams();
    }

    /**
     * The realmGet$ accessors return the raw fields. Each public getter depends on its matching
     * one.
     */
    public String realmGet$id() {
        return id;
    }

    public String realmGet$fgRoundId() {
        return fgRoundId;
    }

    public String realmGet$fgPredictorSeasonId() {
        return fgPredictorSeasonId;
    }

    public String realmGet$groupName() {
        return groupName;
    }

    public String realmGet$roundId() {
        return roundId;
    }

    public String realmGet$priority() {
        return priority;
    }

    public RealmList realmGet$teams() {
        return teams;
    }
}
