package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model. Public getters call the accessor methods instead of reading fields, so a Realm
 * proxy can serve stored values.
 */
public class Round extends RealmObject {

    @Expose
    @SerializedName("id")
    @PrimaryKey
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("prediction_time_start")
    private int predictionTimeStart;
    @Expose
    @SerializedName("prediction_time_end")
    private int predictionTimeEnd;
    @Expose
    @SerializedName("predictable")
    private boolean predictable;
    @Expose
    @SerializedName("name_front_dates")
    private String nameFrontDates;
    @Expose
    @SerializedName("feed_id")
    private int feedId;

    public Round() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return f();
    }

    public String getDisplayName(boolean includeDates) {
        String displayName = g();
        // Dates are appended only when requested and non-empty. For example, name "Final" with
        // dates "D" gives "Final – D".
        if (includeDates && k() != null && !k().equals("")) {
            displayName += " \u2013 " + k();
        }
        return displayName;
    }

    /**
     * Setters overload single letters by type: a(int) writes id, while a(String) writes name.
     */
    public void a(int n) {
        this.id = n;
    }

    public void a(String s) {
        this.name = s;
    }

    public int getPredictionTimeStart() {
        return h();
    }

    public void b(int n) {
        this.predictionTimeStart = n;
    }

    public void c(int n) {
        this.predictionTimeEnd = n;
    }

    public void b(boolean b) {
        this.predictable = b;
    }

    public int getPredictionTimeEnd() {
        return i();
    }

    public void b(String s) {
        this.nameFrontDates = s;
    }

    public void d(int n) {
        this.feedId = n;
    }

    public boolean isPredictable() {
        return j();
    }

    public int getFeedId() {
        return l();
    }

    public int f() {
        return id;
    }

    public String g() {
        return name;
    }

    public int h() {
        return predictionTimeStart;
    }

    public int i() {
        return predictionTimeEnd;
    }

    public boolean j() {
        return predictable;
    }

    public String k() {
        return nameFrontDates;
    }

    public int l() {
        return feedId;
    }
}
