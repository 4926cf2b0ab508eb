package com.bradara.predictor.event;

import com.bradara.predictor.api.MatchTeams;

/**
 * Result matched by requestId; the players field holds a MatchTeams payload.
 */
public class StandingsEvent extends BaseEvent {

    public final MatchTeams players;

    public StandingsEvent(long requestId, boolean success, MatchTeams players){
        super(requestId, success);
        this.players = players;
    }
}
