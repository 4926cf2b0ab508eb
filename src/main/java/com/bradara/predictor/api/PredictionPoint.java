/*
 * Describes a prediction point as both a Gson model and a Realm object, so one instance can be
 * parsed from a reply and then stored. It holds a total, a groups-calculated flag, three PointsLog
 * lists, a bracket of PredictionHolder entries and a UserPoints position. Primitive fields read as
 * 0 or false when their JSON keys are missing.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.PointsLog;
import com.bradara.predictor.model.PredictionHolder;
import com.bradara.predictor.model.UserPoints;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PredictionPoint extends RealmObject {

    /**
     * The Realm primary key, so no two stored PredictionPoint records share a uuid; a missing uuid
     * key in the JSON leaves it null.
     */
    @SerializedName("uuid")
    @Expose
    @PrimaryKey
    private String uuid;
    @SerializedName("total_points")
    @Expose
    private int totalPoints;
    /**
     * Primitive, so the flag reads as false when groups_calculated is absent.
     */
    @SerializedName("groups_calculated")
    @Expose
    private boolean groupsCalculated;
    /**
     * The three PointsLog lists come from separate JSON keys and are stored as Realm lists linked
     * to this record.
     */
    @SerializedName("group_teams")
    @Expose
    private RealmList<PointsLog> groupTeams;
    @SerializedName("group_general")
    @Expose
    private RealmList<PointsLog> groupGeneral;
    @SerializedName("prediction_level")
    @Expose
    private RealmList<PointsLog> predictionLevel;
    @SerializedName("bracket")
    @Expose
    private RealmList<PredictionHolder> bracket;
    /**
     * A single linked UserPoints object; it is null when the reply carries no position key.
     */
    @SerializedName("position")
    @Expose
    private UserPoints position;

    /**
     * 
     * @param uuid
     *     The uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 
     * @return
     *     The totalPoints
     */
    public int getTotalPoints() {
        return totalPoints;
    }

    /**
     * 
     * @return
     *     The groupsCalculated
     */
    public boolean isGroupsCalculated() {
        return groupsCalculated;
    }

    /**
     * 
     * @return
     *     The groupTeams
     */
    public RealmList<PointsLog> getGroupTeams() {
        return groupTeams;
    }

    /**
     * 
     * @return
     *     The groupGeneral
     */
    public RealmList<PointsLog> getGroupGeneral() {
        return groupGeneral;
    }

    /**
     * 
     * @return
     *     The predictionLevel
     */
    public RealmList<PointsLog> getPredictionLevel() {
        return predictionLevel;
    }

    /**
     * 
     * @return
     *     The position
     */
    public UserPoints getPosition() {
        return position;
    }
}
