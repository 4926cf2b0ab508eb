package com.bradara.predictor.event;

import com.bradara.predictor.model.PredictionEntry;

import java.util.List;

/**
 * itemsCount is stored as passed and is not derived from leaderboard.
 */
public class GroupMatchesEvent extends BaseEvent {

    public final List<PredictionEntry> leaderboard;
    public final int itemsCount;

    public GroupMatchesEvent(long requestId, boolean success, List<PredictionEntry> leaderboard, int itemsCount){
        super(requestId, success);
        this.leaderboard = leaderboard;
        this.itemsCount = itemsCount;
    }
}
