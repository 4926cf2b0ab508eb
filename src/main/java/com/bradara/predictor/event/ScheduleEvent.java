package com.bradara.predictor.event;

import com.bradara.predictor.api.PointsData;

/**
 * Result matched by requestId; the schedule field holds a PointsData payload.
 */
public class ScheduleEvent extends BaseEvent {

    public final PointsData schedule;

    public ScheduleEvent(long requestId, boolean success, PointsData schedule){
        super(requestId, success);
        this.schedule = schedule;
    }
}
