/*
 * Shows a pager of matchdays read from Realm, where each page lists match cards on which the user
 * enters score predictions, bonus picks and a joker, and sees live scores and points. Every server
 * action goes through ApiRequestService.enqueueRequest, whose returned id is kept in the inherited
 * pendingRequest field; answers arrive as Otto events, and each @Subscribe handler acts only when
 * the event's requestId equals the id it waits for, so a newer request makes older answers inert.
 * The outer fragment requests matchdays, builds the title spinner and ViewPager from the stored
 * Round rows, and after a login runs a chain of merge, prediction download and possibly store
 * before reopening its activity. Each MatchdayFragment page loads its matches, binds them through
 * MatchCardAdapter, and while the matchday's UserScore is live polls a sync request on a Handler
 * timer with the hash pair from its last load. Two dialog fragments show the points breakdown of
 * one match and a paged points history.
 */
package com.bradara.predictor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.activities.BaseActivity;
import com.bradara.predictor.activities.ChallengeH2HActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.api.PointsData;
import com.bradara.predictor.api.SyncHashes;
import com.bradara.predictor.event.BracketEvent;
import com.bradara.predictor.event.BusProvider;
import com.bradara.predictor.event.ClearEvent;
import com.bradara.predictor.event.ConfigEvent;
import com.bradara.predictor.event.JokerEvent;
import com.bradara.predictor.event.PredictionReceivedEvent;
import com.bradara.predictor.event.PredictionStoredEvent;
import com.bradara.predictor.event.ProfileEvent;
import com.bradara.predictor.event.ProgressEvent;
import com.bradara.predictor.event.RefreshedEvent;
import com.bradara.predictor.event.ScheduleEvent;
import com.bradara.predictor.event.TeamsEvent;
import com.bradara.predictor.event.MatchPredictionMergedEvent;
import com.bradara.predictor.model.DayFeed;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.MatchFriend;
import com.bradara.predictor.model.MatchResultItem;
import com.bradara.predictor.model.MostPopularPrediction;
import com.bradara.predictor.model.Player;
import com.bradara.predictor.model.PredictionPoints;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.model.RankingSummary;
import com.bradara.predictor.model.Round;
import com.bradara.predictor.model.Standing;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.model.UserScore;
import com.bradara.predictor.ui.CircleTransform;
import com.bradara.predictor.ui.MatchCardMainContent;
import com.bradara.predictor.ui.MatchCardStatusIcon;
import com.bradara.predictor.ui.SimpleDialogFragment;
import com.bradara.predictor.util.AppHelper;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * The outer fragment owns navigation between matchdays: the title spinner, the prev and next
 * arrows and the ViewPager all show the same position, kept in step by updateNavigation and
 * onItemSelected. It also handles the login result and the merge chain that follows it.
 */
public class MatchPredictorFragment extends BaseShareFragment implements AdapterView.OnItemSelectedListener  {

    private ViewPager matchdayPager;
    private MatchdayPagerAdapter pagerAdapter;
    private Spinner titleSpinner;
    private View prevButton;
    private View nextButton;
    /**
     * Every stored Round, set by loadMatchdays. The spinner adapter, the pager adapter and
     * updateNavigation all read counts and items from these live results, so it must be assigned
     * before either adapter is attached.
     */
    private RealmResults<Round> matchdays;
    /**
     * Set by MatchPredictionMerged from the stored UserBracket before the prediction download. An
     * empty string means nothing was saved and makes PredictionReceived skip both its overwrite
     * check and its store fallback.
     */
    private String savedAnonymousHash = "";
    /**
     * User id saved beside savedAnonymousHash; PredictionReceived compares it with the downloaded
     * bracket's user id, and a difference raises the overwrite alert.
     */
    private String savedMpsUserId = "";

    @Override
    protected String getShareText() {
        return "MatchPredictorFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_match_predictor, container, false);

        // The spinner is looked up with an id from the SDK's resources, so
        // fragment_match_predictor must declare its title view with that id. Selection events come
        // back to onItemSelected because the fragment is the listener.
        titleSpinner = (Spinner) v.findViewById(com.bradara.mps.sdk.R.id.title);
        titleSpinner.setOnItemSelectedListener(this);

        prevButton = v.findViewById(R.id.prev);
        // The layout may omit either arrow here. Each arrow that exists moves the pager by its
        // fixed offset, -1 for previous and +1 for next, through NavigationClickListener.
        if (prevButton != null) {
            prevButton.setOnClickListener(new NavigationClickListener(-1));
        }

        nextButton = v.findViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(new NavigationClickListener(1));
        }

