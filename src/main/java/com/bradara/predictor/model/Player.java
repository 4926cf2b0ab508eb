package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model that exposes only id, bib number, square image and web name publicly. Every other
 * field is reached only through the single-letter accessors.
 */
public class Player extends RealmObject {

    @Expose
    @SerializedName("id")
    @PrimaryKey
    private int id;
    /**
     * feedId is separate from id; getId returns only id.
     */
    @Expose
    @SerializedName("feed_id")
    private int feedId;
    /**
     * fgTeamId and teamId are distinct fields, read through g() and h() respectively.
     */
    @Expose
    @SerializedName("fg_team_id")
    private int fgTeamId;
    @Expose
    @SerializedName("team_id")
    private int teamId;
    @Expose
    @SerializedName("bib_num")
    private int bibNum;
    @Expose
    @SerializedName("field_pos_id")
    private int fieldPosId;
    @Expose
    @SerializedName("field_pos_name")
    private String fieldPosName;
    @Expose
    @SerializedName("club_id")
    private int clubId;
    @Expose
    @SerializedName("club_web_name_sys")
    private String clubWebNameSys;
    @Expose
    @SerializedName("matches_played")
    private int matchesPlayed;
    @Expose
    @SerializedName("square_image")
    private String squareImage;
    @Expose
    @SerializedName("header_medium_image")
    private String headerMediumImage;
    @Expose
    @SerializedName("header_xlarge_image")
    private String headerXlargeImage;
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

    public Player() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return e();
    }

    /**
     * Each letter is overloaded for int and String with unrelated targets. a(int) sets id but
     * a(String) sets fieldPosName, and b(int) sets feedId but b(String) sets clubWebNameSys.
     */
    public void a(int n) {
        this.id = n;
    }

    public void a(String s) {
        this.fieldPosName = s;
    }

    public int getBibNum() {
        return i();
    }

    public void b(int n) {
        this.feedId = n;
    }

    public void b(String name) {
        this.clubWebNameSys = name;
    }

    public String getSquareImage() {
        return o();
    }

    public void c(int n) {
        this.fgTeamId = n;
    }

    public void c(String url) {
        this.squareImage = url;
    }

    public String getWebName() {
        return r();
    }

    public void d(int n) {
        this.teamId = n;
    }

    public void d(String url) {
        this.headerMediumImage = url;
    }

    /**
     * A getter and setter sharing a letter usually touch different fields. e() returns id while
     * e(int) sets bibNum, which i() reads back.
     */
    public int e() {
        return id;
    }

    public void e(int n) {
        this.bibNum = n;
    }

    public void e(String url) {
        this.headerXlargeImage = url;
    }

    public int f() {
        return feedId;
    }

    public void f(int n) {
        this.fieldPosId = n;
    }

    public void f(String name) {
        this.webName = name;
    }

    public int g() {
        return fgTeamId;
    }

    public void g(int n) {
        this.clubId = n;
    }

    public void g(String name) {
        this.webNameAlt = name;
    }

    public int h() {
        return teamId;
    }

    public void h(int n) {
        this.matchesPlayed = n;
    }

    public void h(String name) {
        this.name = name;
    }

    public int i() {
        return bibNum;
    }

    public void i(String surname) {
        this.surname = surname;
    }

    public int j() {
        return fieldPosId;
    }

    public String k() {
        return fieldPosName;
    }

    public int l() {
        return clubId;
    }

    public String m() {
        return clubWebNameSys;
    }

    public int n() {
        return matchesPlayed;
    }

    public String o() {
        return squareImage;
    }

    public String p() {
        return headerMediumImage;
    }

    public String q() {
        return headerXlargeImage;
    }

    public String r() {
        return webName;
    }

    public String s() {
        return webNameAlt;
    }

    public String t() {
        return name;
    }

    public String u() {
        return surname;
    }
}
