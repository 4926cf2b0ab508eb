package com.bradara.predictor.event;

import com.bradara.predictor.model.ChallengeStats;
import com.bradara.predictor.model.PredictionEntry;

import java.util.List;

/**
 * groupCount is stored as passed and is not derived from groupMatches; the list reference is kept.
 */
public class GroupStageEvent extends BaseEvent {

    public final List<PredictionEntry> groupMatches;
    public final ChallengeStats bracket;
    public final int groupCount;

    public GroupStageEvent(long requestId, boolean success, List<PredictionEntry> groupMatches, ChallengeStats bracket, int groupCount){
        super(requestId, success);
        this.groupMatches = groupMatches;
        this.bracket = bracket;
        this.groupCount = groupCount;
    }
}
