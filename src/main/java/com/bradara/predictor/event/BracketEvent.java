package com.bradara.predictor.event;

import com.bradara.predictor.api.LeaderboardData;

/**
 * Result matched by requestId; the bracket field holds a LeaderboardData payload.
 */
public class BracketEvent extends BaseEvent {

    public final LeaderboardData bracket;

    public BracketEvent(long requestId, boolean success, LeaderboardData bracket){
        super(requestId, success);
        this.bracket = bracket;
    }
}
