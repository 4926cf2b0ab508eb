/*
 * Supplies the inherited two-list leaderboard with its nearby and full endpoint keys, and
 * re-subscribes both of its result handlers.
 */
package com.bradara.predictor.fragments;

import android.view.View;

import com.bradara.predictor.event.GroupMatchesEvent;
import com.bradara.predictor.event.GroupStageEvent;
import com.bradara.predictor.model.PredictionEntry;
import com.squareup.otto.Subscribe;

/**
 * Leaderboard of the bracket predictor, second tab of BracketPredictorActivity.
 */
public class LeaderboardFragment extends TwoListLeaderboardFragment {

    /**
     * Bundle keys used as endpoint names for the "near me" request and the full request.
     */
    @Override
    String getNearbyEndpoint() {
        return "api.service.leaderboard_nearby";
    }

    @Override
    String getFullEndpoint() {
        return "api.service.leaderboard";
    }

    /**
     * Returns null for every entry, so no row gets a click listener from here.
     */
    @Override
    View.OnClickListener createClickListener(PredictionEntry entry) {
        return null;
    }

    @Override
    @Subscribe
    public void LeaderboardNearReceived(GroupMatchesEvent e) {
        super.LeaderboardNearReceived(e);
    }

    @Override
    @Subscribe
    public void LeaderboardReceived(GroupStageEvent e) {
        super.LeaderboardReceived(e);
    }

    @Override
    protected String getShareText() {
        return null;
    }
}
