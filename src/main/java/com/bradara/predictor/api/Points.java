/*
 * Gson model for the mpoints and bpoints values returned by getPoints. Both are primitive ints, so
 * a missing key reads as 0 rather than null.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Points {

    @SerializedName("mpoints")
    @Expose
    private int mPoints;
    @SerializedName("bpoints")
    @Expose
    private int bPoints;

    /**
     * 
     * @return
     *     The mPoints
     */
    public int getMPoints() {
        return mPoints;
    }

    /**
     * 
     * @return
     *     The bPoints
     */
    public int getBPoints() {
        return bPoints;
    }

}
