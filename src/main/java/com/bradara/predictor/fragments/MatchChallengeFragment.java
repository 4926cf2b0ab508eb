/*
 * Abstract challenge screen that shows a login prompt to signed-out users and a pager to signed-in
 * ones. Signed out, the challenge button launches the login screen with request code 100, and a
 * signed-in return runs refreshContent again. Signed in, it asks for at most two friends match
 * leaderboard entries; LeaderboardReceived raises pageCount to 2 when more than one comes back,
 * then setupPager builds the adapter, whose getCount reads pageCount. Page changes and
 * getShareText pass share on to the current page through the adapter's cache of live fragments.
 */
package com.bradara.predictor.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.GroupStageEvent;
import com.bradara.predictor.util.AppHelper;

public abstract class MatchChallengeFragment extends BaseShareFragment {
    /**
     * Only ever raised from 1 to 2; it must be set before setupPager, as the adapter takes its
     * count from here.
     */
    private int pageCount = 1;
    private View startView;
    private ViewPager pager;
    private ChallengePagerAdapter pagerAdapter;

    private void refreshContent() {
        View view = getView();
        if (view != null) {
            final Context context = getContext();
            // No current user means the start view, with its banner and challenge button, replaces
            // the pager.
            if (MPSApiClient.getCurrentUser() == null) {
                startView.setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
                view.findViewById(R.id.subnavigation).setVisibility(View.GONE);
                AppHelper.loadBannerAd(startView);
                view.findViewById(R.id.challenge).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppHelper.trackEvent(getContext(), "MatchPredictorChallengeFragment", "ChallengeThem", null);
                        // Code 100 is matched in onActivityResult.
                        startActivityForResult(new Intent(getActivity(), MPSLoginActivity.class), 100);
                    }
                });
            } else {
                startView.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
                // The loader is turned off in LeaderboardReceived when the matching reply arrives.
                setLoading(true);
                Bundle bundle = new Bundle();
                bundle.putInt("api.service.offset", 0);
                // Two entries are enough, since LeaderboardReceived only tests whether more than
                // one came back.
                bundle.putInt("api.service.limit", 2);
                pendingRequest = ApiRequestService.enqueueRequest(context, "api.service.leaderboard_friends_match", bundle);
            }
        }
    }

    private void setupPager() {
        View view = getView();
        if (view != null) {
            // The child fragment manager is used because the pages live inside this fragment.
            pagerAdapter = new ChallengePagerAdapter(getChildFragmentManager(), getContext());
            pager.setAdapter(pagerAdapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Asks the newly visible page to share; a page not yet instantiated is absent
                    // from the cache and is skipped.
                    if (pagerAdapter != null && pager != null) {
                        BaseShareFragment fragment = pagerAdapter.getPageAt(pager.getCurrentItem());
                        if (fragment != null) {
                            fragment.share();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            TabLayout tabs = (TabLayout) view.findViewById(R.id.tabs);
            View subnavigation = view.findViewById(R.id.subtitle);
            // With two pages the tabs replace the subtitle; with one the subtitle shows and the
            // tabs stay hidden.
            if (pageCount > 1) {
                subnavigation.setVisibility(View.GONE);
                tabs.setVisibility(View.VISIBLE);
                tabs.setupWithViewPager(pager);
            } else {
                subnavigation.setVisibility(View.VISIBLE);
                tabs.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String getShareText() {
        // Signed out, the fixed name is returned; signed in, null is returned and the current page
        // is asked to share 100 ms later.
        String result = null;
        if (MPSApiClient.getCurrentUser() == null) {
            result = "MatchPredictorChallengeFragment";
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (pagerAdapter != null && pager != null) {
                        BaseShareFragment fragment = pagerAdapter.getPageAt(pager.getCurrentItem());
                        if (fragment != null) {
                            fragment.share();
                        }
                    }
                }
            }, 100);
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 || requestCode == 200) {
            // The result code is not checked; only a current user after returning counts as a
            // successful login.
            if (MPSApiClient.getCurrentUser() != null) {
                AppHelper.registerGcmIfNeeded(getActivity());
                AppHelper.trackEvent(getContext(), "MatchPredictorChallengeFragment", "LoggedIn", null);
                AppHelper.syncUserProfile(getContext());
                // refreshContent now takes the signed-in branch and requests the leaderboard.
                refreshContent();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match_challenge_new, container, false);

        // Kept for refreshContent and setupPager, which run later from onActivityCreated and the
        // leaderboard reply.
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        startView = rootView.findViewById(com.bradara.mps.sdk.R.id.start);

        return rootView;
    }

    @Subscribe
    public void LeaderboardReceived(GroupStageEvent event) {
        if (pendingRequest == event.requestId) {
            setLoading(false);
            // A failed reply or a single entry keeps one page, and the pager is still built so the
            // share page appears; two entries give tabs for share and leaderboard.
            if (event.success && event.leaderboard != null && event.leaderboard.size() > 1) {
                pageCount = 2;
            }
            setupPager();
        }
    }

    private class ChallengePagerAdapter extends FragmentPagerAdapter {
        /**
         * Maps positions to the fragments currently instantiated; filled in instantiateItem and
         * cleared in destroyItem.
         */
        private final SparseArray<BaseShareFragment> pageCache = new SparseArray<>();
        final Context context;

        ChallengePagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        public BaseFragment createFragment(int position) {
            BaseShareFragment fragment;
            // Position 1 is the friends leaderboard; position 0, and any other, is the share page.
            switch (position) {
                case 1:
                    fragment = new FriendsMatchLeaderboardFragment();
                    break;
                default:
                    fragment = new ChallengeShareFragment();
                    break;
            }
            return fragment;
        }

        BaseShareFragment getPageAt(int position) {
            // Negative positions and positions missing from the cache both yield null.
            return position < 0 ? null : pageCache.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pageCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int titleResId;
            // Titles follow the same position mapping as createFragment.
            switch (position) {
                case 1:
                    titleResId = R.string.challenge_tab_leaderboard;
                    break;
                default:
                    titleResId = R.string.challenge_tab_share;
                    break;
            }
            return context.getString(titleResId);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment the manager already holds without calling getItem, so
            // caching here also covers restored pages.
            BaseShareFragment fragment = (BaseShareFragment) super.instantiateItem(container, position);
            pageCache.put(position, fragment);
            return fragment;
        }
    }
}
