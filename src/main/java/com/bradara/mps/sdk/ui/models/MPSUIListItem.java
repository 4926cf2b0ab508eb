package com.bradara.mps.sdk.ui.models;

import com.bradara.mps.sdk.model.MPSCountry;
import com.bradara.mps.sdk.model.MPSTeam;

import java.io.Serializable;

/**
 * A country or a team as a row of the pickers. It travels in Bundles, so it is Serializable, and
 * its name is the row text that the list filters on.
 */
public class MPSUIListItem implements Serializable {

    private String code;
    private String name;
    private String image;

    public MPSUIListItem(MPSCountry country) {
        this.code = country.getCountryCode();
        this.name = country.getCountryName();
        this.image = country.getCountryLogo();
    }

    /**
     * Team codes are numbers, while the profile keeps them as strings.
     */
    public MPSUIListItem(MPSTeam team) {
        this.code = String.valueOf(team.getTeamCode());
        this.name = team.getTeamName();
    }

    public String getCode() {
        return code;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return name;
    }
}
