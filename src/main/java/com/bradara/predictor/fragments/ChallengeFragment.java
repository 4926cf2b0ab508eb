/*
 * Redeclares the inherited GroupStageEvent handler with @Subscribe so Otto delivers it to this
 * subclass.
 */
package com.bradara.predictor.fragments;

import com.squareup.otto.Subscribe;
import com.bradara.predictor.event.GroupStageEvent;

public class ChallengeFragment extends MatchChallengeFragment {
    @Override
    @Subscribe
    public void LeaderboardReceived(GroupStageEvent event) {
        super.LeaderboardReceived(event);
    }
}
