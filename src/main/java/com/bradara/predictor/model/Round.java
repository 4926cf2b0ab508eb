/*
 * Realm-stored prediction round read from JSON and keyed by an int id, with a name, a prediction
 * window given as start and end ints, a predictable flag, an optional dates text and a feed id.
 * Public getters wrap realmGet$ accessors so a Realm proxy can back the values, and writes go only
 * through realmSet$ accessors.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Round extends RealmObject {

    @Expose
    @SerializedName("id")
    @PrimaryKey
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Window start and end are kept as plain ints exactly as received; nothing here converts them.
     */
    @Expose
    @SerializedName("prediction_time_start")
    private int predictionTimeStart;
    @Expose
    @SerializedName("prediction_time_end")
    private int predictionTimeEnd;
    /**
     * Read through isPredictable; it stays false when the JSON omits it.
     */
    @Expose
    @SerializedName("predictable")
    private boolean predictable;
    @Expose
    @SerializedName("name_front_dates")
    private String nameFrontDates;
    @Expose
    @SerializedName("feed_id")
    private int feedId;

    /**
     * Injects the object context only when this instance is a Realm proxy.
     */
    public Round() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    /**
     * Appends the dates text after an en dash when includeDates is true and that text is neither
     * null nor empty. For name "Round 1" and dates text "D" it returns "Round 1 – D"; with
     * includeDates false, or with dates text null or empty, it returns just "Round 1".
     */
    public String getDisplayName(boolean includeDates) {
        String displayName = realmGet$name();
        if (includeDates && realmGet$nameFrontDates() != null && !realmGet$nameFrontDates().equals("")) {
            displayName += " \u2013 " + realmGet$nameFrontDates();
        }
        return displayName;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public int getPredictionTimeStart() {
        return realmGet$predictionTimeStart();
    }

    public void realmSet$predictionTimeStart(int predictionTimeStart) {
        this.predictionTimeStart = predictionTimeStart;
    }

    public void realmSet$predictionTimeEnd(int predictionTimeEnd) {
        this.predictionTimeEnd = predictionTimeEnd;
    }

    public void realmSet$predictable(boolean predictable) {
        this.predictable = predictable;
    }

    public int getPredictionTimeEnd() {
        return realmGet$predictionTimeEnd();
    }

    public void realmSet$nameFrontDates(String nameFrontDates) {
        this.nameFrontDates = nameFrontDates;
    }

    public void realmSet$feedId(int feedId) {
        this.feedId = feedId;
    }

    public boolean isPredictable() {
        return realmGet$predictable();
    }

    public int getFeedId() {
        return realmGet$feedId();
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public int realmGet$predictionTimeStart() {
        return predictionTimeStart;
    }

    public int realmGet$predictionTimeEnd() {
        return predictionTimeEnd;
    }

    public boolean realmGet$predictable() {
        return predictable;
    }

    public String realmGet$nameFrontDates() {
        return nameFrontDates;
    }

    public int realmGet$feedId() {
        return feedId;
    }
}
