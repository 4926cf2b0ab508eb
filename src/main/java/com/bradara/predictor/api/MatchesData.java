/*
 * Parses a match reply into a UserScore summary, a Realm list of Match3 and a SyncHashes pair from
 * "sync"; MatchesResponse carries it.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.UserScore;

import io.realm.RealmList;

/**
 * Match collections with user's score.
 */
public class MatchesData {

    @Expose
    @SerializedName("summary")
    private UserScore summary;

    @Expose
    @SerializedName("matches")
    private RealmList<Match3> matches;

    /**
     * The sync pair holds the shash and mhash strings, the same two values that SyncChanges
     * carries together with its item list.
     */
    @Expose
    @SerializedName("sync")
    private SyncHashes sync;

    public RealmList<Match3> getMatches() {
        return matches;
    }

    public UserScore getSummary() {
        return summary;
    }

    public SyncHashes getSync() {
        return sync;
    }

}