        // The registration banner is shown only when there is no current user. Its tap starts the
        // login screen with request code 10001, which onActivityResult matches; the close control
        // only hides the banner in this view, so a newly created view shows it again while the
        // user is still not logged in.
        if (MPSApiClient.getCurrentUser()==null) {
            final View banner = v.findViewById(R.id.register_link);
            banner.setVisibility(View.VISIBLE);
            banner.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), MPSLoginActivity.class), 10001);
                        }
                    }
            );

            View close = banner.findViewById(R.id.register_link_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {banner.setVisibility(View.GONE);
                }
            });
        }

        View btnChallenge = v.findViewById(R.id.challenge_friends);
        btnChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the challenge tab of the activity's bottom navigation.
                BottomNavigationView navigation = (BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation);
                // Selecting the item through the navigation view runs its selection listener, as
                // if the user had tapped that tab.
                navigation.setSelectedItemId(R.id.bottom_nav_challenge);
            }
        });


        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only for the login screen started from the banner, and only when it reports
        // success. The banner is hidden right away, the profile is synced, and a merge_match
        // request starts the chain of MatchPredictionMerged, PredictionReceived and possibly
        // PredictionStored, which ends by reopening the activity.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            AppHelper.registerGcmIfNeeded(getActivity());
            AppHelper.trackEvent(getContext(), "MatchPredictorFragment", "LoggedIn", null);

            View v = getView();
            if (v != null) {
                View banner = v.findViewById(R.id.register_link);
                banner.setVisibility(View.GONE);
            }

            AppHelper.syncUserProfile(getContext());
            // Overwriting pendingRequest means an answer this fragment was still awaiting, such as
            // the matchdays list, is ignored when it arrives, because its id no longer matches.
            pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.merge_match");
            setLoading(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Matchdays are requested once the activity exists. loadMatchdays runs only when
        // MatchDaysReceived sees the answer with this id, so the spinner and pager stay empty
        // until then.
        pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.matchdays");
        setLoading(true);
    }

    /**
     * The adapter's own item list stays empty: getCount and getItem are overridden to read from
     * matchdays, so the spinner reflects the current Realm results without any add calls.
     * ArrayAdapter's view methods fill the TextView named by textViewResourceId from getItem.
     */
    private class MatchdayTitleAdapter extends ArrayAdapter {
        MatchdayTitleAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        /**
         * The display name takes the extended_matchday_name boolean resource, so the title text
         * can differ by resource qualifier while the underlying Round stays the same.
         */
        public String titleAt(int position) {
            return matchdays.get(position).getDisplayName(getResources().getBoolean(R.bool.extended_matchday_name));
        }

        @Override
        public int getCount() {
            return matchdays.size();
        }

        @Override
        public Object getItem(int position) {
            return titleAt(position);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    @NonNull ViewGroup parent) {
            // The superclass inflates or reuses the row and sets its text from getItem; only the
            // text colour is adjusted here.
            View view = super.getDropDownView(position, convertView, parent);

            // The cast requires the drop-down row layout, match_navigation_item, to have a
            // TextView as its root view.
            TextView tv = (TextView) view;

            int color;
            // Predictable matchdays are listed in black and the others in gray; both remain
            // selectable, and a non-predictable page shows its own note.
            if(matchdays.get(position).isPredictable()) {
                color = ContextCompat.getColor(getContext(), R.color.colorBlack);
            }

            else {
                color = ContextCompat.getColor(getContext(), R.color.colorGray);
            }

            tv.setTextColor(color);
            return view;
        }
    }

    /**
     * Brings the spinner and arrows in line with a pager position. Prev is enabled above 0 and
     * next below the last index: with 7 matchdays, position 6 enables prev and disables next
     * because 6 < 6 is false. Setting the spinner selection can call onItemSelected, which then
     * asks the pager for the page it already shows.
     */
    private void updateNavigation(int position) {
        titleSpinner.setSelection(position);
        prevButton.setEnabled(position>0);
        nextButton.setEnabled(position<matchdays.size()-1);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Out-of-range positions are ignored, which also covers a selection reported while the
        // spinner holds more titles than the pager has pages.
        if ((position>=0) && (position<pagerAdapter.getCount()) )
            matchdayPager.setCurrentItem(position, true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * One listener per arrow. The offset is applied to the pager's current page, and a move past
     * either end is dropped rather than wrapped: on page 0, offset -1 gives -1, which fails the >=
     * 0 test, so nothing happens.
     */
    private class NavigationClickListener implements View.OnClickListener {

        private final int offset;

        NavigationClickListener(int offset) {
            this.offset = offset;
        }

        @Override
        public void onClick(View v) {
            int newPos = matchdayPager.getCurrentItem() + offset;
            if ((newPos>=0) && (newPos<pagerAdapter.getCount())) {
                matchdayPager.setCurrentItem(newPos, true);
            }
        }
    }

    /**
     * Wraps one name and value into the single-entry map AppHelper.trackEvent takes, for the
     * match-level analytics calls in the nested classes.
     */
    private static void trackEvent(Context context, String category, String action, String paramName, String paramValue) {
        AppHelper.trackEvent(context, category, action, AppHelper.singleMap(paramName, paramValue));
    }

    /**
     * One page of the pager, holding the match cards of a single Round. It is the score dialog's
     * and the bonus sheet's listener, so both report back here. selectedPosition is the index of
     * the card being edited, -1 when none, and getMatch reads that card's match from the adapter.
     */
    public static class MatchdayFragment extends BaseFragment implements MatchScoreDialog.ScoreListener, BonusDialogBase.BonusSelectionListener {
        /**
         * Set when a score row is tapped; advanceToNextMatch calls updateViews on it after moving
         * the selection, so it must exist whenever autoAdvance is true.
         */
        public MatchScoreDialog scoreDialog;

        RecyclerView matchList;

        MatchCardAdapter matchAdapter;
        SwipeRefreshLayout refreshLayout;
        /**
         * The pager adapter is passed by reference in newInstance and is not kept in the
         * arguments; BonusClickListener checks it for null before using its shared initialLoad
         * flag.
         */
        MatchdayPagerAdapter parentPagerAdapter;

        View cantPredictNote;
        View pointsSummary;
        TextView pointsText;
        TextView pointsLabel;
        View pointsBlock;
        View totalPointsBlock;
        TextView totalPointsText;
        Round matchday;
        /**
         * The Round's primary id from the arguments. Matches are filtered by the Round's feedId
         * instead, which is what Match3.matchdayId holds, while UserScore rows and the matches
         * request are keyed by this id.
         */
        int matchdayId;

        /**
         * Request id of the last sync poll, kept apart from pendingRequest so a poll in flight and
         * the user's own requests do not replace each other's ids; MatchesSynced acts only on the
         * answer with this id.
         */
        long syncRequestId = 0;
        /**
         * True until the first load with matches has scrolled the list, so later reloads,
         * including sync-triggered ones, keep the user's scroll position.
         */
        boolean scrollPending = true;
        /**
         * Hash pair returned with the last matches load that found stored matches. A null value
         * stops polling: scheduleSync, the posted runnable and MatchesSynced each return early on
         * it.
         */
        SyncHashes syncHashes = null;
        /**
         * Created in onCreate on the main thread, so posted sync runnables run on the UI thread.
         */
        Handler handler = null;
        /**
         * The sync runnable currently posted; scheduleSync removes it before posting a new one,
         * and onPause removes it.
         */
        Runnable syncRunnable = null;
        /**
         * Time of the last pause while a poll was pending. scheduleSync shortens the next delay
         * when the pause lasted more than 30 seconds, and onResume clears the value afterwards.
         */
        Date lastPausedAt = null;

        private int selectedPosition = -1;
        /**
         * Set by each saveScore call; advanceToNextMatch consumes it once, so a later store
         * without the flag only clears the selection.
         */
        private boolean autoAdvance = false;

        /**
         * Layout manager whose smooth scrolls bring the target card to the top of the list rather
         * than just into view; scrollToPosition relies on it.
         */
        private class SmoothLinearLayoutManager extends LinearLayoutManager
        {

            SmoothLinearLayoutManager(Context context)
            {
                super(context);
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position)
            {
                try {
                    // A new scroller is made per call; startSmoothScroll stops one that is still
                    // running, so rapid calls end at the last target.
                    RecyclerView.SmoothScroller smoothScroller = new AnySnapSmoothScroller(recyclerView.getContext());
                    smoothScroller.setTargetPosition(position);
                    startSmoothScroll(smoothScroller);
                } catch (IllegalArgumentException e) {
                    // ignore error
                }
            }

            /**
             * Snaps the target card's top edge to the list's top edge whether the list scrolls up
             * or down, where the default preference would depend on the direction.
             */
            private class AnySnapSmoothScroller extends LinearSmoothScroller {

                AnySnapSmoothScroller(Context context) {
                    super(context);
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // The direction comes from the outer LinearLayoutManager, which compares the
                    // target with the position of its first child.
                    return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            }
        }

        /**
         * Builds a page for one Round id. The id travels in the arguments and survives fragment
         * recreation; the adapter reference does not.
         */
        public static MatchdayFragment newInstance(MatchdayPagerAdapter adapter, int matchdayId) {
            MatchdayFragment fragment = new MatchdayFragment();
            Bundle args = new Bundle();
            args.putInt("id", matchdayId);
            fragment.setArguments(args);

            fragment.setPagerAdapter(adapter);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Missing arguments give id 0.
            matchdayId = getArguments() != null ? getArguments().getInt("id") : 0;

            // The Round is looked up once, here; onCreateView, loadMatches and showCantPredictNote
            // all rely on it.
            matchday = AppHelper.getRealm().where(Round.class)
                    .equalTo("id", matchdayId)
                    .findFirst();

            handler = new Handler();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_matchday, container, false);
            cantPredictNote = v.findViewById(R.id.cant_predict_note);
            pointsSummary = v.findViewById(R.id.points_summary);
            pointsBlock = v.findViewById(R.id.points_block);
            pointsText = (TextView) v.findViewById(R.id.points);
            pointsLabel = (TextView) v.findViewById(R.id.points_label);
            totalPointsBlock = v.findViewById(R.id.total_points_block);
            totalPointsText = (TextView) v.findViewById(R.id.total_points);
            matchList = (RecyclerView) v.findViewById(R.id.recycler_view);
            // The card adapter gets the Round's feedId, the key its Match3 query filters on, not
            // matchdayId.
            matchAdapter = new MatchCardAdapter(getActivity(), this, matchday.getFeedId());

            // Fixed size tells the RecyclerView that adapter changes do not change its own
            // dimensions, so updates skip a full relayout of the list view.
            matchList.setHasFixedSize(true);
            matchList.setLayoutManager(new SmoothLinearLayoutManager(getContext()));
            matchList.setAdapter(matchAdapter);

            refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
            // Pull-to-refresh repeats the normal load; MatchesReceived stops the spinner when the
            // answer with the matching id arrives.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadMatches();
                }
            });


            refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorSnackBar, R.color.colorYellow);

            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Loading stays on until MatchesReceived or showCantPredictNote turns it off.
            setLoading(true);
            loadMatches();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Request code 212 pairs with openChallengeH2H. When that screen returns cancelled
            // with result_challenge_canceled set, the current activity class is opened again
            // through BaseActivity.
            if (requestCode == 212 && resultCode == Activity.RESULT_CANCELED && data != null && data.getBooleanExtra("result_challenge_canceled", false)) {
                ((BaseActivity) getActivity()).openActivity(getActivity().getClass());
            }
        }

        public MatchdayPagerAdapter getPagerAdapter() {
            return this.parentPagerAdapter;
        }

        public void setPagerAdapter(MatchdayPagerAdapter adapter) {
            this.parentPagerAdapter = adapter;
        }

        @Override
        public void onPause() {
            super.onPause();

            // Only a pending poll is removed, and the pause time is noted only then, so a page
            // that was not polling resumes with the normal delay.
            if (syncRunnable != null) {
                lastPausedAt = new Date();
                handler.removeCallbacks(syncRunnable);
            }
        }

        @Override
        public void onResume() {
            super.onResume();

            // scheduleSync must run before lastPausedAt is cleared, because it reads the pause
            // time to choose between the 60 second and 100 ms delays.
            scheduleSync();
            lastPausedAt = null;
        }

        @Override
        public int getTotalCount() {
            // Total card count reported to the score dialog, taken from the live match results.
            return this.matchAdapter.getItemCount();
        }

        @Override
        public int getIndex() {
            return this.selectedPosition;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        @Override
        public Match3 getMatch() {
            // -1 means no card is being edited, and the score dialog receives null; the score row
            // and joker taps also check this to allow only one edit at a time.
            if (getIndex() == -1) {
                return null;
            }
            // The index is read against the live Realm results, so it refers to whatever match
            // sits at that position now.
            return this.matchAdapter.matches.get(getIndex());
        }

        @Override
        public void dismissMatch() {
            setSelectedPosition(-1);
        }

        public void scrollToPosition(int position) {
            // The null state is passed on to SmoothLinearLayoutManager, whose override does not
            // use it.
            matchList.getLayoutManager().smoothScrollToPosition(matchList, null, position);
        }

        /**
         * Receives the score dialog's result for the selected card. Either side at -1 deletes the
         * prediction; a new or changed pair is stored; an unchanged pair sends nothing and moves
         * on at once. Example: with 2-1 stored, input 2-1 advances, input 2-2 stores home 2 and
         * away 2, and input -1 with 3 deletes. The answers arrive in MatchPredictionDeleted and
         * MatchPredictionStored.
         */
        @Override
        public void saveScore(int homeScore, int awayScore, boolean advance) {
            autoAdvance = advance;

            Match3 match = this.getMatch();
            // With nothing selected the input has no card to apply to and is dropped.
            if (match==null) {return;}

            Prediction2 prediction = match.getPrediction();

            if ((homeScore == -1) || (awayScore == -1)) {
                Bundle params = new Bundle();
                params.putInt("api.service.match_id", match.getId());

                // Delete sends only the match id; MatchPredictionDeleted redraws the card and then
                // advances.
                pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.delete_match", params);
                setLoading(true);
            }

            else if ((prediction==null) || (prediction.getTeam1Prediction() != homeScore) || (prediction.getTeam2Prediction() != awayScore)) {
                // Only new or changed predictions are tracked, labelled with both teams' web names
                // joined by a dash.
                trackEvent(getContext(), "MatchPredictorFragment", "MatchPrediction", "matchname", match.getHomeTeam().getWebName() + "-" + match.getAwayTeam().getWebName());

                Bundle params = new Bundle();
                params.putInt("api.service.match_id", match.getId());
                params.putInt("api.service.home_team_prediction", homeScore);
                params.putInt("api.service.away_team_prediction", awayScore);

                pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.store_match", params);
                setLoading(true);
            }

            else {
                advanceToNextMatch();
            }
        }

        /**
         * Team bonus picks go through the store_match service with only the first-team fields, and
         * only when a prediction already exists. Nothing here sets selectedPosition, so with no
         * card selected the answer takes the unselected branch of MatchPredictionStored and
         * redraws the whole list.
         */
        @Override
        public void onTeamBonusSelected(Match3 match, int type, int id) {
            Prediction2 prediction = match.getPrediction();

            if (prediction != null) {
                Bundle params = new Bundle();
                params.putInt("api.service.match_id", match.getId());
                params.putInt("api.service.first_team_to_score_type", type);
                params.putInt("api.service.first_team_to_score_id", id);

                pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.store_match", params);
                setLoading(true);
            }
        }

        @Override
        public void onPlayerBonusSelected(Match3 match, int type, int id) {
            Prediction2 prediction = match.getPrediction();

            // Same rule as the team bonus: without a prediction nothing is sent.
            if (prediction != null) {
                // The same store_match service, with only the first-player fields set.
                Bundle params = new Bundle();
                params.putInt("api.service.match_id", match.getId());
                params.putInt("api.service.first_player_to_score_type", type);
                params.putInt("api.service.first_player_to_score_id", id);

                pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.store_match", params);
                setLoading(true);
            }
        }

        /**
         * Adds or removes the joker on one match; only additions are tracked. MatchJokerSet
         * redraws every card on success and clears the selection either way.
         */
        public void setJoker(Match3 match, boolean remove) {
            if (!remove) {
                trackEvent(getContext(), "MatchPredictorFragment", "MatchJoker", "matchname", match.getHomeTeam().getWebName() + "-" + match.getAwayTeam().getWebName());
            }

            Bundle params = new Bundle();
            params.putInt("api.service.match_id", match.getId());
            params.putBoolean("api.service.joker_remove", remove);

            pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.joker", params);
            setLoading(true);
        }

        /**
         * Requests the match's challenger list; ChallengeFriendsReceived opens ChallengersDialog
         * with the friends it returns.
         */
        public void challengeFriends(Match3 match) {
            Bundle params = new Bundle();
            params.putInt("api.service.match_id", match.getId());

            pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.challenge_friends", params);
            setLoading(true);
        }

        /**
         * Called once a save or delete finishes. With autoAdvance the flag is consumed and the
         * selection moves to the next card, wrapping to the first: with 5 cards, index 4 gives 5,
         * which is past 4, so 0. The list scrolls there and the open score dialog redraws for the
         * new match; without the flag the selection is cleared.
         */
        private void advanceToNextMatch() {
            if (autoAdvance) {
                autoAdvance = false;

                int next = getIndex()+1;
                if (next>(matchAdapter.getItemCount()-1)) {next=0;}
                setSelectedPosition(next);

                scrollToPosition(next);
                // scoreDialog is set by the score row tap before the dialog is shown, which is the
                // only path that makes autoAdvance true.
                scoreDialog.updateViews();
            } else setSelectedPosition(-1);
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void MatchesSynced(ProfileEvent event) {
            // A reply to an older poll, a reply without a changes payload, or a page whose hashes
            // were cleared stops here. Nothing is rescheduled then, so polling resumes only with
            // the next matches load or resume.
            if (syncRequestId != event.requestId) {return;}
            if (event.changes == null) {return;}
            if (syncHashes==null) {return;}

            // The next poll sends these values, so the server compares against what this reply
            // reported.
            syncHashes.setShash(event.changes.getShash());
            syncHashes.setMhash(event.changes.getMhash());

            // A sync result with changes reloads matches, and that load's answer schedules the next sync.
            // One without changes schedules it directly, so polling continues either way.
            if (event.changes.getHasChanges()) {
                loadMatches();
            } else {
                scheduleSync();
            }
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void MatchesReceived(ConfigEvent event) {
            // Answer to loadMatches. Loading and the refresh spinner stop first, and the hashes
            // are cleared, so a load that finds no matches also ends polling.
            if (pendingRequest == event.requestId) {
                setLoading(false);
                refreshLayout.setRefreshing(false);
                syncHashes = null;

                View v = getView();
                if (v==null) {return;}

                // The branch depends on what Realm holds for this Round's feedId, not on
                // event.success, so a failed request with matches already stored still shows them.
                if (AppHelper.getRealm().where(Match3.class).equalTo("matchdayId", matchday.getFeedId()).findAll().size()>0) {
                    syncHashes = event.hashes;
                    cantPredictNote.setVisibility(View.GONE);
                    matchAdapter.notifyDataSetChanged();

                    if (scrollPending) {
                        // Cleared before scrolling, so only the first load with matches moves the
                        // list.
                        scrollPending = false;

                        // scrolls to the first match in status 1 or 3, if there is one
                        int i;
                        // The empty loop body leaves i at the first card whose status is 1 or 3,
                        // or at the item count when there is none. Example: statuses 0, 0, 3, 1
                        // give i = 2, and the list scrolls to the third card.
                        for (i = 0; i < matchAdapter.getItemCount()
                                && matchAdapter.matches.get(i).getStatus() != 1
                                && matchAdapter.matches.get(i).getStatus() != 3; i++) {
                        }
                        if (i < matchAdapter.getItemCount()) {
                            scrollToPosition(i);
                        }
                    }

                    // The points bar and the next poll follow each load; scheduleSync does nothing
                    // unless this Round's UserScore is live.
                    updatePointsSummary();
                    scheduleSync();
                }

                else {
                    // With no stored matches the note is shown, and since syncHashes stays null,
                    // no poll is scheduled.
                    showCantPredictNote(v);
                }
            }
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void ChallengeFriendsReceived(TeamsEvent event) {
            // Answer to challengeFriends. A dialog already shown with the same tag is dismissed so
            // only one list is open. The dialog keeps this fragment as caller, so a row tap opens
            // the head-to-head screen with its result delivered to this fragment.
            if (pendingRequest == event.requestId) {
                setLoading(false);

                if (event.success) {
                    FragmentManager fm = getFragmentManager();
                    DialogFragment f = (DialogFragment) fm.findFragmentByTag("challengers_dialog");
                    if (f != null) {f.dismiss();}

                    ChallengersDialog d = new ChallengersDialog();
                    d.setChallengers(event.friends);
                    d.setCallerFragment(this);
                    d.show(fm, "challengers_dialog");
                }
            }
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void MatchPredictionDeleted(ProgressEvent event) {
            // Answer to the delete request. The selected card is redrawn on success, and
            // advanceToNextMatch runs even on failure, so the selection moves on or clears either
            // way.
            if (pendingRequest == event.requestId) {
                setLoading(false);

                if (event.success) {
                    matchAdapter.notifyItemChanged(getIndex());
                }

                advanceToNextMatch();
            }
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void MatchPredictionStored(final ClearEvent event) {
            // Answer to a store request. With a card selected, the card is redrawn, a confirmation
            // snackbar appears unless auto-advance is moving on, analytics record whether the user
            // is logged in, and the selection moves on or clears. Without a selection, as after a
            // bonus pick, the whole list is redrawn on success.
            if (pendingRequest == event.requestId) {
                setLoading(false);

                if (getIndex() != -1) {
                    if (event.success) {
                        matchAdapter.notifyItemChanged(getIndex());

                        if (!autoAdvance) {
                            // The snackbar needs a CoordinatorLayout with this id in the activity;
                            // without one no confirmation appears, but the rest of the handler
                            // still runs.
                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
                            if (coordinatorLayout != null) {
                                final Snackbar bar = Snackbar.make(coordinatorLayout, R.string.match_prediction_notification, Snackbar.LENGTH_LONG);

                                final ViewGroup snackBarView = (ViewGroup) bar.getView();
                                snackBarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorSnackBar));

                                // The bar is shown 200 ms later through a new Handler bound to the
                                // main thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bar.show();
                                    }
                                }, 200);
                            }
                        }

                        // Two events are sent per successful save, the pair chosen by whether a
                        // current user exists.
                        if (MPSApiClient.getCurrentUser() == null) {
                            AppHelper.trackAdjustEvent("Prediction saved by anonymous user");
                            AppHelper.trackAdjustEvent("Prediction saved by anonymous user - Unique");
                        } else {AppHelper.trackAdjustEvent("Prediction saved by logged in user");
                            AppHelper.trackAdjustEvent("Prediction saved by logged in user - Unique");
                        }
                    }

                    // Runs on failure too, so a failed save still releases or moves the selection.
                    advanceToNextMatch();
                }

                else if (event.success) {
                    matchAdapter.notifyDataSetChanged();
                }
            }
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void UserScoresMatchReceived(ScheduleEvent event) {
            // Answer to the userscoresmatch request sent by MatchPredictionClickListener. The
            // dialog opens only when the request succeeded and the summary, standard points and
            // bonus points are all present; otherwise only loading stops. A breakdown dialog
            // already showing under the tag is dismissed first.
            if (pendingRequest == event.requestId) {
                setLoading(false);

                if (!event.success || (event.scores==null) || (event.scores.getSummary()==null) || (event.scores.getPointsStandard()==null)|| (event.scores.getPointsBonus()==null)) {return;}
                FragmentManager fm = getActivity().getSupportFragmentManager();
                MatchPointsBreakdownDialog f = (MatchPointsBreakdownDialog) fm.findFragmentByTag("match_points_breakdown");

                if (f != null) {
                    f.dismiss();
                }

                MatchPointsBreakdownDialog d = new MatchPointsBreakdownDialog();
                d.setBreakdown(event.scores);
                d.show(fm, "match_points_breakdown");
            }
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void MatchJokerSet(JokerEvent event) {
            // Answer to setJoker. The whole list is redrawn, not one card, because bindJokerButton
            // makes each card's joker clickable depending on which other match of the matchday
            // holds the joker.
            if (pendingRequest == event.requestId) {
                setLoading(false);

                if (event.success) {
                    matchAdapter.notifyDataSetChanged();
                }

                // Clearing the selection also lifts the check that keeps score and joker taps on
                // other cards idle while getMatch is non-null.
                setSelectedPosition(-1);
            }
        }

        /**
         * Requests this Round's matches when it is predictable, sending the Round id under the
         * match_id key. Otherwise no request is sent, MatchesReceived does not run for this load,
         * and the note appears at once.
         */
        private void loadMatches() {
            if (matchday.isPredictable()) {
                Bundle params = new Bundle();
                params.putInt("api.service.match_id", matchdayId);

                // Replacing pendingRequest means an answer still awaited for another action on
                // this page, such as a store, is no longer matched.
                pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.matches", params);
            }

            else {
                showCantPredictNote(getView());
            }
        }

        /**
         * Stops loading and shows the note. The date line is filled only when predictionTimeStart
         * is positive, converting seconds to milliseconds, so 1500 becomes 1 500 000 ms before the
         * device's medium date format is applied. The points bar is refreshed too, so points can
         * show on a page without predictions.
         */
        private void showCantPredictNote(View v) {
            setLoading(false);

            if ((matchday!=null) && (matchday.getPredictionTimeStart()>0)) {
                TextView dateText = (TextView) v.findViewById(R.id.cant_predict_matches_date);
                dateText.setText(getResources().getString(R.string.cant_predict_matches_date, DateFormat.getMediumDateFormat(getContext()).format(new Date(matchday.getPredictionTimeStart() * 1000L))));
            }
            cantPredictNote.setVisibility(View.VISIBLE);
            updatePointsSummary();
        }

        /**
         * Fills the points bar. A live UserScore shows its live points in yellow; otherwise the
         * matchday points show only when all matches are played and at least one card has a status
         * other than 1, 4, 7 and 8. The total block shows the first Standing's points when above
         * zero, and the bar hides when neither block is shown.
         */
        @SuppressLint("SetTextI18n")
        private void updatePointsSummary() {
            // UserScore rows are keyed by the Round id; the first Standing row holds the user's
            // overall points.
            final UserScore userScore = realm.where(UserScore.class).equalTo("id", matchdayId).findFirst();
            final Standing standing = realm.where(Standing.class).findFirst();
            boolean showPoints = false;
            boolean showTotal = false;

            if (userScore != null) {
                if (userScore.isHasLive()) {
                    pointsLabel.setText(R.string.match_predictor_live_points);
                    pointsText.setText(String.valueOf(userScore.getLivePoints()));
                    pointsText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                    pointsText.setBackgroundResource(R.drawable.bg_matchday_points_live);
                    showPoints = true;
                } else {
                    // the matchday points need a match whose status is not 1, 4, 7 or 8
                    boolean countedMatch = false;
                    // Example: with every match in status 7, countedMatch stays false, so the
                    // matchday points stay hidden even when allPlayed is true.
                    for (Iterator<Match3> iterator = matchAdapter.matches.iterator(); iterator.hasNext();) {
                        Match3 match = iterator.next();
                        if ((match.getStatus() != 1) && (match.getStatus() != 4) &&
                                (match.getStatus() != 7) && (match.getStatus() != 8)) {
                            countedMatch = true;
                            break;
                        }
                    }
                    if (countedMatch && userScore.isAllPlayed()) {
                        pointsLabel.setText(R.string.match_predictor_matchday_points);
                        pointsText.setText(String.valueOf(userScore.getMatchdayPoints()));
                        pointsText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                        pointsText.setBackgroundResource(R.drawable.bg_matchday_points);
                        showPoints = true;
                    }
                }
            }

            // Null and zero both hide the total. The click listener is attached again on each
            // refresh and replaces the previous one.
            if ((standing != null) && (standing.getPoints()!=null) && (standing.getPoints()>0)) {
                totalPointsText.setText(standing.getPoints().toString());
                showTotal = true;

                totalPointsBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A history dialog already showing under this tag is dismissed before a
                        // new one opens, so repeated taps do not stack dialogs.
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        MatchPointsHistoryDialog f = (MatchPointsHistoryDialog) fm.findFragmentByTag("match_points_history_breakdown");

                        if (f != null) {
                            f.dismiss();
                        }

                        MatchPointsHistoryDialog d = new MatchPointsHistoryDialog();
                        d.show(fm, "match_points_history_breakdown");
                    }
                });
            }

            // The outer bar shows if either block does; each block's own visibility is set from
            // its flag, so a refresh also hides blocks shown earlier.
            pointsSummary.setVisibility(showPoints || showTotal ? View.VISIBLE : View.GONE);
            pointsBlock.setVisibility(showPoints ? View.VISIBLE : View.GONE);
            totalPointsBlock.setVisibility(showTotal ? View.VISIBLE : View.GONE);
        }

        /**
         * Posts the next sync poll. It does nothing unless this Round's UserScore exists and is
         * live and hashes are known; a runnable already posted is removed first, so one poll at
         * most is pending. The runnable reads syncHashes when it runs, not when posted, so
         * clearing them in between cancels that poll.
         */
        private void scheduleSync() {
            UserScore userScore = realm.where(UserScore.class).equalTo("id", matchdayId).findFirst();
            if ((userScore==null) || !userScore.isHasLive() || (syncHashes==null)) {return;}

            final Context context = getContext();

            if (syncRunnable != null) {
                handler.removeCallbacks(syncRunnable);
            }

            syncRunnable = new Runnable() {
                public void run() {
                    if (syncHashes == null) {return;}

                    Bundle params = new Bundle();
                    params.putInt("api.service.match_id", matchdayId);
                    params.putString("api.service.shash", syncHashes.getShash());
                    params.putString("api.service.mhash", syncHashes.getMhash());

                    // The new id replaces syncRequestId, so MatchesSynced ignores replies to any
                    // earlier poll.
                    syncRequestId = ApiRequestService.enqueueRequest(context, "api.service.sync_matches", params);
                }
            };

            // if user leaves screen for more than 30 seconds, sync immediately on return
            int delay = 60000;
            // Example: a 45 second pause gives 45000 > 30000 and a 100 ms delay; a 20 second pause
            // keeps 60000 ms. lastPausedAt is set only when a poll was pending at pause time.
            if ((lastPausedAt!=null) && (new Date().getTime()-lastPausedAt.getTime()>30000)) {
                delay = 100;
            }

            handler.postDelayed(syncRunnable, delay);
        }

        /**
         * Opens the head-to-head screen for one friend's challenge with request code 212, started
         * from the given fragment so that fragment's onActivityResult receives the result. The
         * activity's fade transition is applied before the scene-transition start.
         */
        public static void openChallengeH2H(Fragment fragment, MatchFriend friend) {
            final FragmentActivity activity = fragment.getActivity();

            Intent intent = new Intent(fragment.getContext(), ChallengeH2HActivity.class);

            // The screen receives the challenge id and the friend's screen name as extras.
            intent.putExtra("challenge_id", friend.getPredictorMatchChallengeId());
            intent.putExtra("opponent_name", friend.getScreenName());
            AppHelper.applyFadeTransition(activity);
            fragment.startActivityForResult(intent, 212, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
        }

        /**
         * Lists the friends who predicted a match. setChallengers and setCallerFragment must be
         * called before it is shown; neither value is kept in arguments, so a dialog recreated by
         * the system lists no rows.
         */
        public static class ChallengersDialog extends DialogFragment {
            private List<MatchFriend> challengers = null;
            private Match3 match = null;
            private Fragment fragment;
            private Realm realm;

            /**
             * Loads the match on first use and caches it; later calls return the cached match
             * whatever id they pass, so the list is expected to hold friends of one match.
             */
            private Match3 loadMatch(int id) {
                if (match==null) {
                    match = realm.where(Match3.class).equalTo("id", id).findFirst();
                }
                return match;
            }

            public void setCallerFragment(Fragment f) {fragment = f;}
            public void setChallengers(List<MatchFriend> challengers) {
                this.challengers = challengers;
            }
            /**
             * Backed by the challengers list passed to the superclass, with getCount guarding
             * against a null list.
             */
            private class ChallengerAdapter extends ArrayAdapter<MatchFriend> {
                final Context context;
                final int layoutRes;

                ChallengerAdapter(Context context, int resource) {
                    super(context, resource, challengers);
                    layoutRes = resource;
                    this.context = context;
                }

                @Override
                public int getCount() {
                    return challengers==null ? 0 : challengers.size();
                }

                @NonNull
                @Override
                public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
                    View v = convertView;

                    if (v == null) {
                        // New rows are inflated through the activity's inflater, so the context
                        // given to the adapter must be an Activity.
                        v = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
                    }

                    MatchFriend friend = challengers.get(position);
                    Match3 m = loadMatch(friend.getFgMatchId());

                    TextView name = (TextView) v.findViewById(R.id.name);
                    name.setText(friend.getScreenName());

                    // Friends' scores, points and joker marker show only while the match status is
                    // 0 or 3; for other statuses the points block is hidden.
                    if ((m.getStatus() == 0) || (m.getStatus() == 3)) {
                        ((TextView) v.findViewById(R.id.score_home)).setText(String.valueOf(friend.getHomeTeamPrediction()));
                        ((TextView) v.findViewById(R.id.score_away)).setText(String.valueOf(friend.getAwayTeamPrediction()));
                        ((TextView) v.findViewById(R.id.points)).setText(String.valueOf(friend.getPoints()));
                        // The joker marker shows when the friend's prediction has joker 1.
                        v.findViewById(R.id.joker).setVisibility(friend.getPrediction().getJoker()==1 ? View.VISIBLE : View.GONE);
                    } else {
                        v.findViewById(R.id.points_block).setVisibility(View.GONE);
                    }

                    return v;
                }
            }

            @NonNull
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // The Realm instance must be set before the adapter's first getView and the note
                // check below, because loadMatch queries it.
                realm = AppHelper.getRealm();

                Activity activity = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = activity.getLayoutInflater();
                View v = inflater.inflate(R.layout.dialog_match_challengers, null);
                ListView challengerList = (ListView) v.findViewById(R.id.challengers);
                // Rows use dialog_match_challengers_line and share the dialog's challengers list.
                challengerList.setAdapter(new ChallengerAdapter(activity, R.layout.dialog_match_challengers_line));
                challengerList.setOnItemClickListener(new ChallengerClickListener());

                if (challengers != null) {
                    // With a non-null list, the first friend's match decides the note, shown when
                    // the status is neither 0 nor 3, which is when rows hide their points.
                    Match3 m = loadMatch(challengers.get(0).getFgMatchId());
                    v.findViewById(R.id.note).setVisibility((m.getStatus() == 0) || (m.getStatus() == 3) ? View.GONE : View.VISIBLE);
                }

                View closeButton = v.findViewById(R.id.close);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDialog().dismiss();
                    }
                });

                builder.setView(v);
                return builder.create();
            }

            private class ChallengerClickListener implements AdapterView.OnItemClickListener {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the caller fragment from setCallerFragment, so the head-to-head result
                    // returns to the page that opened this dialog.
                    openChallengeH2H(fragment, challengers.get(position));
                }
            }
        }

        /**
         * Binds one card per Match3 of a Round. matches is a live Realm result sorted by dateTime
         * ascending, ties by id descending: two matches at the same time with ids 5 and 9 list 9
         * first. fragment is the owning MatchdayFragment and is cast to it and to its listener
         * interfaces in the click handlers.
         */
        static class MatchCardAdapter extends RecyclerView.Adapter {
            /**
             * Holds the card's views, looked up once per inflation. Some are found by tag inside
             * sub-views, such as icon and name in each team block and dash, home and away in the
             * score row, so card_match must carry those tags.
             */
            class MatchCardViewHolder extends RecyclerView.ViewHolder {
                final TextView dateView;
                public final TextView timeView;
                final MatchCardMainContent mainContent;
                final View mainContentFixed;
                final ImageView homeIcon;
                final TextView homeName;
                final ImageView awayIcon;
                final TextView awayName;
                final View scoreRow;
                final TextView dashView;
                final TextView homeScoreView;
                final TextView awayScoreView;
                public final View shareButton;
                public final ImageButton jokerButton;
                final TextView mostPopularView;
                final View maxPointsBlock;
                final TextView maxPointsView;
                final View maxPointsInfo;
                final View excellentBadge;

                final View predictedScoreRow;
                final MatchCardStatusIcon predictedScoreStatus;
                final TextView predictedDashView;
                final TextView predictedHomeView;
                final TextView predictedAwayView;

                final View predictionScoreBlock;
                final TextView predictionPointsView;

                final View firstTeamRow;
                final ImageView firstTeamIcon;
                final TextView firstTeamName;
                final MatchCardStatusIcon firstTeamStatus;
                final Button firstTeamAddButton;

                final View firstPlayerRow;
                final TextView firstPlayerName;
                final View firstPlayerIconContainer;
                final ImageView firstPlayerIcon;
                final MatchCardStatusIcon firstPlayerStatus;
                final Button firstPlayerAddButton;
                final TextView firstPlayerDate;

                final ViewGroup challengersContainer;
                final LinearLayout bannerHolder;

                /**
                 * Read once per holder from a boolean resource; bindCard draws the joker pattern
                 * only when it is true.
                 */
                final boolean drawJokerPattern;

                MatchCardViewHolder(View card) {
                    super(card);
                    dateView = (TextView) card.findViewById(R.id.date);
                    timeView = (TextView) card.findViewById(com.bradara.mps.sdk.R.id.time);
                    mainContent = (MatchCardMainContent) card.findViewById(R.id.main_content);
                    mainContentFixed = card.findViewById(R.id.main_content_fixed);
                    View homeTeam = card.findViewById(R.id.home_team);
                    homeIcon = (ImageView) homeTeam.findViewWithTag("icon");
                    homeName = (TextView) homeTeam.findViewWithTag("name");
                    View awayTeam = card.findViewById(R.id.away_team);
                    awayIcon = (ImageView) awayTeam.findViewWithTag("icon");
                    awayName = (TextView) awayTeam.findViewWithTag("name");
                    scoreRow = card.findViewById(R.id.score);
                    dashView = (TextView) scoreRow.findViewWithTag("dash");
                    homeScoreView = (TextView) scoreRow.findViewWithTag("home");
                    awayScoreView = (TextView) scoreRow.findViewWithTag("away");
                    shareButton = card.findViewById(R.id.share);
                    jokerButton = (ImageButton) card.findViewById(R.id.joker);
                    mostPopularView = (TextView) card.findViewById(R.id.most_popular_prediction);
                    maxPointsBlock = card.findViewById(R.id.max_points_block);
                    maxPointsView = (TextView) card.findViewById(R.id.max_points);
                    maxPointsInfo = card.findViewById(R.id.max_points_info);
                    excellentBadge = card.findViewById(R.id.excellent);

                    predictedScoreRow = card.findViewById(R.id.predicted_score);
                    predictedScoreStatus = (MatchCardStatusIcon) card.findViewById(R.id.predicted_score_status);
                    predictedDashView = (TextView) predictedScoreRow.findViewWithTag("dash");
                    predictedHomeView = (TextView) predictedScoreRow.findViewWithTag("score_home");
                    predictedAwayView = (TextView) predictedScoreRow.findViewWithTag("score_away");

                    predictionScoreBlock = card.findViewById(R.id.prediction_score);
                    predictionPointsView = (TextView) predictionScoreBlock.findViewWithTag("points");

                    firstTeamRow = card.findViewById(R.id.first_team_to_score_row);
                    firstTeamIcon = (ImageView) card.findViewById(R.id.first_team_to_score_icon);
                    firstTeamName = (TextView) card.findViewById(R.id.first_team_to_score_name);
                    firstTeamStatus = (MatchCardStatusIcon) card.findViewById(R.id.first_team_to_score_status);
                    firstTeamAddButton = (Button) card.findViewById(R.id.first_team_to_score_add);

                    firstPlayerRow = card.findViewById(R.id.first_player_to_score_row);
                    firstPlayerName = (TextView) card.findViewById(R.id.first_player_to_score_name);
                    firstPlayerIconContainer = card.findViewById(R.id.first_player_to_score_icon_container);
                    firstPlayerIcon = (ImageView) card.findViewById(R.id.first_player_to_score_icon);
                    firstPlayerStatus = (MatchCardStatusIcon) card.findViewById(R.id.first_player_to_score_status);
                    firstPlayerAddButton = (Button) card.findViewById(R.id.first_player_to_score_add);
                    firstPlayerDate = (TextView) card.findViewById(R.id.first_player_to_score_date);

                    challengersContainer = (ViewGroup) card.findViewById(R.id.challengers);
                    bannerHolder = (LinearLayout) card.findViewById(R.id.banner_holder);

                    drawJokerPattern = card.getResources().getBoolean(R.bool.draw_joker_pattern);
                }
            }

            /**
             * Confirmation shown before a joker is placed when no prediction holds one yet.
             * newInstance sets the context and builds the views; the caller sets the confirm
             * listener and dismiss callback before showDialog.
             */
            public static class JokerAlertDialog extends SimpleDialogFragment {
                private DialogInterface.OnClickListener confirmListener;
                private Callable dismissCallback;

                public static JokerAlertDialog newInstance(Context context) {
                    JokerAlertDialog d = new JokerAlertDialog();
                    d.setContext(context);
                    d.initViews();
                    return d;
                }

                public void setConfirmListener(DialogInterface.OnClickListener listener) {
                    confirmListener = listener;
                }

                public void setDismissCallback(Callable callback) {
                    dismissCallback = callback;
                }

                @NonNull
                @Override
                public Dialog onCreateDialog(Bundle savedInstanceState) {
                    // A dialog the system recreates has no context and views yet, nor listeners.
                    if (context == null) {
                        setContext(getActivity());
                        initViews();
                    }
                    // The message marks the icon position with the two characters %i, and an
                    // ImageSpan over them draws the tinted joker icon in their place. Example: %i
                    // at index 10 gives a span from 10 to 12. A message without %i is shown as
                    // plain text.
                    String message = context.getResources().getString(R.string.joker_alert_message);

                    SpannableString ss = new SpannableString(message);
                    int symbolStart = message.indexOf("%i");
                    if (symbolStart!=-1) {
                        Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_joker_inline);
                        // An ImageSpan needs bounds on its drawable before it can draw; the
                        // drawable's intrinsic size is used.
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        AppHelper.tintDrawable(context, d, R.color.colorJokerActive);
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                        ss.setSpan(span, symbolStart, symbolStart+2,0);
                    }
                    setTitle(R.string.joker_alert_title);
                    setMessage(ss);
                    setPositiveButton(R.string.joker_alert_ok, confirmListener);
                    return super.onCreateDialog(savedInstanceState);
                }

                @Override
                public void onDismiss(DialogInterface dialog) {
                    super.onDismiss(dialog);
                    // Exceptions from the callback are caught, including the one raised when no
                    // callback was set, so the dismiss itself completes.
                    try { dismissCallback.call(); } catch (Exception e) {

                    }
                }
            }

            /**
             * Opens the points breakdown for one match. It sets the fragment's pendingRequest
             * itself, so the answer reaches that fragment's UserScoresMatchReceived, and an answer
             * the fragment was awaiting for another request is no longer matched.
             */
            class MatchPredictionClickListener implements View.OnClickListener {
                final MatchdayFragment fragment;
                final Match3 match;

                MatchPredictionClickListener(MatchdayFragment fragment, Match3 match) {
                    this.fragment = fragment;
                    this.match = match;
                }

                @Override
                public void onClick(View v) {
                    // Loading starts before the request so the indicator shows while it is queued.
                    fragment.setLoading(true);

                    Bundle params = new Bundle();
                    params.putInt("api.service.match_id", match.getId());

                    fragment.pendingRequest = ApiRequestService.enqueueRequest(fragment.getContext(), "api.service.userscoresmatch", params);
                }
            }

            /**
             * Opens the team or player bonus sheet for one match. The sheet is created when
             * bindCard builds the listener and is reused for every tap on that row; bindCard
             * passes only the types team and player.
             */
            class BonusClickListener implements View.OnClickListener {
                final Match3 match;
                final BonusDialogBase.BonusSelectionListener listener;
                BonusDialogBase bonusSheet;

                BonusClickListener(String type, Match3 match, BonusDialogBase.BonusSelectionListener listener) {
                    switch (type) {
                        case "team":
                            bonusSheet = new MatchBonusTeamDialog();
                            break;
                        case "player":
                            bonusSheet = new MatchBonusPlayerDialog();
                            break;
                    }

                    this.match = match;
                    this.listener = listener;
                }

                /**
                 * A sheet already showing under the tag bonus is dismissed before this one is
                 * shown, so one bonus sheet at most is open.
                 */
                private void showBonusSheet() {
                    FragmentManager fm = ((BaseActivity) activity).getSupportFragmentManager();
                    BottomSheetDialogFragment f = (BottomSheetDialogFragment) fm.findFragmentByTag("bonus");
                    if (f != null) {
                        f.dismiss();
                    }

                    // The sheet gets the match and the page as its callback, so its choice ends in
                    // onTeamBonusSelected or onPlayerBonusSelected.
                    bonusSheet.setMatch(match);
                    bonusSheet.setCallback(listener);
                    bonusSheet.show(fm, "bonus");
                }

                /**
                 * The first bonus tap while the pager adapter's initialLoad is true checks Realm
                 * for any prediction with a bonus pick; with none, an explanatory alert comes
                 * first and its button opens the sheet. The flag is then cleared on the shared
                 * pager adapter, so the check runs once per pager adapter across all its pages.
                 */
                @Override
                public void onClick(View v) {
                    MatchdayFragment f = (MatchdayFragment) this.listener;
                    if ((f != null) && (f.getPagerAdapter() != null) && f.getPagerAdapter().initialLoad) {
                        // Counts predictions with a nonzero team bonus type or a nonzero player
                        // pick. Example: one prediction with team type 1 gives 1, so the sheet
                        // opens directly.
                        int predictionCount = realm.where(Prediction2.class)
                                .notEqualTo("firstTeamToScoreType", 0)
                                .or().notEqualTo("firstPlayerToScore", 0)
                                .findAll().size();

                        if (predictionCount == 0) {
                            SimpleDialogFragment
                                    .create(((MatchdayFragment) this.listener).getActivity())
                                    .setTitle(R.string.match_bonus_alert_title)
                                    .setMessage(R.string.match_bonus_alert_message)
                                    .setPositiveButton(R.string.match_bonus_alert_close, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showBonusSheet();
                                        }
                                    })
                                    .showDialog();
                        } else {showBonusSheet();}

                        f.getPagerAdapter().initialLoad = false;
                    } else {
                        showBonusSheet();
                    }
                }
            }

            final Fragment fragment;
            final Activity activity;
            final RealmResults<Match3> matches;
            /**
             * Realm instance obtained when the adapter is built; the joker and player queries in
             * binding use it.
             */
            final Realm realm = AppHelper.getRealm();

            /**
             * The caller passes the Round's feedId, which the Match3 query compares with
             * matchdayId.
             */
            MatchCardAdapter(Activity activity, Fragment fragment, int matchdayId) {
                this.activity = activity;
                this.fragment = fragment;

                matches = AppHelper.getRealm().where(Match3.class)
                        .equalTo("matchdayId", matchdayId)
                        .findAllSorted("dateTime", Sort.ASCENDING, "id", Sort.DESCENDING);
            }

            /**
             * Inflates one row per friend into the container; bindChallengers uses it when a match
             * has four friends or fewer. Scores, points and the joker marker show only for status
             * 0 or 3, as in ChallengerAdapter. A row tap opens the head-to-head screen through the
             * given fragment.
             */
            static void addChallengerRows(final Fragment fragment, Context context, final Match3 match, int resource, ViewGroup challengersContainer) {
                for (Iterator<MatchFriend> iterator = match.getMatchFriends().iterator(); iterator.hasNext();) {
                    final MatchFriend friend = iterator.next();
                    View challenger = LayoutInflater.from(context).inflate(resource, challengersContainer, false);

                    TextView name = (TextView) challenger.findViewById(R.id.name);
                    name.setText(friend.getScreenName());

                    if ((match.getStatus() == 0) || (match.getStatus() == 3)) {
                        ((TextView) challenger.findViewById(R.id.score_home)).setText(String.valueOf(friend.getHomeTeamPrediction()));
                        ((TextView) challenger.findViewById(R.id.score_away)).setText(String.valueOf(friend.getAwayTeamPrediction()));
                        ((TextView) challenger.findViewById(R.id.points)).setText(String.valueOf(friend.getPoints()));
                        challenger.findViewById(R.id.joker).setVisibility(friend.getPrediction().getJoker()==1 ? View.VISIBLE : View.GONE);
                    } else {
                        challenger.findViewById(R.id.points_block).setVisibility(View.GONE);
                    }

                    challenger.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MatchdayFragment.openChallengeH2H(fragment, friend);
                        }
                    });
                    challengersContainer.addView(challenger);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createCardHolder(parent, viewType);
            }

            public MatchCardViewHolder createCardHolder(ViewGroup parent, int viewType) {
                View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_match, parent, false);
                return new MatchCardViewHolder(card);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindCard((MatchCardViewHolder) holder, position);
            }

            /**
             * Binds one card in stages: fixed parts such as date, time and teams; a reset of every
             * optional view, since a recycled holder keeps what the previous match set; then the
             * state branch chosen by match status and prediction. The joker, share, banner and
             * challenger parts are bound last.
             */
            @SuppressLint("SetTextI18n")
            public void bindCard(final MatchCardViewHolder holder, int position) {
                final Match3 match = matches.get(position);
                // The card's Round is found by the match's feedId key; its isPredictable decides
                // whether the score can still be edited.
                final Round matchday = AppHelper.getRealm().where(Round.class).equalTo("feedId", match.getMatchdayId()).findFirst();
                String dateText = match.getDateTimeDMonth();
                Prediction2 prediction = match.getPrediction();
                final Context context = holder.bannerHolder.getContext();
                int dateVisibility = View.GONE;

                // date
                if ((position == 0) || !matches.get(position-1).getDateTimeDMonth().equals(dateText)) {
                    // The date header appears on the first card and wherever the date differs from
                    // the previous card: with cards at positions 2 and 3 on the same day, only 2
                    // shows it. Today's date is replaced by a fixed string.
                    dateVisibility = View.VISIBLE;
                    if (DateUtils.isToday(match.getDateTime())) {
                        dateText = context.getString(R.string.match_today);
                    }

                    holder.dateView.setText(dateText);
                }
                holder.dateView.setVisibility(dateVisibility);

                // time
                holder.timeView.setText(match.getDateTimeHM());
                // The active time colour is only the default; the live and finished branches
                // replace both the text and the colour.
                holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchTimeActive));

                // teams
                if (match.getHomeTeam()!=null) {
                    // Logos load asynchronously through Picasso into the holder's image views.
                    Picasso.with(context).load(match.getHomeTeam().getTeamLogo240Image()).into(holder.homeIcon);
                    holder.homeName.setText(match.getHomeTeam().getWebName());
                }
                if (match.getAwayTeam()!=null) {
                    Picasso.with(context).load(match.getAwayTeam().getTeamLogo240Image()).into(holder.awayIcon);
                    holder.awayName.setText(match.getAwayTeam().getWebName());
                }

                holder.mostPopularView.setVisibility(View.GONE);
                holder.maxPointsBlock.setVisibility(View.GONE);
                // Base card height is 168 dp; the max-points line and the most popular prediction
                // each raise it to 204 dp.
                holder.mainContentFixed.getLayoutParams().height = AppHelper.dipToPx(context, 168);

                // From here every optional view goes back to its hidden or plain state, listeners
                // included; the branches below only turn on what their case needs.
                holder.scoreRow.setOnClickListener(null);
                holder.scoreRow.setBackgroundResource(android.R.color.transparent);
                holder.homeScoreView.setText("");
                holder.awayScoreView.setText("");
                holder.homeScoreView.setBackgroundResource(android.R.color.transparent);
                holder.awayScoreView.setBackgroundResource(android.R.color.transparent);
                holder.homeScoreView.setTextColor(ContextCompat.getColor(context, R.color.colorPitch));
                holder.awayScoreView.setTextColor(ContextCompat.getColor(context, R.color.colorPitch));
                holder.dashView.getLayoutParams().width = AppHelper.dipToPx(context, 24);
                holder.dashView.setTextColor(ContextCompat.getColor(context, R.color.colorPitch));
                holder.excellentBadge.setVisibility(View.GONE);

                holder.predictedScoreRow.setBackgroundResource(R.drawable.bg_match_score_row);
                holder.predictedScoreRow.setVisibility(View.GONE);
                holder.predictedScoreRow.setOnClickListener(null);
                holder.predictedScoreStatus.setVisibility(View.GONE);
                holder.predictedDashView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                holder.predictedHomeView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                holder.predictedAwayView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

                holder.predictionScoreBlock.setVisibility(View.GONE);

                holder.firstTeamRow.setVisibility(View.GONE);
                holder.firstTeamRow.setOnClickListener(null);
                holder.firstTeamRow.setBackgroundResource(R.drawable.bg_match_score_row);
                holder.firstTeamAddButton.setVisibility(View.GONE);
                holder.firstTeamIcon.setVisibility(View.GONE);
                holder.firstTeamName.setVisibility(View.GONE);
                holder.firstTeamStatus.setVisibility(View.GONE);

                holder.firstPlayerRow.setVisibility(View.GONE);
                holder.firstPlayerRow.setOnClickListener(null);
                holder.firstPlayerRow.setBackgroundResource(R.drawable.bg_match_score_row);
                holder.firstPlayerAddButton.setVisibility(View.GONE);
                holder.firstPlayerName.setVisibility(View.GONE);
                holder.firstPlayerIconContainer.setVisibility(View.GONE);
                holder.firstPlayerDate.setVisibility(View.GONE);
                holder.firstPlayerStatus.setVisibility(View.GONE);

                // With a prediction, bonus picks are shown when the show_bonus_selection resource
                // allows and the pick type is nonzero. Team type 3 shows fixed text, types 1 and 2
                // the home or away logo; player type 2 shows fixed text and type 1 the stored
                // player's name and photo.
                if (prediction != null) {
                    // first team to score choices
                    if (context.getResources().getBoolean(R.bool.show_bonus_selection)) {
                        if (prediction.getFirstTeamToScoreType() != 0) {
                            holder.firstTeamRow.setVisibility(View.VISIBLE);

                            if (prediction.getFirstTeamToScoreType() == 3) {
                                holder.firstTeamName.setVisibility(View.VISIBLE);
                                holder.firstTeamName.setText(R.string.match_bonus_first_team_to_score_draw);
                            } else if (prediction.getFirstTeamToScoreType() == 1) {
                                holder.firstTeamIcon.setVisibility(View.VISIBLE);
                                if (match.getHomeTeam() != null) {
                                    Picasso.with(context).load(match.getHomeTeam().getTeamLogo240Image()).into(holder.firstTeamIcon);
                                }
                            } else if (prediction.getFirstTeamToScoreType() == 2) {
                                holder.firstTeamIcon.setVisibility(View.VISIBLE);
                                if (match.getAwayTeam() != null) {
                                    Picasso.with(context).load(match.getAwayTeam().getTeamLogo240Image()).into(holder.firstTeamIcon);
                                }
                            }
                        }

                        // first player to score choices
                        if (prediction.getFirstPlayerToScoreType() != 0) {
                            holder.firstPlayerRow.setVisibility(View.VISIBLE);

                            if (prediction.getFirstPlayerToScoreType() == 2) {
                                holder.firstPlayerName.setVisibility(View.VISIBLE);
                                holder.firstPlayerName.setText(R.string.match_bonus_first_player_to_score_draw);
                            }

                            else if (prediction.getFirstPlayerToScoreType() == 1) {
                                // A player id not found in Realm leaves the row visible with its
                                // name and photo hidden.
                                Player player = realm.where(Player.class).equalTo("id", prediction.getFirstPlayerToScore()).findFirst();
                                if (player != null) {
                                    holder.firstPlayerName.setVisibility(View.VISIBLE);
                                    holder.firstPlayerName.setText(player.getWebName());

                                    holder.firstPlayerIconContainer.setVisibility(View.VISIBLE);
                                    // CircleTransform is applied by Picasso before the photo
                                    // reaches the view.
                                    Picasso.with(context).load(player.getSquareImage()).transform(new CircleTransform()).into(holder.firstPlayerIcon);
                                }
                            }
                        }
                    }

                    // maximum points line
                    if (prediction.getMaxPointCount() > 0) {
                        // A positive max point count adds the line, raises the card height and
                        // attaches an info dialog to the line's info view.
                        holder.mainContentFixed.getLayoutParams().height = AppHelper.dipToPx(context, 204);
                        holder.maxPointsBlock.setVisibility(View.VISIBLE);
                        holder.maxPointsView.setText(context.getString(R.string.match_max_points, prediction.getMaxPointCount()));
                        holder.maxPointsInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SimpleDialogFragment.create(context)
                                        .setTitle(R.string.max_points_alert_title)
                                        .setMessage(R.string.max_points_alert_message)
                                        .setPositiveButton(R.string.max_points_alert_close, null)
                                        .showDialog();
                            }
                        });
                    }
                } else {

                    // no prediction: show the most popular one

                    MostPopularPrediction mostPopularPrediction = match.getMostPopularPrediction();

                    // Without a prediction, the most popular score appears in bold inside the
                    // formatted sentence. Its start is found with indexOf on the formatted text:
                    // if the sentence reads "Popular pick 2-1", the span covers characters 13 to
                    // 16.
                    if (mostPopularPrediction != null) {
                        String front = mostPopularPrediction.getPredictionFront();
                        String str = context.getString(R.string.match_most_popular_prediction, front);
                        int start = str.indexOf(front);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(str);
                        builder.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), context.getString(R.string.app_font_base_bold))), start, start + front.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mostPopularView.setText(builder, TextView.BufferType.SPANNABLE);
                        holder.mostPopularView.setVisibility(View.VISIBLE);
                        holder.mainContentFixed.getLayoutParams().height = AppHelper.dipToPx(context, 204);
                    }
                }

                // Only the editable branch sets it true; it controls the joker button's
                // clickability and whether the joker pattern is drawn.
                boolean showJokerButton;

                // Statuses 0, 4, 7, 8 and 26 take the last branch, which shows the actual goals.
                // Any other status splits into three cases: live, still editable, or locked with
                // the user's prediction in the score boxes.
                if ((match.getStatus() != 0) && (match.getStatus() != 4) && (match.getStatus() != 7) && (match.getStatus() != 8) && (match.getStatus() != 26)) {
                    // live
                    if (match.isLive()) {
                        // A live card shows the current goals, the live label plus any penalty
                        // score, for example "(4 - 3)", and the user's prediction in its own row.
                        String scoreText = context.getResources().getString(R.string.match_live_score);
                        if (match.isHasPenalties()) {
                            scoreText = scoreText + " (" + String.valueOf(match.getHomePenGoals()) + " - " + String.valueOf(match.getAwayPenGoals()) + ")";
                        }
                        holder.timeView.setText(scoreText);
                        holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchTime));
                        holder.scoreRow.setBackgroundResource(R.drawable.bg_match_score_live);
                        holder.homeScoreView.setText(String.valueOf(match.getHomeGoals()));
                        holder.awayScoreView.setText(String.valueOf(match.getAwayGoals()));

                        // The dash's 24 dp width is released so the dash sizes to its text beside
                        // the goal numbers.
                        ViewGroup.LayoutParams lp = holder.dashView.getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                        if (prediction != null) {
                            holder.predictedHomeView.setText(String.valueOf(prediction.getTeam1Prediction()));
                            holder.predictedAwayView.setText(String.valueOf(prediction.getTeam2Prediction()));
                            holder.predictedScoreRow.setVisibility(View.VISIBLE);

                            PredictionPoints pp = match.getPredictionPoints();
                            // there are points
                            if (pp != null) {
                                // Points for the prediction make the row tappable for the
                                // breakdown dialog, and each bonus pick gets a status icon, state
                                // 1 when that bonus scored above zero.
                                holder.predictedScoreRow.setBackgroundResource(R.drawable.bg_match_score_row_touchable);
                                holder.predictedScoreRow.setOnClickListener(new MatchPredictionClickListener((MatchdayFragment) fragment, match));
                                holder.predictionScoreBlock.setVisibility(View.VISIBLE);
                                holder.predictionPointsView.setText(String.valueOf(pp.getTotalPoints()));

                                if (prediction.getFirstTeamToScoreType() != 0) {
                                    holder.firstTeamStatus.setState(pp.getFirstTeamScore()>0 ? 1 : 0);
                                    holder.firstTeamStatus.setVisibility(View.VISIBLE);
                                }

                                if (prediction.getFirstPlayerToScoreType() != 0) {
                                    holder.firstPlayerStatus.setState(pp.getFirstPlayerScore()>0 ? 1 : 0);
                                    holder.firstPlayerStatus.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // The joker cannot be changed while a match is live.
                        showJokerButton = false;
                    }

                    // prediction can still be entered or changed
                    else if (matchday.isPredictable() && ((prediction == null) || prediction.isCanChange())) {
                        // Editable when the Round is predictable and there is either no prediction
                        // or one whose isCanChange is true. The score boxes get their input style.
                        holder.dashView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchScoreDash));
                        holder.homeScoreView.setBackgroundResource(R.drawable.bg_match_score_complete);
                        holder.awayScoreView.setBackgroundResource(R.drawable.bg_match_score_complete);
                        holder.homeScoreView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchScoreText));
                        holder.awayScoreView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchScoreText));

                        if (prediction != null) {
                            holder.homeScoreView.setText(String.valueOf(prediction.getTeam1Prediction()));
                            holder.awayScoreView.setText(String.valueOf(prediction.getTeam2Prediction()));

                            // Bonus rows appear only for an existing prediction on a match with
                            // bonus points enabled. The player row opens its sheet only when the
                            // match has players; otherwise it shows the match's availableAt text.
                            if ((match.getUseBonusPoints() == 1) && context.getResources().getBoolean(R.bool.show_bonus_selection)) {
                                BonusDialogBase.BonusSelectionListener bonusListener = (BonusDialogBase.BonusSelectionListener) fragment;
                                holder.firstTeamRow.setVisibility(View.VISIBLE);
                                holder.firstTeamRow.setBackgroundResource(R.drawable.bg_match_score_row_touchable);
                                holder.firstTeamRow.setOnClickListener(new BonusClickListener("team", match, bonusListener));
                                if (prediction.getFirstTeamToScoreType() == 0) {
                                    holder.firstTeamAddButton.setVisibility(View.VISIBLE);
                                }

                                holder.firstPlayerRow.setVisibility(View.VISIBLE);
                                if (match.getHasPlayers() == 1) {
                                    holder.firstPlayerRow.setBackgroundResource(R.drawable.bg_match_score_row_touchable);
                                    holder.firstPlayerRow.setOnClickListener(new BonusClickListener("player", match, bonusListener));
                                    if (prediction.getFirstPlayerToScoreType() == 0) {
                                        holder.firstPlayerAddButton.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    holder.firstPlayerDate.setVisibility(View.VISIBLE);
                                    holder.firstPlayerDate.setText(match.getAvailableAt());
                                }
                            }
                        }

                        // The score row opens the input dialog only when both teams are known and
                        // no other card is selected, so one edit runs at a time. The position is
                        // read from the holder at tap time, so it stays right if cards moved after
                        // binding.
                        if ((match.getHomeTeam() != null) && (match.getAwayTeam() != null)) {
                            holder.scoreRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MatchScoreDialog.ScoreListener scoreListener = (MatchScoreDialog.ScoreListener) fragment;
                                    if (scoreListener.getMatch() == null) {
                                        MatchdayFragment f = (MatchdayFragment) fragment;
                                        f.scrollToPosition(holder.getAdapterPosition());
                                        f.setSelectedPosition(holder.getAdapterPosition());
                                        f.scoreDialog = new MatchScoreDialog();
                                        f.scoreDialog.setListener(scoreListener);
                                        f.scoreDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "match_score_input");
                                    }
                                }
                            });
                        }

                        // Only editable cards let the user tap the joker, subject to the
                        // other-match check in bindJokerButton.
                        showJokerButton = true;
                    }

                    else {
                        // Locked: the user's prediction fills the score boxes in the completed
                        // style, and the joker cannot be changed.
                        if (prediction != null) {
                            holder.homeScoreView.setText(String.valueOf(prediction.getTeam1Prediction()));
                            holder.awayScoreView.setText(String.valueOf(prediction.getTeam2Prediction()));
                        }
                        holder.dashView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchScoreDash));
                        holder.homeScoreView.setBackgroundResource(R.drawable.bg_match_score_complete);
                        holder.awayScoreView.setBackgroundResource(R.drawable.bg_match_score_complete);
                        holder.homeScoreView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchScoreText));
                        holder.awayScoreView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchScoreText));

                        showJokerButton = false;
                    }
                }

                // finished, suspended, postponed, cancelled or abandoned
                else {
                    // Each of the five statuses gets its own label; penalties are appended to
                    // status 0 as in the live case.
                    switch (match.getStatus()) {
                        case 0: {
                            String scoreText = context.getResources().getString(R.string.match_final_score);
                            if (match.isHasPenalties()) {
                                scoreText = scoreText + " (" + String.valueOf(match.getHomePenGoals()) + " - " + String.valueOf(match.getAwayPenGoals()) + ")";
                            }
                            holder.timeView.setText(scoreText);
                            break;
                        }

                        case 4:
                            holder.timeView.setText(R.string.match_suspended_score);
                            break;

                        case 7:
                            holder.timeView.setText(R.string.match_postponed_score);
                            break;

                        case 8:
                            holder.timeView.setText(R.string.match_cancelled_score);
                            break;

                        case 26:
                            holder.timeView.setText(R.string.match_abandoned_score);
                            break;

                        default:
                            break;
                    }

                    // The actual goals fill the score boxes, and the user's prediction goes into
                    // the row below them.
                    holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchTime));
                    holder.homeScoreView.setText(String.valueOf(match.getHomeGoals()));
                    holder.awayScoreView.setText(String.valueOf(match.getAwayGoals()));
                    ViewGroup.LayoutParams lp = holder.dashView.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    if (prediction != null) {
                        holder.predictedHomeView.setText(String.valueOf(prediction.getTeam1Prediction()));
                        holder.predictedAwayView.setText(String.valueOf(prediction.getTeam2Prediction()));
                        holder.predictedScoreRow.setVisibility(View.VISIBLE);

                        // check prediction success
                        if ((match.getHomeGoals() == prediction.getTeam1Prediction()) && (match.getAwayGoals() == prediction.getTeam2Prediction())) {
                            // An exact hit on both goals turns the prediction row green, sets the
                            // status icon to state 1 and prepares the badge beside it.
                            holder.predictedScoreRow.setBackgroundResource(R.drawable.bg_match_score_row_finished);
                            holder.predictedDashView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchPredicted));
                            holder.predictedHomeView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchPredicted));
                            holder.predictedAwayView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchPredicted));
                            holder.predictedScoreStatus.setState(1);
                            holder.predictedScoreStatus.setVisibility(View.VISIBLE);

                            // hide badge until layout values can be obtained
                            holder.excellentBadge.setVisibility(View.INVISIBLE);

                            // relocate badge
                            holder.excellentBadge.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener runs on the first layout pass only. The pass
                                    // moves the badge if it finds it INVISIBLE, and makes it
                                    // VISIBLE.
                                    holder.excellentBadge.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // The badge's position needs laid-out sizes, so it is set once
                                    // after layout. The icon's offset is summed up through its
                                    // parents until the badge's parent is reached, giving the
                                    // icon's position in the badge's coordinates. The badge's
                                    // right edge lands 15 dp right of the icon's centre and its
                                    // bottom 3 dp above the icon: icon x 100, width 20, badge
                                    // width 80 and 15 dp = 30 px give x = 100 - 80 + 10 + 30 = 60.
                                    if (holder.excellentBadge.getVisibility() == View.INVISIBLE) {
                                        View parent = (View) holder.predictedScoreStatus.getParent();
                                        int targetId = ((View) holder.excellentBadge.getParent()).getId();

                                        int x = holder.predictedScoreStatus.getLeft();
                                        int y = holder.predictedScoreStatus.getTop();
                                        while (targetId != parent.getId()) {
                                            x = x + parent.getLeft();
                                            y = y + parent.getTop();
                                            parent = (View) parent.getParent();
                                        }

                                        holder.excellentBadge.setX(x - holder.excellentBadge.getWidth() + holder.predictedScoreStatus.getWidth() / 2 + AppHelper.dipToPx(context, 15));
                                        holder.excellentBadge.setY(y - holder.excellentBadge.getHeight() - AppHelper.dipToPx(context, 3));

                                        holder.excellentBadge.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        PredictionPoints pp = match.getPredictionPoints();
                        // there are points
                        if (pp != null) {
                            // if prediction-result is a match, line is highlighted as such (green bg + green symbols)
                            if ((match.getHomeGoals() == prediction.getTeam1Prediction()) && (match.getAwayGoals() == prediction.getTeam2Prediction())) {
                                // With points, an exact hit uses the touchable green background
                                // instead, and any prediction row becomes tappable for the
                                // breakdown.
                                holder.predictedScoreRow.setBackgroundResource(R.drawable.bg_match_score_row_finished_touchable);
                                holder.predictedDashView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchPredicted));
                                holder.predictedHomeView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchPredicted));
                                holder.predictedAwayView.setTextColor(ContextCompat.getColor(context, R.color.colorMatchPredicted));
                            } else {
                                holder.predictedScoreRow.setBackgroundResource(R.drawable.bg_match_score_row_touchable);
                            }
                            holder.predictedScoreRow.setOnClickListener(new MatchPredictionClickListener((MatchdayFragment) fragment, match));
                            holder.predictionScoreBlock.setVisibility(View.VISIBLE);
                            // Points show "…" while pointsCalculated is 0, then a plus sign and
                            // the total, so a total of 5 shows "+5".
                            holder.predictionPointsView.setText(pp.getPointsCalculated() == 0 ? "…" : "+" + String.valueOf(pp.getTotalPoints()));

                            if (prediction.getFirstTeamToScoreType() != 0) {
                                holder.firstTeamStatus.setState(pp.getFirstTeamScore()>0 ? 1 : 0);
                                holder.firstTeamStatus.setVisibility(View.VISIBLE);
                            }

                            if (prediction.getFirstPlayerToScoreType() != 0) {
                                holder.firstPlayerStatus.setState(pp.getFirstPlayerScore()>0 ? 1 : 0);
                                holder.firstPlayerStatus.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Finished and other closed matches never offer the joker.
                    showJokerButton = false;
                }

                // The width changes above were made on the layout params in place and take effect
                // only after a layout request.
                holder.dashView.requestLayout();
                // The joker border follows the prediction's joker flag; the pattern, when the
                // resource enables it, appears only on joker cards that can no longer be edited.
                holder.mainContent.setDrawJokerBorder(prediction != null && prediction.getJoker() == 1);

                if (holder.drawJokerPattern) {
                    holder.mainContent.setDrawJokerPattern((prediction != null && prediction.getJoker() == 1) && !showJokerButton);
                }

                bindJokerButton(holder, prediction, match, showJokerButton);
                bindShareButton(context, holder, prediction, match);

                // Only the first card carries the banner ad and a top margin; other positions
                // clear the holder and margin, so a recycled first card does not bring its banner
                // along.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.bannerHolder.getLayoutParams();
                if (position == 0) {
                    lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                    // A rebound first card replaces its banner rather than adding another.
                    holder.bannerHolder.removeAllViews();
                    View bannerView = LayoutInflater.from(context).inflate(R.layout.include_banner, holder.bannerHolder, false);
                    holder.bannerHolder.addView(bannerView);
                    AppHelper.loadBannerAd(holder.bannerHolder);
                }

                else {
                    lp.topMargin = 0;
                    holder.bannerHolder.removeAllViews();
                }
                holder.bannerHolder.setLayoutParams(lp);

                // challenge friends
                bindChallengers(context, holder, match);
            }

            /**
             * Up to four friends are listed inline. Five or more collapse into one row with the
             * count, for example "5", whose tap requests the full list through challengeFriends.
             * The container is cleared first because holders are recycled.
             */
            private void bindChallengers(Context context, MatchCardViewHolder holder, final Match3 match) {
                holder.challengersContainer.removeAllViews();

                int totalChallengers = match.getMatchFriends().size();
                if (totalChallengers > 4){
                    TextView challengerMore = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.card_match_challengers_more, holder.challengersContainer, false);
                    challengerMore.setText(context.getResources().getString(R.string.match_challengers, String.valueOf(totalChallengers)));
                    challengerMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MatchdayFragment) fragment).challengeFriends(match);
                        }
                    });
                    holder.challengersContainer.addView(challengerMore);
                }

                else {
                    addChallengerRows(fragment, context, match, R.layout.card_match_challenger, holder.challengersContainer);
                }
            }

            /**
             * The share button appears only with a prediction. Its text is the share string plus
             * the URL AppHelper builds from the prediction id, offered through the system chooser;
             * each tap is tracked with both teams' names.
             */
            private void bindShareButton(final Context context, MatchCardViewHolder holder, final Prediction2 prediction, final Match3 match) {
                if (prediction != null) {
                    View.OnClickListener shareListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            trackEvent(context, "MatchPredictorFragment", "ShareMatchCard", "matchname", match.getHomeTeam().getWebName() + "-" + match.getAwayTeam().getWebName());

                            final String msg = context.getResources().getString(R.string.match_prediction_share) + " " + AppHelper.getMatchShareUrl(context, prediction.getId());
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.match_prediction_share)));
                        }
                    };

                    holder.shareButton.setOnClickListener(shareListener);
                    holder.shareButton.setVisibility(View.VISIBLE);
                }

                else {
                    holder.shareButton.setVisibility(View.GONE);
                    holder.shareButton.setOnClickListener(null);
                }
            }

            private void bindJokerButton(final MatchCardViewHolder holder, final Prediction2 prediction, final Match3 match, boolean clickable) {
                // another unfinished match of this matchday already holds the joker
                if (realm.where(Match3.class).notEqualTo("id", match.getId()).beginGroup()
                        .equalTo("status", 0).or()
                        .equalTo("status", 3).endGroup()
                        .equalTo("prediction.joker", 1)
                        .equalTo("matchdayId", match.getMatchdayId()).count() > 0L) {
                    clickable = false;
                }

                // The button is activated when the prediction holds the joker. It is visible when
                // it can be tapped with a prediction, or when the prediction holds the joker, so a
                // locked joker stays on view; otherwise INVISIBLE keeps its space in the layout.
                holder.jokerButton.setActivated(prediction != null && prediction.getJoker() == 1);
                holder.jokerButton.setVisibility((clickable && (prediction != null)) || ((prediction != null) && (prediction.getJoker() == 1)) ? View.VISIBLE : View.INVISIBLE);

                // No listener is attached unless the button is clickable and a prediction exists,
                // which also removes one a recycled holder had.
                holder.jokerButton.setOnClickListener(clickable && (prediction != null) ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MatchdayFragment f = (MatchdayFragment) fragment;
                        // A tap acts only when no card is selected; it selects this card so
                        // MatchJokerSet can clear the selection once the answer arrives.
                        if (f.getMatch() == null) {
                            f.setSelectedPosition(holder.getAdapterPosition());

                            // new joker enabled
                            if (prediction.getJoker() == 0) {
                                // Counts joker predictions across every stored match. When any
                                // exists the joker is set directly; only when none exists does the
                                // confirmation dialog come first, and its dismissal clears the
                                // selection whether or not it was confirmed.
                                int jokerCount = realm.where(Prediction2.class).equalTo("joker", 1).findAll().size();

                                if (jokerCount > 0) {
                                    f.setJoker(match, false);
                                } else {
                                    JokerAlertDialog dlg = JokerAlertDialog.newInstance(activity);

                                    dlg.setConfirmListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            f.setJoker(match, false);
                                        }
                                    });

                                    dlg.setDismissCallback(new Callable() {
                                        @Override
                                        public Object call() throws Exception {
                                            f.setSelectedPosition(-1);
                                            return null;
                                        }
                                    });

                                    dlg.showDialog();
                                }
                            }

                            // joker removed
                            else {
                                // Removing a joker needs no confirmation.
                                f.setJoker(match, true);
                            }
                        }
                    }
                } : null);
            }

            @Override
            public int getItemCount() {
                return matches.size();
            }
        }
    }

    /**
     * Paged list of the user's scored predictions with a leaderboard summary on top. Pages are
     * fetched by offset and limit, and the dialog listens on the bus only between onResume and
     * onPause.
     */
    public static class MatchPointsHistoryDialog extends DialogFragment {
        TextView pointsView;
        TextView positionView;
        TextView totalUsersView;
        View pointsContainer;
        View loader;

        RecyclerView historyList;
        PointsHistoryAdapter historyAdapter;
        RecyclerView.OnScrollListener scrollListener;
        LinearLayoutManager layoutManager;

        /**
         * Id of the page request in flight; UserScoresHistoryMatchReceived ignores any other
         * answer.
         */
        long pendingRequestId = 0;
        /**
         * True while a page is loading; the scroll listener requests nothing then.
         */
        boolean loading = true;

        private class PointsHistoryAdapter extends RecyclerView.Adapter {
            /**
             * One list line; perfect is decided once from the item's type and shows the badge.
             */
            private class HistoryLine {
                final boolean perfect;
                final String date;
                public final MatchResultItem points;

                HistoryLine(String date, MatchResultItem points) {
                    this.date = date;
                    this.points = points;
                    this.perfect = Arrays.asList(highlightTypes).contains(points.getType());
                }
            }

            class HistoryHolder extends RecyclerView.ViewHolder {
                final View grouping;
                final TextView dateView;
                final View badge;
                final TextView logView;
                final TextView winnerView;
                final TextView pointsView;

                HistoryHolder(View cell) {
                    super(cell);

                    grouping = cell.findViewById(R.id.grouping);
                    dateView = (TextView) cell.findViewById(R.id.date);
                    badge = cell.findViewById(R.id.badge);
                    logView = (TextView) cell.findViewById(R.id.log);
                    winnerView = (TextView) cell.findViewById(R.id.winner);
                    pointsView = (TextView) cell.findViewById(R.id.points);
                }
            }

            /**
             * Types that show the badge. It is initialised with the adapter, before any
             * HistoryLine reads it.
             */
            final private String[] highlightTypes = new String[] {"perfect_score"};
            final ArrayList<HistoryLine> lines = new ArrayList<>();

            public HistoryHolder createLineHolder(ViewGroup parent, int viewType) {
                View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_match_points_history_breakdown_line, parent, false);
                return new HistoryHolder(cell);
            }

            /**
             * Lines are grouped by date: the header shows on the first line and wherever the date
             * differs from the previous one, so three lines on one date show it once.
             */
            @SuppressLint("SetTextI18n")
            public void bindLine(HistoryHolder holder, int position) {
                HistoryLine line = lines.get(position);
                boolean showDate = true;

                if ((position != 0) && lines.get(position-1).date.equals(line.date)) {
                    showDate = false;
                }

                else {
                    holder.dateView.setText(line.date);
                }

                holder.grouping.setVisibility(showDate ? View.VISIBLE : View.GONE);
                holder.badge.setVisibility(line.perfect ? View.VISIBLE : View.GONE);
                holder.logView.setText(line.points.getLog());
                holder.winnerView.setText("(" + line.points.getWinner() + ")");
                // Points are shown with a plus sign, for example "+3".
                holder.pointsView.setText("+" +String.valueOf(line.points.getPointsJk()));
            }

            /**
             * Appends at the end and reports only that insert, so lines from earlier pages keep
             * their views.
             */
            void addLine(String date, MatchResultItem points) {
                lines.add(new HistoryLine(date, points));
                notifyItemInserted(lines.size()-1);
            }

            @Override
            public int getItemCount() {
                return lines.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createLineHolder(parent, viewType);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindLine((HistoryHolder) holder, position);
            }
        }

        private void showLoader(boolean visible) {
            AppHelper.setProgressVisible(getContext(), loader, visible);
        }

        /**
         * Requests the next page starting at the current line count, with a limit of 21. A page
         * shows at most 20 lines; a 21st item only signals that more exist. Example: after two
         * full pages the offset is 40.
         */
        private void loadNextPage() {
            loading = true;
            showLoader(true);

            Bundle params = new Bundle();
            params.putInt("api.service.offset", historyAdapter.getItemCount());
            params.putInt("api.service.limit", 21);
            pendingRequestId = ApiRequestService.enqueueRequest(getContext(), "api.service.predictionpointhistory", params);
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void UserScoresHistoryMatchReceived(BracketEvent event) {
            if (pendingRequestId == event.requestId) {
                int totalItems = 0;
                showLoader(false);

                // Lines and summary are used only when the request succeeded with items; otherwise
                // the loader just hides.
                if (event.success && (event.history != null) && (event.history.getItems() != null)) {
                    RankingSummary summary = event.history.getLeaderboard();
                    if (summary!=null) {
                        pointsView.setText(String.valueOf(summary.getPoints()));
                        pointsContainer.setVisibility(View.VISIBLE);

                        // The position is drawn bold with its trailing space, followed by the
                        // plain label: position 12 gives "12 " and a bold span over its 3
                        // characters.
                        String idx = String.valueOf(summary.getPosition()) + " ";
                        SpannableStringBuilder idxBuilt = new SpannableStringBuilder();
                        idxBuilt.append(idx).append(getResources().getString(R.string.match_points_history_breakdown_position));
                        idxBuilt.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), getContext().getString(R.string.app_font_base_bold))), 0, idx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        positionView.setText(idxBuilt, TextView.BufferType.SPANNABLE);
                        positionView.setVisibility(View.VISIBLE);

                        // The total user count shows only when above zero.
                        if (summary.getUsersOverall() > 0) {
                            totalUsersView.setText(getResources().getString(R.string.match_points_history_breakdown_total_users, summary.getUsersOverall()));
                            totalUsersView.setVisibility(View.VISIBLE);
                        } else totalUsersView.setVisibility(View.GONE);
                    }

                    // one page holds 20 lines, a 21st one means there is more to load
                    for (DayFeed day : event.history.getItems()) {
                        // Items are counted across all days, and only the first 20 are added.
                        // Example: a page of 21 items adds 20 and keeps the scroll listener; a
                        // page of 13 adds 13 and removes it, so no later page is requested.
                        if (day.getItems() != null) {
                            for (MatchResultItem item: day.getItems()) {
                                if (totalItems < 20) {
                                    historyAdapter.addLine(day.getDateFront(), item);
                                }
                                totalItems++;
                            }
                        }
                    }

                    if (totalItems<=20) {
                        historyList.removeOnScrollListener(scrollListener);
                    }
                }

                // Cleared even after a failure, so a later scroll can request the page again.
                loading = false;
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The first page is requested once the dialog's activity exists.
            loadNextPage();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppHelper.trackScreen(getContext(), "MatchPointsHistoryBreakdownDialogFragment", null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_match_points_history_breakdown, null);
            pointsContainer = v.findViewById(R.id.points_container);
            pointsView = (TextView) v.findViewById(R.id.points);
            positionView = (TextView) v.findViewById(R.id.position);
            totalUsersView = (TextView) v.findViewById(R.id.total_users);
            loader = v.findViewById(R.id.loader);

            historyList = (RecyclerView) v.findViewById(R.id.list);

            historyAdapter = new PointsHistoryAdapter();
            layoutManager = new LinearLayoutManager(getContext());

            // Requests the next page when scrolling down gets within about half a screen of items
            // of the end. Example: 20 lines with 6 visible starting at 11 give 6 + 11 = 17, which
            // is at least 20 - 3 = 17, so a page is requested.
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    //check for scroll down
                    if (dy > 0 && !loading) {
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                        int visibleItemCount = layoutManager.getChildCount();

                        if ((visibleItemCount + pastVisibleItems) >= (layoutManager.getItemCount() - (Math.ceil(visibleItemCount / 2.0f)))) {
                            loadNextPage();
                        }
                    }
                }
            };

            historyList.setHasFixedSize(true);
            historyList.setLayoutManager(layoutManager);
            historyList.setAdapter(historyAdapter);
            historyList.addOnScrollListener(scrollListener);

            View closeButton = v.findViewById(R.id.close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });

            builder.setView(v);
            return builder.create();
        }

        @Override
        public void onResume() {
            super.onResume();
            try {
                BusProvider.getBus().register(this);
            } catch (IllegalArgumentException ignore) {
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            try {
                BusProvider.getBus().unregister(this);
            } catch (IllegalArgumentException ignore) {
            }
        }
    }

    /**
     * Shows the points one match earned. setBreakdown must be called before showing; the breakdown
     * is not kept in arguments, so a recreated dialog shows only its frame and close button.
     */
    public static class MatchPointsBreakdownDialog extends DialogFragment {
        PointsData breakdown;

        @SuppressLint("SetTextI18n")
        private void addPointLines(List<MatchResultItem> pointsList, ViewGroup container, boolean useIcon, LayoutInflater inflater) {
            for (Iterator<MatchResultItem> iterator = pointsList.iterator(); iterator.hasNext();) {
                MatchResultItem point = iterator.next();
                View pointRow = inflater.inflate(R.layout.dialog_match_points_breakdown_line, container, false);

                String scorePredicted = point.getWinner() != null ? point.getWinner() : "";
                String scoreActual = point.getWinnerFact() != null ? point.getWinnerFact() : "";
                String scoreActualText = scoreActual.equals("") ? "" : "(" + scoreActual +")";

                TextView pointTitle = (TextView) pointRow.findViewById(R.id.points_title);
                pointTitle.setText(point.getLog());

                TextView pointPredictionScore = (TextView) pointRow.findViewById(R.id.points_value);
                pointPredictionScore.setText(scoreActualText);

                if (useIcon) {
                    MatchCardStatusIcon statusIcon = (MatchCardStatusIcon) pointRow.findViewById(R.id.points_predicted_status);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setState(scorePredicted.equals(scoreActual) ? 1 : 0);
                } else {
                    TextView pointPrediction = (TextView) pointRow.findViewById(R.id.points_predicted);
                    pointPrediction.setVisibility(View.VISIBLE);
                    pointPrediction.setText(scorePredicted);
                }

                TextView pointValue = (TextView) pointRow.findViewById(R.id.points_scored);
                pointValue.setText(String.valueOf(point.getPoints()));
                container.addView(pointRow);
            }
        }

        public void setBreakdown(PointsData breakdown) {
            this.breakdown = breakdown;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_match_points_breakdown, null);

            View closeButton = v.findViewById(R.id.close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });

            if ((breakdown != null) && (breakdown.getSummary() != null)) {
                // Live unless the summary says final, but a stored match overrides that with its
                // own isLive. The match id comes from the first standard item, else the first
                // bonus item, else 0: with no standard items and a first bonus item for match 42,
                // 42 is used.
                boolean isLive = breakdown.getSummary().getIsFinal()==0;
                int matchId = breakdown.getPointsStandard().size() > 0 ? breakdown.getPointsStandard().get(0).getMatchId() : breakdown.getPointsBonus().size() > 0 ? breakdown.getPointsBonus().get(0).getMatchId() : 0;
                Match3 match = null;

                if (matchId > 0) {
                    match = AppHelper.getRealm().where(Match3.class).equalTo("id", matchId).findFirst();
                    if (match != null) {
                        isLive = match.isLive();
                    }
                }

                if (match != null) {
                    trackEvent(getContext(), "MatchPredictorFragment", "MatchPointsBreakdownDialogFragment", "matchname", match.getHomeTeam().getWebName() + "-" + match.getAwayTeam().getWebName());
                }

                TextView title = (TextView) v.findViewById(com.bradara.mps.sdk.R.id.title);
                TextView totalMatchPointsLabel = (TextView) v.findViewById(R.id.total_points_label);
                TextView totalMatchPoints = (TextView) v.findViewById(R.id.total_points);
                TextView maxPoints = (TextView) v.findViewById(R.id.max_points);
                TextView jokerPoints = (TextView) v.findViewById(R.id.joker_points);
                totalMatchPoints.setText(String.valueOf(breakdown.getSummary().getPtotal()));

                ViewGroup mainScoreContainer = (ViewGroup) v.findViewById(R.id.main_points);
                addPointLines(breakdown.getPointsStandard(), mainScoreContainer, false, inflater);

                // The bonus section shows when the stored match uses bonus points or, with no
                // stored match, when bonus items exist.
                if (((match!=null) && (match.getUseBonusPoints() == 1)) || ((match==null) && (breakdown.getPointsBonus().size()>0))) {
                    ViewGroup matchBonusContainer = (ViewGroup) v.findViewById(R.id.extra_points);
                    matchBonusContainer.setVisibility(View.VISIBLE);
                    addPointLines(breakdown.getPointsBonus(), matchBonusContainer, true, inflater);
                }

                maxPoints.setText(getString(R.string.match_points_breakdown_maxpoints, breakdown.getSummary().getMaxpoints()));

                // The joker total appears only when the summary's joker is 1.
                if (breakdown.getSummary().getJoker()==1) {
                    View jokerContainer = v.findViewById(R.id.joker);
                    jokerContainer.setVisibility(View.VISIBLE);
                    jokerPoints.setText(String.valueOf(breakdown.getSummary().getPtotalWithJoker()));
                }

                int horizontalMargin = getContext().getResources().getDimensionPixelSize(R.dimen.home_horizontal_margin);
                int marginShift = 0;
                // match not finished - scoring in progress
                if (isLive) {
                    // Live totals get a black-on-yellow, padded, centred style and a note; final
                    // totals go plain, unpadded and end-aligned, and the max-points line moves up
                    // 8 dp.
                    int color = ContextCompat.getColor(getContext(), R.color.colorBlack);

                    title.setText(R.string.match_points_breakdown_title_live);
                    totalMatchPointsLabel.setText(R.string.match_points_breakdown_total_points_live);

                    totalMatchPoints.setTextColor(color);
                    totalMatchPoints.setBackgroundResource(R.color.colorYellow);
                    totalMatchPoints.setPadding(horizontalMargin, totalMatchPoints.getPaddingTop(), horizontalMargin, totalMatchPoints.getPaddingBottom());
                    totalMatchPoints.setGravity(Gravity.CENTER);

                    jokerPoints.setTextColor(color);
                    jokerPoints.setBackgroundResource(R.color.colorYellow);
                    jokerPoints.setPadding(horizontalMargin, jokerPoints.getPaddingTop(), horizontalMargin, jokerPoints.getPaddingBottom());
                    jokerPoints.setGravity(Gravity.CENTER);

                    v.findViewById(R.id.note).setVisibility(View.VISIBLE);
                }

                // match completed - final score
                else {
                    int color = ContextCompat.getColor(getContext(), R.color.colorMatchPointsBreakdown);

                    title.setText(R.string.match_points_breakdown_title_finished);
                    totalMatchPointsLabel.setText(R.string.match_points_breakdown_total_points_finished);

                    totalMatchPoints.setTextColor(color);
                    totalMatchPoints.setBackgroundResource(android.R.color.transparent);
                    totalMatchPoints.setPadding(0, totalMatchPoints.getPaddingTop(), 0, totalMatchPoints.getPaddingBottom());
                    totalMatchPoints.setGravity(Gravity.END);

                    jokerPoints.setTextColor(color);
                    jokerPoints.setBackgroundResource(android.R.color.transparent);
                    jokerPoints.setPadding(0, jokerPoints.getPaddingTop(), 0, jokerPoints.getPaddingBottom());
                    jokerPoints.setGravity(Gravity.END);

                    marginShift = AppHelper.dipToPx(getContext(), 8) * -1;
                }
                // The margin is written into the existing params object before the dialog is laid
                // out.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) maxPoints.getLayoutParams();
                lp.setMargins(0, marginShift, 0, 0);
            }

            builder.setView(v);
            return builder.create();
        }

    }

    /**
     * Creates one MatchdayFragment per matchday. FragmentStatePagerAdapter may destroy pages and
     * keep only their saved state, and getItem builds a fresh page each time. initialLoad is
     * shared by all pages for the first-bonus alert in BonusClickListener.
     */
    private class MatchdayPagerAdapter extends FragmentStatePagerAdapter {
        boolean initialLoad = true;

        MatchdayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return matchdays.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives this adapter and the Round id at its position.
            return MatchdayFragment.newInstance(this, matchdays.get(position).getId());
        }
    }

    /**
     * Builds the navigation from the stored Rounds once their request has returned. Without a view
     * it does nothing; with no Rounds it calls the activity's back handling instead of showing an
     * empty pager.
     */
    private void loadMatchdays() {
        View v = getView();
        if (v == null) {return;}

        matchdays = realm.where(Round.class).findAll();

        if (matchdays.size()==0) {
            getActivity().onBackPressed();
        }

        else {
            // Tracks the first matchday by name when the screen opens; later pages are tracked in
            // onPageSelected.
            AppHelper.trackEvent(getContext(), "MatchPredictorFragment", "MatchPredictorFragmentByDay", AppHelper.singleMap("matchday", matchdays.get(0).getDisplayName(getResources().getBoolean(R.bool.extended_matchday_name))));

            MatchdayTitleAdapter spinnerAdapter = new MatchdayTitleAdapter(getContext(), R.layout.match_navigation_title, R.id.text1);
            spinnerAdapter.setDropDownViewResource(R.layout.match_navigation_item);
            titleSpinner.setAdapter(spinnerAdapter);

            // The pager uses the child fragment manager, so its pages are owned by this fragment.
            pagerAdapter = new MatchdayPagerAdapter(getChildFragmentManager());
            matchdayPager = (ViewPager) v.findViewById(R.id.matchdays);
            if (matchdayPager!=null) {
                matchdayPager.addOnPageChangeListener(
                        new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                AppHelper.trackEvent(getContext(), "MatchPredictorFragment", "MatchPredictorFragmentByDay", AppHelper.singleMap("matchday", matchdays.get(position).getDisplayName(getResources().getBoolean(R.bool.extended_matchday_name))));
                                // Each page change updates the spinner and the arrows.
                                updateNavigation(position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });

                matchdayPager.setAdapter(pagerAdapter);

                // scroll to the currently predictable matchday
                if (matchdayPager.getCurrentItem() == 0) {
                    // Runs only while the pager sits on the first page. The first predictable
                    // matchday is the fallback; a predictable one whose window contains now
                    // replaces it and stops the search; if the last matchday is not predictable
                    // and its window has ended, the last one is picked. Example: of 5 rounds, 2
                    // and 3 are predictable and now is inside 3's window, giving 3.
                    Date now = new Date();
                    int firstPredectionIndex = -1;

                    int length = matchdays.size();
                    for (int i = 0; i < length; i++) {
                        Round matchday = matchdays.get(i);

                        // Start and end are stored in seconds and converted to milliseconds.
                        Date predictionTimeStart = new Date(matchday.getPredictionTimeStart() * 1000L);
                        Date predictionTimeEnd = new Date(matchday.getPredictionTimeEnd() * 1000L);

                        if (matchday.isPredictable()) {
                            if (firstPredectionIndex == -1) {
                                firstPredectionIndex = i;
                            }

                            if (now.after(predictionTimeStart) && now.before(predictionTimeEnd)) {
                                firstPredectionIndex = i;
                                break;
                            }
                        } else {
                            if ((i == length-1) && (now.after(predictionTimeEnd))) {
                                firstPredectionIndex = i;
                            }
                        }
                    }

                    if (firstPredectionIndex > 0) {
                        matchdayPager.setCurrentItem(firstPredectionIndex);

                        updateNavigation(firstPredectionIndex);
                    }

                    // the first matchday stays selected
                    else {
                        // A result of 0 or -1 stays on the first page, with prev disabled.
                        prevButton.setEnabled(false);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void MatchDaysReceived(RefreshedEvent event) {
        // Builds the navigation when this request's answer arrives, without checking success, from
        // whatever Realm holds.
        if (pendingRequest == event.requestId) {
            loadMatchdays();
            setLoading(false);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void PredictionReceived(final PredictionReceivedEvent event) {
        // Second step of the login chain. A success with matching bracket values, or a failure
        // with nothing saved, reopens the activity at the end; the other cases show the overwrite
        // alert or start a store request.
        if (pendingRequest == event.requestId) {
            if (event.success) {
                UserBracket bracket = realm.where(UserBracket.class).findFirst();

                // After a merge, the overwrite alert appears when the downloaded bracket's hash or
                // user id differs from the values saved before. Accepting reopens the activity. An
                // empty saved hash skips the check.
                if ((bracket != null) && !savedAnonymousHash.equals("") && ((!savedAnonymousHash.equals(bracket.getAnonymousHash())) || (!savedMpsUserId.equals(bracket.getMpsUserId())))) {
                    AppHelper.showOverwriteAlert(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((BaseActivity) getActivity()).openActivity(getActivity().getClass());
                        }
                    });

                    return;
                }
            }

            else {
                // A failed download with a saved hash stores the predictions instead. That answer
                // reopens the activity in PredictionStored.
                if (!savedAnonymousHash.equals("")) {
                    pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.store");
                    return;
                }
            }

            ((BaseActivity) getActivity()).openActivity(getActivity().getClass());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void PredictionStored(PredictionStoredEvent event) {
        // Last step after a failed download: the store answer, success or not, reopens the
        // activity.
        if (pendingRequest == event.requestId) {
            ((BaseActivity) getActivity()).openActivity(getActivity().getClass());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void MatchPredictionMerged(MatchPredictionMergedEvent event) {
        // First step after login: saves the stored bracket's hash and user id, with null kept as
        // an empty string, then requests the prediction download answered in PredictionReceived.
        // Without a stored bracket the saved values keep their earlier contents, empty by default.
        if (pendingRequest == event.requestId) {
            UserBracket bracket = realm.where(UserBracket.class).findFirst();

            if (bracket != null) {
                savedAnonymousHash = (bracket.getAnonymousHash() != null) ? bracket.getAnonymousHash() : "";
                savedMpsUserId = (bracket.getMpsUserId() != null) ? bracket.getMpsUserId() : "";
            }

            pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.prediction");
        }
    }
}
