package com.bradara.predictor.event;

import com.bradara.predictor.api.LeaderboardData;

/**
 * Result matched by requestId; the history field holds a LeaderboardData payload.
 */
public class BracketEvent extends BaseEvent {

    public final LeaderboardData history;

    public BracketEvent(long requestId, boolean success, LeaderboardData history){
        super(requestId, success);
        this.history = history;
    }
}
