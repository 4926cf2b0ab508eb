/*
 * Holds a Standing from "summary" and the "matchdays" array as a Realm list of Round;
 * MatchdaysResponse carries it, and either field is null when its key is absent.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.Round;
import com.bradara.predictor.model.Standing;

import io.realm.RealmList;

public class MatchdaysData {

    @Expose
    @SerializedName("summary")
    private Standing summary;

    @Expose
    @SerializedName("matchdays")
    private RealmList<Round> matchdays;

    public RealmList<Round> getMatchdays() {
        return matchdays;
    }

    public Standing getSummary() {
        return summary;
    }

}
