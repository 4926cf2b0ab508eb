/*
 * Carries one country entry bound to the capitalised JSON keys CountryCode, CountryId, CountryLogo
 * and CountryName, with plain accessors and a toString that yields the display name.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.annotations.SerializedName;

public class MPSCountry {
    @SerializedName("CountryCode")
    private String countryCode;
    @SerializedName("CountryId")
    private int countryId;
    @SerializedName("CountryLogo")
    private String countryLogo;
    @SerializedName("CountryName")
    private String countryName;

    public String getCountryCode() {
        return this.countryCode;
    }

    public int getCountryId() {
        return this.countryId;
    }

    public String getCountryLogo() {
        return this.countryLogo;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCountryLogo(String countryLogo) {
        this.countryLogo = countryLogo;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public String toString() {
        // Returns the name alone, so a country with no name prints as null.
        return this.countryName;
    }
}
