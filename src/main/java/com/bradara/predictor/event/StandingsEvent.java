package com.bradara.predictor.event;

import com.bradara.predictor.api.MatchTeams;

/**
 * Result matched by requestId; the squads field holds a MatchTeams payload.
 */
public class StandingsEvent extends BaseEvent {

    public final MatchTeams squads;

    public StandingsEvent(long requestId, boolean success, MatchTeams squads){
        super(requestId, success);
        this.squads = squads;
    }
}
