/*
 * Reached through SyncResponse and then the sync field of SyncResult, it holds the shash and mhash
 * strings, a has_changes flag and a Realm list of Match3 items from "items".
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.Match3;

import io.realm.RealmList;

/**
 * Container for synchronization hashes and model changes.
 */
public class SyncChanges {

    @Expose
    @SerializedName("shash")
    private String shash;

    @Expose
    @SerializedName("mhash")
    private String mhash;

    /**
     * This is primitive, so a reply without has_changes reads as false.
     */
    @Expose
    @SerializedName("has_changes")
    private boolean hasChanges;

    @Expose
    @SerializedName("items")
    private RealmList<Match3> items;

    public RealmList<Match3> getItems() {
        return items;
    }

    /**
     * Unlike items, the two hashes and the flag have setters, so code can change them after
     * parsing, while the item list can only be read.
     */
    public void setShash(String shash) {
        this.shash = shash;
    }

    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }

    public String getShash() {
        return shash;
    }

    public void setMhash(String mhash) {
        this.mhash = mhash;
    }

    public String getMhash() {
        return mhash;
    }

    public boolean getHasChanges() {
        return hasChanges;
    }

}
