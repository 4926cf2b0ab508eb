/*
 * Tabbed bracket screen with three pages. Position 1 is the leaderboard, position 2 the cup, and
 * any other position, including 0, the stored bracket. createFragment and getTabIcon use matching
 * switches so each tab's icon fits its page, and getPageCount must agree with them.
 */
package com.bradara.predictor.activities;

import android.support.v4.app.Fragment;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.fragments.BaseShareFragment;
import com.bradara.predictor.fragments.StoredBracketFragment;
import com.bradara.predictor.fragments.CupFragment;
import com.bradara.predictor.fragments.LeaderboardFragment;

/**
 * bracket entry point
 *
 * @see StoredBracketFragment
 */
public class BracketPredictorActivity extends TabbedActivity {

    @Override
    protected Fragment createFragment(int position) {

        BaseShareFragment fragment;

        switch (position) {
            case 1:
                fragment = new LeaderboardFragment();
                break;
            case 2:
                fragment = new CupFragment();
                break;
            default:
                fragment = new StoredBracketFragment();
        }

        return fragment;
    }

    @Override
    protected int getTabIcon(int position) {

        int drawable;

        // As in createFragment, every position except 1 and 2 falls through to the bracket icon.
        switch (position) {
            case 1:
                drawable = R.drawable.tab_leaderboard;
                break;
            case 2:
                drawable = R.drawable.tab_cup;
                break;
            default:
                drawable = R.drawable.tab_bracket;
        }

        return drawable;
    }

    @Override
    protected int getPageCount() {
        return 3;
    }


}
