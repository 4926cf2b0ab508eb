package com.bradara.predictor.event;

import com.bradara.predictor.model.PredictionEntry;

import java.util.List;

/**
 * groupIndex is stored as passed, with no range check against matches.
 */
public class GroupMatchesEvent extends BaseEvent {

    public final List<PredictionEntry> matches;
    public final int groupIndex;

    public GroupMatchesEvent(long requestId, boolean success, List<PredictionEntry> matches, int groupIndex){
        super(requestId, success);
        this.matches = matches;
        this.groupIndex = groupIndex;
    }
}
