/*
 * Fills in the hooks of MatchdayLeaderboardFragment for the match leaderboard. Both event handlers
 * only call the parent and are re-declared with @Subscribe, because Otto does not pick up
 * annotated handlers from superclass methods. createClickListener returns null for every entry,
 * and reloadList only records tracking data.
 */
package com.bradara.predictor.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.bradara.euro2016predictor.R;
import com.bradara.predictor.activities.MatchPredictorActivity;
import com.bradara.predictor.event.GroupMatchesEvent;
import com.bradara.predictor.event.GroupStageEvent;
import com.bradara.predictor.model.PredictionEntry;
import com.bradara.predictor.util.AppHelper;

/**
 * Match predictor leaderboard. Supplies endpoints and tracking to MatchdayLeaderboardFragment and scrolls
 * to the top when its tab is reselected.
 */
public class MatchLeaderboardFragment extends MatchdayLeaderboardFragment implements MatchPredictorActivity.ReselectListener {

    @Override
    @Subscribe
    public void LeaderboardNearReceived(GroupMatchesEvent event) {
        super.LeaderboardNearReceived(event);
    }

    @Override
    @Subscribe
    public void LeaderboardReceived(GroupStageEvent event) {
        super.LeaderboardReceived(event);
    }

    @Override
    public View.OnClickListener createClickListener(PredictionEntry entry) {
        return null;
    }

    @Override
    protected void reloadList() {
        AppHelper.trackScreen(getContext(), "MatchPredictorLeaderboardFragment1", null);
        // The label is the selected matchday's own, or "GLOBAL" when its number is 0 or less; a
        // selected matchday numbered 0 logs GLOBAL.
        AppHelper.trackEvent(getContext(), "MatchPredictorFragment", "MatchPredictorLeaderboardFragment",
                AppHelper.singleMap("matchday", (this.matchdays.get(this.selectedMatchdayIndex).number > 0 ? this.matchdays.get(this.selectedMatchdayIndex).label : "GLOBAL")));
    }

    @Override
    public String getGlobalEndpoint() {
        return "api.service.leaderboard_match";
    }

    @Override
    public String getUserEndpoint() {
        return "api.service.leaderboard_nearby_match";
    }

    @Override
    public void onReselected() {
        // Without a view nothing happens; otherwise the list scrolls smoothly back to its first
        // row.
        View view = getView();
        if (view != null) {
            ((RecyclerView) view.findViewById(R.id.leaderboard)).smoothScrollToPosition(0);
        }
    }
}
