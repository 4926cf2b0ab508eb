/*
 * Realm-stored football player read from JSON, keyed by an int id, with team, club, field
 * position, appearance count, three image strings and several name forms. Public getters wrap
 * realmGet$ accessors so a Realm proxy can back the values, and every write goes through a
 * realmSet$ accessor. The constructor injects a proxy's object context only when the instance is a
 * Realm proxy.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model that exposes only id, bib number, square image and web name publicly. Every other
 * field is reached only through the realmGet$ and realmSet$ accessors.
 */
public class Player extends RealmObject {

    /**
     * Primary key, so two players with the same id refer to one Realm row.
     */
    @Expose
    @SerializedName("id")
    @PrimaryKey
    private int id;
    /**
     * Read from feed_id; kept separately from id, the primary key.
     */
    @Expose
    @SerializedName("feed_id")
    private int feedId;
    /**
     * fgTeamId and teamId are distinct fields, read through realmGet$fgTeamId() and
     * realmGet$teamId() respectively.
     */
    @Expose
    @SerializedName("fg_team_id")
    private int fgTeamId;
    /**
     * Read from team_id; int fields like this stay 0 when the JSON omits them.
     */
    @Expose
    @SerializedName("team_id")
    private int teamId;
    /**
     * Shirt number read from bib_num, exposed publicly through getBibNum.
     */
    @Expose
    @SerializedName("bib_num")
    private int bibNum;
    /**
     * Position arrives as both a numeric id and a display name, held as two independent fields.
     */
    @Expose
    @SerializedName("field_pos_id")
    private int fieldPosId;
    @Expose
    @SerializedName("field_pos_name")
    private String fieldPosName;
    /**
     * Club id and its system web name also arrive as a separate pair of fields.
     */
    @Expose
    @SerializedName("club_id")
    private int clubId;
    @Expose
    @SerializedName("club_web_name_sys")
    private String clubWebNameSys;
    /**
     * Count of matches played; it has no public getter and is read only through
     * realmGet$matchesPlayed().
     */
    @Expose
    @SerializedName("matches_played")
    private int matchesPlayed;
    /**
     * Only the square image has a public getter; both header images are reached only through their
     * realmGet$ accessors.
     */
    @Expose
    @SerializedName("square_image")
    private String squareImage;
    @Expose
    @SerializedName("header_medium_image")
    private String headerMediumImage;
    @Expose
    @SerializedName("header_xlarge_image")
    private String headerXlargeImage;
    /**
     * web_name is the one name form with a public getter; webNameAlt, name and surname are read
     * only through realmGet$.
     */
    @Expose
    @SerializedName("web_name")
    private String webName;
    @Expose
    @SerializedName("web_name_alt")
    private String webNameAlt;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("surname")
    private String surname;

    /**
     * A plain Player created with new skips context injection, which applies only to a Realm
     * proxy.
     */
    public Player() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$fieldPosName(String fieldPosName) {
        this.fieldPosName = fieldPosName;
    }

    public int getBibNum() {
        return realmGet$bibNum();
    }

    public void realmSet$feedId(int feedId) {
        this.feedId = feedId;
    }

    public void realmSet$clubWebNameSys(String clubWebNameSys) {
        this.clubWebNameSys = clubWebNameSys;
    }

    public String getSquareImage() {
        return realmGet$squareImage();
    }

    public void realmSet$fgTeamId(int fgTeamId) {
        this.fgTeamId = fgTeamId;
    }

    public void realmSet$squareImage(String url) {
        this.squareImage = url;
    }

    public String getWebName() {
        return realmGet$webName();
    }

    public void realmSet$teamId(int teamId) {
        this.teamId = teamId;
    }

    public void realmSet$headerMediumImage(String url) {
        this.headerMediumImage = url;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$bibNum(int bibNum) {
        this.bibNum = bibNum;
    }

    public void realmSet$headerXlargeImage(String url) {
        this.headerXlargeImage = url;
    }

    public int realmGet$feedId() {
        return feedId;
    }

    public void realmSet$fieldPosId(int fieldPosId) {
        this.fieldPosId = fieldPosId;
    }

    public void realmSet$webName(String webName) {
        this.webName = webName;
    }

    public int realmGet$fgTeamId() {
        return fgTeamId;
    }

    public void realmSet$clubId(int clubId) {
        this.clubId = clubId;
    }

    public void realmSet$webNameAlt(String webNameAlt) {
        this.webNameAlt = webNameAlt;
    }

    public int realmGet$teamId() {
        return teamId;
    }

    public void realmSet$matchesPlayed(int matchesPlayed) {
        this.matchesPlayed = matchesPlayed;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public int realmGet$bibNum() {
        return bibNum;
    }

    public void realmSet$surname(String surname) {
        this.surname = surname;
    }

    public int realmGet$fieldPosId() {
        return fieldPosId;
    }

    public String realmGet$fieldPosName() {
        return fieldPosName;
    }

    public int realmGet$clubId() {
        return clubId;
    }

    public String realmGet$clubWebNameSys() {
        return clubWebNameSys;
    }

    public int realmGet$matchesPlayed() {
        return matchesPlayed;
    }

    public String realmGet$squareImage() {
        return squareImage;
    }

    public String realmGet$headerMediumImage() {
        return headerMediumImage;
    }

    public String realmGet$headerXlargeImage() {
        return headerXlargeImage;
    }

    public String realmGet$webName() {
        return webName;
    }

    public String realmGet$webNameAlt() {
        return webNameAlt;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$surname() {
        return surname;
    }
}
