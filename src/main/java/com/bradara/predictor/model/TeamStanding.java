package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.bc;
import io.realm.internal.RealmObjectProxy;

/**
 * One side's outcome inside a MatchResult. points and plays have no public getter and are read
 * through c() and d().
 */
public class TeamStanding extends RealmObject implements bc {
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

    @Override
    public int c() {
        return points;
    }

    @Override
    public boolean d() {
        return plays;
    }

    @Override
    public boolean e() {
        return won;
    }

    @Override
    public boolean f() {
        return correctPos;
    }

    @Override
    public void a(int points) {
        this.points = points;
    }

    /**
     * a(int) sets points and a(boolean) sets plays. The overload is chosen by argument type, so a
     * literal true or false always goes to plays.
     */
    @Override
    public void a(boolean plays) {
        this.plays = plays;
    }

    @Override
    public void b(boolean won) {
        this.won = won;
    }

    @Override
    public void c(boolean correctPos) {
        this.correctPos = correctPos;
    }

}
