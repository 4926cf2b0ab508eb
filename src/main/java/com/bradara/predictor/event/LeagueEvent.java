/*
 * Event carrying the request id, success flag and a LeagueUserResponse payload, which may be null.
 */
package com.bradara.predictor.event;

import com.bradara.predictor.api.LeagueUserResponse;

public class LeagueEvent extends BaseEvent {

    public final LeagueUserResponse league;

    public LeagueEvent(long requestId, boolean success, LeagueUserResponse league){
        super(requestId, success);
        this.league = league;
    }
}
