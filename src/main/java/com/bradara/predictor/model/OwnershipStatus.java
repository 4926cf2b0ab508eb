/*
 * Holds an int is_owner flag and a hash string. The flag is not converted to a boolean, so callers
 * compare the int.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OwnershipStatus {
    @Expose
    @SerializedName("is_owner")
    private int isOwner;
    @Expose
    @SerializedName("hash")
    private String hash;

    public int getIsOwner() {
        return isOwner;
    }

    public String getHash() {
        return hash;
    }
}
