package com.bradara.predictor.event;

import com.bradara.predictor.api.MatchTeams;

/**
 * Result matched by requestId; the standings field holds a MatchTeams payload.
 */
public class StandingsEvent extends BaseEvent {

    public final MatchTeams standings;

    public StandingsEvent(long requestId, boolean success, MatchTeams standings){
        super(requestId, success);
        this.standings = standings;
    }
}
