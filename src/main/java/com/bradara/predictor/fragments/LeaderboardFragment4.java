package com.bradara.predictor.fragments;

import com.e.a.h;
import com.bradara.predictor.event.GroupStageEvent;

public class LeaderboardFragment4 extends MatchChallengeFragment {
    @Override
    @h
    public void LeaderboardReceived(GroupStageEvent event) {
        super.LeaderboardReceived(event);
    }
}
