package com.bradara.predictor.event;

import com.bradara.predictor.model.ChallengeStats;
import com.bradara.predictor.model.PredictionEntry;

import java.util.List;

/**
 * itemsCount is stored as passed and is not derived from leaderboard; the list reference is kept.
 */
public class GroupStageEvent extends BaseEvent {

    public final List<PredictionEntry> leaderboard;
    public final ChallengeStats userStats;
    public final int itemsCount;

    public GroupStageEvent(long requestId, boolean success, List<PredictionEntry> leaderboard, ChallengeStats userStats, int itemsCount){
        super(requestId, success);
        this.leaderboard = leaderboard;
        this.userStats = userStats;
        this.itemsCount = itemsCount;
    }
}
