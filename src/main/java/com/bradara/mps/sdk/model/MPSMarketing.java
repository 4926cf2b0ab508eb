/*
 * Describes one sponsor marketing option and whether the user has it selected, bound to the JSON
 * keys IsSelected, SponsorId and SponsorName.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.annotations.SerializedName;

public class MPSMarketing {
    @SerializedName("IsSelected")
    private boolean selected;
    @SerializedName("SponsorId")
    private String sponsorId;
    @SerializedName("SponsorName")
    private String sponsorName;

    public String getSponsorId() {
        return this.sponsorId;
    }

    public String getSponsorName() {
        return this.sponsorName;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    @Override
    public String toString() {
        // Prints as the sponsor name, or as null when none is set.
        return this.sponsorName;
    }
}
