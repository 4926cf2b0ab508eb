/*
 * Event carrying the request id, success flag and a list of GroupStatistics; the list reference is
 * stored as passed.
 */
package com.bradara.predictor.event;

import com.bradara.predictor.model.GroupStatistics;

import java.util.List;

public class RoundsEvent extends BaseEvent {

    public final List<GroupStatistics> statistics;

    public RoundsEvent(long requestId, boolean success, List<GroupStatistics> statistics){
        super(requestId, success);
        this.statistics = statistics;
    }
}
