/*
 * Holds the shash and mhash strings that MatchesData reads from "sync"; both have setters, so code
 * can overwrite them after parsing.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Container for synchronization hashes.
 */
public class SyncHashes {

    @Expose
    @SerializedName("shash")
    private String shash;

    @Expose
    @SerializedName("mhash")
    private String mhash;

    public String getShash() {
        return shash;
    }

    public void setShash(String shash) {
        this.shash = shash;
    }

    public String getMhash() {
        return mhash;
    }

    public void setMhash(String mhash) {
        this.mhash = mhash;
    }

}
