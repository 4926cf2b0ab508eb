package com.bradara.predictor.event;

import com.bradara.predictor.api.PointsData;

/**
 * Result matched by requestId; the scores field holds a PointsData payload.
 */
public class ScheduleEvent extends BaseEvent {

    public final PointsData scores;

    public ScheduleEvent(long requestId, boolean success, PointsData scores){
        super(requestId, success);
        this.scores = scores;
    }
}
