/*
 * Points summary read by Gson: joker, ptotal, ptotal_with_joker, is_final and maxpoints. All are
 * ints with read-only getters.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsTotals {
    @Expose
    @SerializedName("joker")
    private int joker;
    @Expose
    @SerializedName("ptotal")
    private int ptotal;
    @Expose
    @SerializedName("ptotal_with_joker")
    private int ptotalWithJoker;
    /**
     * is_final is an int flag rather than a boolean, so a missing key and an explicit 0 look the
     * same.
     */
    @Expose
    @SerializedName("is_final")
    private int isFinal;
    @Expose
    @SerializedName("maxpoints")
    private int maxpoints;

    public int getJoker() {
        return joker;
    }

    public int getPtotal() {
        return ptotal;
    }

    public int getPtotalWithJoker() {
        return ptotalWithJoker;
    }

    public int getIsFinal() {
        return isFinal;
    }

    public int getMaxpoints() {
        return maxpoints;
    }
}
