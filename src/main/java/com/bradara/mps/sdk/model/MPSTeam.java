/*
 * Holds one team record read from capitalised JSON keys such as TeamCode, TeamName and ShortName,
 * with plain accessors. The only constructor takes just the short name, so a team built in code
 * has every other field null until the setters fill them.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.annotations.SerializedName;

public class MPSTeam {
    @SerializedName("CountryCode")
    private String countryCode;
    @SerializedName("NationalTeam")
    private String nationalTeam;
    @SerializedName("TeamCode")
    private Integer teamCode;
    @SerializedName("TeamFlag")
    private String teamFlag;
    @SerializedName("TeamLogo")
    private String teamLogo;
    @SerializedName("TeamName")
    private String teamName;
    @SerializedName("WebName")
    private String webName;
    @SerializedName("ShortName")
    private String shortName;

    /**
     * This is the class's only constructor, so creating a team in code always starts from a short
     * name, for example new MPSTeam(name) followed by setTeamName.
     */
    public MPSTeam(String shortName) {
        this.shortName = shortName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getNationalTeam() {
        return this.nationalTeam;
    }

    public String getShortName() {
        return this.shortName;
    }

    public Integer getTeamCode() {
        return this.teamCode;
    }

    public String getTeamFlag() {
        return this.teamFlag;
    }

    public String getTeamLogo() {
        return this.teamLogo;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public String getWebName() {
        return this.webName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNationalTeam(String nationalTeam) {
        this.nationalTeam = nationalTeam;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTeamCode(Integer teamCode) {
        this.teamCode = teamCode;
    }

    public void setTeamFlag(String teamFlag) {
        this.teamFlag = teamFlag;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }
}
