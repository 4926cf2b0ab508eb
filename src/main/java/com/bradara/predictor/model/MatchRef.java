package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Wraps one match under the "match" JSON key. getMatch reads through realmGet$match() so a Realm
 * proxy can supply the value.
 */
public class MatchRef extends RealmObject {

    @Expose
    @SerializedName("match")
    private Match match;

    public MatchRef() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Match getMatch() {
        return realmGet$match();
    }

    public void realmSet$match(Match match) {
        this.match = match;
    }

    public Match realmGet$match() {
        return match;
    }
}
