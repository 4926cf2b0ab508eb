package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Wraps one match under the "match" JSON key. getMatch reads through b() so a Realm proxy can
 * supply the value.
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
        return b();
    }

    public void a(Match match) {
        this.match = match;
    }

    public Match b() {
        return match;
    }
}
