package com.bradara.predictor.event;

import com.bradara.predictor.api.Points;

/**
 * Result matched by requestId; the points field holds a Points payload.
 */
public class SquadEvent extends BaseEvent {

    public final Points points;

    public SquadEvent(long requestId, boolean success, Points points){
        super(requestId, success);
        this.points = points;
    }
}
