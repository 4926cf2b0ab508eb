/*
 * Gson model for a squad whose players arrive as a RealmList of Player, exposed through a getter
 * with no setter.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

public class Squad {

    @Expose
    @SerializedName("players")
    private RealmList<Player> players;

    public RealmList<Player> getPlayers() {
        return players;
    }

}
