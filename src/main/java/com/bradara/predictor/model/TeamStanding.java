package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * One side's outcome inside a MatchResult. points and plays have no public getter and are read
 * through c() and d().
 */
public class TeamStanding extends RealmObject {
    @Expose
    @SerializedName("points")
    private int points;

    @Expose
    @SerializedName("plays")
    private boolean plays;

    @Expose
    @SerializedName("won")
    private boolean won;

    @Expose
    @SerializedName("correct_pos")
    private boolean correctPos;

    public TeamStanding() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean getWon() {
        return e();
    }

    public boolean getCorrectPos() {
        return f();
    }

    public int c() {
        return points;
    }

    public boolean d() {
        return plays;
    }

    public boolean e() {
        return won;
    }

    public boolean f() {
        return correctPos;
    }

    public void a(int points) {
        this.points = points;
    }

    /**
     * a(int) sets points and a(boolean) sets plays. The overload is chosen by argument type, so a
     * literal true or false always goes to plays.
     */
    public void a(boolean plays) {
        this.plays = plays;
    }

    public void b(boolean won) {
        this.won = won;
    }

    public void c(boolean correctPos) {
        this.correctPos = correctPos;
    }

}
