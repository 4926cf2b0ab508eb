package com.bradara.predictor.event;

import com.bradara.predictor.api.Points;

/**
 * Result matched by requestId; the squad field holds a Points payload.
 */
public class SquadEvent extends BaseEvent {

    public final Points squad;

    public SquadEvent(long requestId, boolean success, Points squad){
        super(requestId, success);
        this.squad = squad;
    }
}
