/*
 * Leaderboard of friends' match challenges, built on the matchday leaderboard. It reuses the
 * parent's event handling and list, hides a view with id title when one exists, and supplies its
 * own endpoint keys. Each entry opens the head-to-head challenge screen. When that screen returns
 * cancelled with the canceled flag set, the hosting activity's class is opened again.
 */
package com.bradara.predictor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.bradara.mps.sdk.R;
import com.bradara.predictor.activities.BaseActivity;
import com.bradara.predictor.activities.ChallengeH2HActivity;
import com.bradara.predictor.event.GroupMatchesEvent;
import com.bradara.predictor.event.GroupStageEvent;
import com.bradara.predictor.model.PredictionEntry;
import com.bradara.predictor.util.AppHelper;

public class FriendsMatchLeaderboardFragment extends MatchdayLeaderboardFragment {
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
    public View.OnClickListener createClickListener(final PredictionEntry entry) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentActivity activity = getActivity();
                // An entry without a user gets an empty opponent name rather than a null extra.
                String opponentName = entry.getUser() == null ? "" : entry.getUser().getScreenName();

                Intent intent = new Intent(getContext(), ChallengeH2HActivity.class);
                intent.putExtra("challenge_id", entry.getChallengeId());
                intent.putExtra("opponent_name", opponentName);

                AppHelper.applyFadeTransition(activity);
                // Request code 212 is matched in onActivityResult; the scene transition bundle is
                // built from the hosting activity.
                startActivityForResult(intent, 212, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
            }
        };
    }

    @Override
    void reloadList() {
        // Only records an analytics event here. The selected matchday's label is sent when its
        // number is above 0, and "GLOBAL" otherwise, so matchday number 0 is logged as GLOBAL.
        AppHelper.trackEvent(getContext(),
                "MatchPredictorChallengeFragment",
                "MatchPredictorChallengeLeaderboard",
                AppHelper.singleMap(
                        "matchday",
                        matchdays.get(selectedMatchdayIndex).number > 0 ? matchdays.get(selectedMatchdayIndex).label : "GLOBAL"));
    }


    @Override
    public String getGlobalEndpoint() {
        // Service keys handed to the superclass for the global and the user leaderboard requests.
        return "api.service.leaderboard_friends_match";
    }

    @Override
    public String getUserEndpoint() {
        return "api.service.leaderboard_friends_nearby_match";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the challenge screen comes back cancelled with result_challenge_canceled true, the
        // current activity class is opened again. Back gives no data.
        if (requestCode == 212 && resultCode == Activity.RESULT_CANCELED) {
            if (data != null && data.getBooleanExtra("result_challenge_canceled", false)) {
                ((BaseActivity)getActivity()).openActivity(getActivity().getClass());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            View title = v.findViewById(R.id.title);
            if (title != null) {
                // hide the title
                title.setVisibility(View.GONE);
            }
        }
        return v;
    }
}
