package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model. Public getters call the accessor methods instead of reading fields, so a Realm
 * proxy can serve stored values.
 */
public class Round extends RealmObject implements io.realm.z {

    @Expose
    @SerializedName("id")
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
    @Override
    public void a(int n) {
        this.id = n;
    }

    @Override
    public void a(String s) {
        this.name = s;
    }

    public int getPredictionTimeStart() {
        return h();
    }

    @Override
    public void b(int n) {
        this.predictionTimeStart = n;
    }

    @Override
    public void c(int n) {
        this.predictionTimeEnd = n;
    }

    @Override
    public void b(boolean b) {
        this.predictable = b;
    }

    public int getPredictionTimeEnd() {
        return i();
    }

    @Override
    public void b(String s) {
        this.nameFrontDates = s;
    }

    @Override
    public void d(int n) {
        this.feedId = n;
    }

    public boolean isPredictable() {
        return j();
    }

    public int getFeedId() {
        return l();
    }

    @Override
    public int f() {
        return id;
    }

    @Override
    public String g() {
        return name;
    }

    @Override
    public int h() {
        return predictionTimeStart;
    }

    @Override
    public int i() {
        return predictionTimeEnd;
    }

    @Override
    public boolean j() {
        return predictable;
    }

    @Override
    public String k() {
        return nameFrontDates;
    }

    @Override
    public int l() {
        return feedId;
    }
}
