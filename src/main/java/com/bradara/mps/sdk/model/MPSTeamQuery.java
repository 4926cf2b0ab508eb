/*
 * Collects optional filters for a team lookup and renders them as a URL query string. Callers set
 * the language, national-team flag, season, country and first letter, then call toURLString. That
 * method hands the values to URLUtil.query in a fixed order and puts a question mark in front of
 * the result.
 */
package com.bradara.mps.sdk.model;

import com.bradara.mps.sdk.util.URLUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class MPSTeamQuery {
    private static final String DEF_LANG = "en";
    private static final String QUERY_SPLITTER = "?";
    private String country;
    private String firstLetter;
    private String langID;
    private Boolean nationalTeam;
    private String season;

    /**
     * Sets the language to en and leaves every filter, including nationalTeam, null.
     */
    public MPSTeamQuery() {
        this.langID = DEF_LANG;
    }

    /**
     * Takes the language as given here, with no fallback to en.
     */
    public MPSTeamQuery(String langID, boolean nationalTeam) {
        this.langID = langID;
        this.nationalTeam = nationalTeam;
    }

    public String getCountry() {
        return this.country;
    }

    public String getFirstLetter() {
        return this.firstLetter;
    }

    public String getLangID() {
        return this.langID;
    }

    public boolean getNationalTeam() {
        return this.nationalTeam;
    }

    public String getSeason() {
        return this.season;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setLangID(String langID) {
        this.langID = langID;
    }

    /**
     * The boxed overload accepts null, which clears the national-team filter; the primitive
     * overload always sets it to true or false.
     */
    public void setNationalTeam(Boolean nationalTeam) {
        this.nationalTeam = nationalTeam;
    }

    public void setNationalTeam(boolean nationalTeam) {
        this.nationalTeam = nationalTeam;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String toURLString() {
        // A LinkedHashMap keeps insertion order, so the parameters reach URLUtil.query in the
        // order lang, nationalTeam, season, country, firstLetter.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("lang", this.langID);
        // The flag becomes "true" or "false", or null when it was never set.
        params.put("nationalTeam", this.nationalTeam != null ? this.nationalTeam.toString() : null);
        params.put("season", this.season);
        params.put("country", this.country);
        params.put("firstLetter", this.firstLetter);
        return QUERY_SPLITTER + URLUtil.query(params);
    }
}
