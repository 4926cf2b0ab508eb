/*
 * Shows the knockout-bracket step of the prediction flow. A ViewPager holds one list page per
 * stage, and each page lists that stage's matches from Realm. The user picks a winner by tapping a
 * team row, which writes the winner into the match and places that team into its slot in the next
 * stage. If the pick replaces an earlier winner, later picks that depended on that winner are
 * cleared first, and then advancePage moves the pager forward. The static fields are shared by the
 * outer fragment, the stage pages and the adapters, so onCreateView must run before any page or
 * listener touches them. Once every match has a winner, the continue button submits the bracket as
 * a queued request and waits for a PredictionStoredEvent; when a stored bracket and points exist,
 * the pages show results, points and a breakdown dialog instead.
 */
package com.bradara.predictor.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.activities.BracketPredictionShareActivity;
import com.bradara.predictor.activities.PredictBracketActivity;
import com.bradara.predictor.animation.PaddingAnimation;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.api.PredictionPoint;
import com.bradara.predictor.event.PredictionStoredEvent;
import com.bradara.predictor.model.Match;
import com.bradara.predictor.model.PointsLog;
import com.bradara.predictor.model.Prediction;
import com.bradara.predictor.model.TeamStanding;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.model.Team;
import com.bradara.predictor.ui.AnimateCheckBox;
import com.bradara.predictor.ui.BracketPairView;
import com.bradara.predictor.ui.MatchCardStatusIcon;
import com.bradara.predictor.ui.NavBlockItemView;
import com.bradara.predictor.ui.ScrollOffsetTracker;
import com.bradara.predictor.util.AppHelper;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * The static fields hold the views, pager and adapter of the most recently created bracket view.
 * Nested fragments and adapters reach them through the class instead of through a fragment
 * instance.
 */
public class BracketFragment extends BaseNavigationFragment {
    private static View topContent;
    private static View continueButton;
    public static ViewPager pager;
    public static StagePagerAdapter stagePagerAdapter;
    /**
     * Stage number of the list the user is currently scrolling, or 0 when no list has claimed the
     * scroll; only that list's onScroll mirrors its offset to the other pages.
     */
    private static int selectedStage = 0;

    /**
     * Looks the alert up by tag inside topContent, so a layout without a view tagged
     * "message_alert" makes this a no-op; the message goes into the child tagged "text".
     */
    private void showAlert(String message) {
        View alert = topContent.findViewWithTag("message_alert");
        if (alert != null) {
            ((TextView) alert.findViewWithTag("text")).setText(message);
            alert.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static so the pick listener in the adapter can clear the warning as soon as the user makes a
     * pick.
     */
    private static void hideAlert() {
        View alert = topContent.findViewWithTag("message_alert");
        if (alert != null) {
            alert.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment for page nr must already be recorded by the adapter, because its list view is
     * read right away. The scroll to the top is posted through a Handler and runs 350 ms after the
     * page change is requested.
     */
    private static void selectPage(final int nr) {
        pager.setCurrentItem(nr);

        final ListView lv = stagePagerAdapter.getStageFragment(nr).getListView();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.smoothScrollToPosition(0);
            }
        }, 350);
    }

    /**
     * Starts from regular font, dark color and no strikethrough. A standing in the wrong position
     * turns gray and struck through. For the user's picked team (winner) the font turns bold and
     * the color resets to dark: a team that actually won gets the advance icon when points is true
     * and turns blue if its position is also correct, and a team that lost turns red. Example: a
     * picked team that won with getCorrectPos false ends up bold, dark and still struck through.
     */
    private static void styleTeamText(Context context, TextView name, TeamStanding standing, boolean winner, boolean points) {
        String fontFamily = context.getString(R.string.app_font_base);
        int textColor = R.color.colorDark;
        int strikethru = 0;

        if (!standing.getCorrectPos()) {
            textColor = R.color.colorGray;
            strikethru = Paint.STRIKE_THRU_TEXT_FLAG;
        }

        if (winner) {
            fontFamily = context.getString(R.string.app_font_base_bold);
            textColor = R.color.colorDark;

            if (standing.getWon()) {
                if (points) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_advance, 0);
                }

                if (standing.getCorrectPos()) {
                    textColor = R.color.colorBlue;
                }
            } else {
                textColor = R.color.colorRed;
            }
        }

        CalligraphyUtils.applyFontToTextView(context, name, fontFamily);
        // Replaces all paint flags instead of OR-ing them, so a strikethrough left on a recycled
        // row is removed when it is not wanted.
        name.setPaintFlags(strikethru);
        name.setTextColor(ContextCompat.getColor(context, textColor));
    }

    /**
     * Does nothing for a null view. The header checkbox follows animate only while the user has no
     * stored bracket. When this is the last stage and it is being checked, the champion block is
     * filled in as well.
     */
    private static void updatePickCheckbox(View view, boolean animate, boolean last) {
        if (view != null) {
            if (hasNoUserPrediction()) {
                AnimateCheckBox check = (AnimateCheckBox) view.findViewById(com.bradara.mps.sdk.R.id.checkbox);
                check.setChecked(animate);
            }

            if (last && animate) {
                bindChampion(view);
            }
        }
    }

    /**
     * The final is the match whose stage equals the page count, which is the highest stage number.
     * The champion block shows only once that match has a predicted winner.
     */
    private static void bindChampion(View view) {
        Match finalMatch = AppHelper.getRealm()
                .where(Match.class)
                .equalTo("stage", stagePagerAdapter.getCount())
                .findFirst();

        if (finalMatch != null) {
            Team pick = finalMatch.getPredictedWinner();

            if (pick != null) {
                View champion = view.findViewById(R.id.champion_block);
                champion.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.pick_name)).setText(pick.getWebName());
                ImageView flag = (ImageView) view.findViewById(R.id.pick_flag);
                Picasso.with(view.getContext()).load(pick.getTeamLogo240Image()).into(flag);
                // Sorted by stage descending, so element 0 belongs to the highest stage that has a
                // stored prediction.
                RealmResults<Prediction> predictions = AppHelper.getRealm()
                        .where(Prediction.class)
                        .findAllSorted("stage", Sort.DESCENDING);

                if (!hasNoUserPrediction() && predictions.size() > 0) {
                    Prediction finalPred = predictions.get(0);

                    // Only after the winner has been calculated does the block switch from its
                    // title to the pick label and compare the pick with the actual winner.
                    if (finalPred.getResult().getWinnerCalculated()) {
                        Prediction pred = predictions.first();

                        view.findViewById(R.id.champion_block_title).setVisibility(View.GONE);
                        view.findViewById(R.id.pick_label).setVisibility(View.VISIBLE);

                        // Both sides are team ids. A matching id keeps the single "pick and
                        // champion" label; otherwise the pick is dimmed to 70% opacity and the
                        // actual winner's name and flag are shown beside it.
                        if (pred.getPredictedWinnerId() == pred.getMatch().getFgFeedWinnerTeamId()) {
                            // Correct winning team
                            ((TextView) view.findViewById(R.id.pick_label)).setText(R.string.bracket_final_your_pick_and_champion);
                        } else {
                            // Incorrect winning team
                            Team winner = pred.getMatch().getFgFeedWinnerTeam();

                            view.findViewById(R.id.pick_block).setAlpha(0.7f);
                            view.findViewById(R.id.winner_block).setVisibility(View.VISIBLE);

                            ((TextView) view.findViewById(R.id.winner_name)).setText(winner.getWebName());
                            ImageView wflag = (ImageView) view.findViewById(R.id.winner_flag);
                            Picasso.with(view.getContext()).load(winner.getTeamLogo240Image()).into(wflag);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the block only when the final has a predicted winner, which is the only case in which
     * bindChampion shows it.
     */
    private static void hideChampionBlock(View view) {
        Match finalMatch = AppHelper.getRealm()
                .where(Match.class)
                .equalTo("stage", stagePagerAdapter.getCount())
                .findFirst();

        if (finalMatch != null && finalMatch.getPredictedWinner() != null) {
            View champion = view.findViewById(R.id.champion_block);
            champion.setVisibility(View.GONE);
        }
    }

    /**
     * True when there is no UserBracket row, or its id is null or empty. This switches the screen
     * between editing picks and showing stored results: it decides whether rows are pickable,
     * whether the header checkbox is used, and whether scores and points appear.
     */
    private static boolean hasNoUserPrediction() {
        UserBracket user = AppHelper.getRealm()
                .where(UserBracket.class)
                .findFirst();

        return (user == null || user.getId() == null || user.getId().equals(""));
    }

    /**
     * Math.floor gives 26 and adding 32 gives 58 dp. This is used as the pager's right padding;
     * with clipToPadding off, the next page is drawn in that space.
     */
    public static int getPaddingDp() {
        return (int) Math.floor(26.66666603088379) + 32;
    }

    /**
     * Height in dp of one match card. getView uses it to compute the vertical offsets of later
     * stages.
     */
    public static int getMatchHeightDp() {
        return 159;
    }

    public static String getFragmentTag() {
        return "fragment_bracket";
    }

    /**
     * Null because the bracket is the last step of the flow; the previous step is GroupsFragment.
     */
    @Override
    public Class getNextStepClass() {
        return null;
    }

    @Override
    public Class getPreviousStepClass() {
        return GroupsFragment.class;
    }

    /**
     * The host must be a PredictBracketActivity, since its step views are read directly. Step 1
     * acts as back, and step 2 is stretched to full width and made inert while its title replaces
     * step 1's.
     */
    @Override
    public void setupStepBar() {
        PredictBracketActivity activity = (PredictBracketActivity) getActivity();
        ViewGroup.LayoutParams params;

        activity.steps.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ((NavBlockItemView) activity.step2).setNavBackgroundColor(R.color.colorLightBlue);

        activity.step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        activity.step2.setOnClickListener(null);

        params = activity.step2.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        activity.step2.setLayoutParams(params);
        activity.step1Title.setVisibility(View.GONE);
        activity.step2Title.setVisibility(View.VISIBLE);
    }

    /**
     * Runs here rather than in onCreateView because setupStepBar needs the host activity and its
     * step views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupStepBar();
    }

    /**
     * Sets the static topContent and continueButton, and setupPager sets pager and the adapter.
     * Every nested class depends on these, so they must be in place before the pages are created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bracket, container, false);

        topContent = view.findViewById(R.id.top_content);
        setupPager(view, getChildFragmentManager());

        continueButton = view.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(new ContinueClickListener(getContext()));

        // No match without a predicted winner means the bracket is complete, so the button gets
        // its enabled background; otherwise the layout's default background stays.
        if (AppHelper.getRealm().where(Match.class).isNull("predictedWinner").count() == 0) {
            continueButton.setBackgroundResource(R.drawable.bg_btn_continue);
        }

        return view;
    }

    /**
     * Puts one page per stage into the "brackets" pager of the view. StoredBracketFragment shows the
     * stored bracket in the same pager.
     */
    static void setupPager(View view, FragmentManager fragmentManager) {
        // When the view has no "brackets" pager, the static pager becomes null and the adapter is
        // left unchanged.
        pager = (ViewPager) view.findViewById(R.id.brackets);

        if (pager != null) {
            // Replaces the static adapter, so later lookups by stage index use this pager's pages.
            stagePagerAdapter = new StagePagerAdapter(fragmentManager);
            pager.setAdapter(stagePagerAdapter);
            pager.setClipToPadding(false);
            pager.setClipChildren(false);
            // Keeps every stage page alive. The page-change and scroll-sync loops fetch each stage
            // fragment by index and use its list view.
            pager.setOffscreenPageLimit(BracketFragment.stagePagerAdapter.pageCount);
            pager.setPadding(0, 0, AppHelper.dipToPx(view.getContext(), getPaddingDp()), 0);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Sync all stages views
                    int lastStage = BracketFragment.stagePagerAdapter.getCount() - 1;

                    for (int i = 0; i <= lastStage; i++) {
                        ListFragment fragment = BracketFragment.stagePagerAdapter.getStageFragment(i);

                        if (fragment != null) {
                            ArrayAdapter<Match> matches = (ArrayAdapter<Match>) fragment.getListView().getAdapter();
                            matches.notifyDataSetInvalidated();

                            if (position == i &&
                                    AppHelper.getRealm().where(Match.class).equalTo("stage", position + 1).isNull("predictedWinner").count() > 0) {
                                updatePickCheckbox(fragment.getView(), false, false);
                            }

                            if (position == i && position == lastStage) {
                                bindChampion(fragment.getView());
                            } else if (i == lastStage && position < lastStage) {
                                hideChampionBlock(fragment.getView());
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Page index i shows stage i + 1, so nextStage is both the current page's stage number and the
     * index of the following page. When the whole bracket is picked, the current header is checked
     * and the pager jumps to the last page. Otherwise the button is disabled, and the pager moves
     * one page only when the current stage is complete. Example: on page 0 with stage 1 fully
     * picked, nextStage is 1, so page 1 is selected.
     */
    private static void advancePage() {
        int pageCount = stagePagerAdapter.getCount();
        int nextStage = pager.getCurrentItem() + 1;
        Fragment frag = stagePagerAdapter.getStageFragment(pager.getCurrentItem());
        RelativeLayout view = null;

        if (frag != null) {
            view = (RelativeLayout) frag.getView();
        }

        if (AppHelper.getRealm().where(Match.class).isNull("predictedWinner").count() == 0) {
            // last is true when the current page is the final stage, which also binds the champion
            // block.
            updatePickCheckbox(view, true, nextStage == pageCount);
            continueButton.setBackgroundResource(R.drawable.bg_btn_continue);

            selectPage(pageCount - 1);
        } else {
            continueButton.setBackgroundResource(R.drawable.bg_btn_continue_disabled);

            if (AppHelper.getRealm().where(Match.class).equalTo("stage", nextStage).isNull("predictedWinner").count() == 0) {
                updatePickCheckbox(view, true, nextStage == pageCount);

                if (nextStage < pageCount) {
                    selectPage(nextStage);
                }
            }
        }
    }

    /**
     * pendingRequest holds the queued request's id so StorePredictionReceived can match the reply.
     */
    private void submitPrediction() {
        setLoading(true);
        pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.store");
    }

    /**
     * Delivered through an Otto bus. Events for other request ids are ignored. On failure only the
     * loading state is cleared and the user stays here; on success the share screen opens and the
     * host activity finishes.
     */
    @Subscribe
    public void StorePredictionReceived(PredictionStoredEvent event) {
        if (pendingRequest != event.requestId) {
            return;
        }

        setLoading(false);

        if (event.success) {
            startActivity(new Intent(getContext(), BracketPredictionShareActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Creates one page per stage. pageCount is the highest stage number among stored matches, read
     * once when the adapter is created.
     */
    public static class StagePagerAdapter extends FragmentPagerAdapter {
        final int pageCount = AppHelper.getRealm().where(Match.class).max("stage").intValue();
        /**
         * Maps page position to the page fragment that is currently instantiated, so the static
         * helpers can reach live pages.
         */
        private final SparseArray<BracketStageFragment> fragments = new SparseArray<>();

        StagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        BracketStageFragment getStageFragment(int nr) {
            return fragments.get(nr);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops the entry so getStageFragment returns null for a page that has been destroyed.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions are 0-based and stages are 1-based: position 0 becomes stage 1.
            return BracketStageFragment.newInstance(position + 1);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent may hand back a fragment the FragmentManager already holds instead of
            // calling getItem, so the map is filled here to record whichever instance is actually
            // shown.
            BracketStageFragment fragment = (BracketStageFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }
    }

    /**
     * One pager page listing the matches of a single stage, ordered by match number, with a header
     * title, a checkbox or legend button, and scroll syncing across all stage pages.
     */
    public static class BracketStageFragment extends ListFragment {
        public int stage;
        private BracketMatchAdapter adapter;
        PredictionPoint predictionPoint;
        RealmResults<Match> matches;
        private ScrollOffsetTracker scrollSync;
        private int scrollOffset = 0;

        /**
         * Set by the pick listener before it writes to Realm, so the next change notification does
         * not invalidate this list. The listener resets it after one notification.
         */
        boolean skipRefresh = false;

        public static BracketStageFragment newInstance(int stage) {
            BracketStageFragment fragment = new BracketStageFragment();
            Bundle args = new Bundle();
            args.putInt("bracket_stage", stage);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Falls back to stage 1 when the fragment has no arguments.
            stage = getArguments() != null ? getArguments().getInt("bracket_stage") : 1;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            return inflater.inflate(R.layout.fragment_bracket_stage, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            Context context = getContext();
            View view = getView();

            // Together with a stored user bracket, the presence of any PredictionPoint row
            // switches this page to results mode.
            predictionPoint = AppHelper.getRealm()
                    .where(PredictionPoint.class)
                    .findFirst();

            // A live result sorted by nr, so list position follows match-number order within the
            // stage.
            matches = AppHelper.getRealm()
                    .where(Match.class)
                    .equalTo("stage", stage)
                    .findAllSorted("nr");

            adapter = new BracketMatchAdapter(getActivity(), matches, this);
            setListAdapter(adapter);

            // The trophy background appears only on the final stage's page. The title is a string
            // resource looked up by name, e.g. stage 2 reads "brackets_stage2".
            if (view != null) {
                if (BracketFragment.stagePagerAdapter != null && stage == BracketFragment.stagePagerAdapter.getCount()) {
                    view.findViewById(R.id.trophy_bg).setVisibility(View.VISIBLE);
                }

                ((TextView) view.findViewById(com.bradara.mps.sdk.R.id.title))
                        .setText(context.getString(context.getResources().getIdentifier("brackets_stage" + String.valueOf(stage), "string", context.getPackageName())));

                // In results mode the legend button replaces the header checkbox. An already open
                // legend dialog with the same tag is dismissed before a new one is shown, so only
                // one is open.
                if (predictionPoint != null && !BracketFragment.hasNoUserPrediction()) {
                    View infoLegend = view.findViewById(R.id.info_legend);

                    infoLegend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View button) {
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            DialogFragment newFragment = (LegendDialog) manager.findFragmentByTag("bracket_prediction_legend_dialog");

                            if (newFragment != null) {
                                newFragment.dismiss();
                            }

                            newFragment = new LegendDialog();
                            newFragment.show(manager, "bracket_prediction_legend_dialog");
                        }
                    });

                    infoLegend.setVisibility(View.VISIBLE);
                    view.findViewById(com.bradara.mps.sdk.R.id.checkbox).setVisibility(View.INVISIBLE);
                }
            }

            // A fully picked stage gets its header checked; on the final stage this also binds the
            // champion block.
            if (BracketFragment.stagePagerAdapter != null) {
                if (AppHelper.getRealm()
                        .where(Match.class)
                        .equalTo("stage", stage)
                        .isNull("predictedWinner").count() == 0) {
                    updatePickCheckbox(view, true, stage == BracketFragment.stagePagerAdapter.getCount());
                }
            }

            ListView lv = getListView();
            lv.setFocusable(false);
            lv.setDividerHeight(0);
            lv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            lv.setVerticalScrollBarEnabled(false);

            // Converts the list's first visible item and child count into a pixel delta since the
            // last call.
            scrollSync = new ScrollOffsetTracker(lv);

            // Whichever list the user touches or flings claims selectedStage, and an idle state
            // releases it only if this stage holds it. Example: dragging stage 2 sets
            // selectedStage to 2, so the programmatic scrolls of stages 1 and 3 return early in
            // onScroll and do not feed back.
            lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView lv, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            if (selectedStage == stage) {
                                selectedStage = 0;
                            }
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            if (selectedStage == 0) {
                                selectedStage = stage;
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView lv, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (selectedStage != stage) {
                        return;
                    }

                    // scrollOffset accumulates the claimed list's scroll. At the top, it is reset
                    // to the top of child 0 (zero or negative); otherwise the tracker's delta is
                    // added. Other lists are moved when the offset changed by a nonzero delta, or
                    // when it is back at 0.
                    int scroll = scrollOffset;
                    int offset = scrollSync.computeScrollOffset(firstVisibleItem, visibleItemCount);

                    if (firstVisibleItem == 0) {
                        View item = lv.getChildAt(0);
                        scrollOffset = (item == null ? 0 : item.getTop());
                        offset = scrollOffset;
                    } else {
                        scrollOffset += offset;
                    }

                    if ((scroll != scrollOffset && offset != 0) || scrollOffset == 0) {
                        for (int i = 0; i < BracketFragment.stagePagerAdapter.getCount(); i++) {
                            BracketStageFragment fragment = BracketFragment.stagePagerAdapter.getStageFragment(i);

                            // Each other page is placed with its item 0 at the same offset. This
                            // relies on every page being alive, since a null fragment here would
                            // not be skipped.
                            if (fragment.stage != stage) {
                                fragment.getListView().setSelectionFromTop(0, scrollOffset);
                            }
                        }
                    }
                }
            });

            // Added each time the view is set up and removed in onDestroyView, so a listener does
            // not outlive the list it refreshes.
            matches.addChangeListener(new MatchesChangeListener());
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            matches.removeAllChangeListeners();
        }

        /**
         * Refreshes the list when stored matches change, except for the single notification that
         * skipRefresh suppresses.
         */
        private class MatchesChangeListener implements RealmChangeListener<RealmResults<Match>> {
            @Override
            public void onChange(RealmResults<Match> changedMatches) {
                if (!skipRefresh) {
                    adapter.notifyDataSetInvalidated();
                }

                skipRefresh = false;
            }
        }
    }

    /**
     * Binds one BracketPairView per match with a row for each team. pickable is fixed when the
     * adapter is created, based on whether the user has a stored bracket.
     */
    public static class BracketMatchAdapter extends ArrayAdapter<Match> {
        final BracketStageFragment owner;
        boolean pickable = false;

        BracketMatchAdapter(Context context, List<Match> items, BracketStageFragment fragment) {
            super(context, 0, items);
            owner = fragment;
            pickable = BracketFragment.hasNoUserPrediction();
        }

        /**
         * Resets the checkbox, listeners, background, font, paint flags and drawables first,
         * because convertView may carry state from another match.
         */
        private void bindTeamRow(final Match match, final Team team, View cont, int avatarViewId, int nameViewId,
                                 int rowViewId, final AnimateCheckBox checkBox, final AnimateCheckBox otherCheckBox) {
            View root = cont.findViewById(rowViewId);
            ImageView flag = (ImageView) cont.findViewById(avatarViewId);
            TextView name = (TextView) cont.findViewById(nameViewId);

            checkBox.setEnabled(false);
            checkBox.setOnClickListener(null);
            root.setOnClickListener(null);
            root.setBackgroundResource(R.color.colorWhite);

            CalligraphyUtils.applyFontToTextView(getContext(), name, getContext().getString(R.string.app_font_base_bold));
            name.setPaintFlags(0);
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            if (team != null) {
                Picasso.with(getContext()).load(team.getTeamLogo240Image()).into(flag);
                name.setText(team.getWebName());
                name.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGray));

                boolean checked = false;
                Team predictedWinner = match.getPredictedWinner();

                // Compares team ids, so the row is checked and blue only for the predicted
                // winner's team.
                if (predictedWinner != null && predictedWinner.getTeamId() == team.getTeamId()) {
                    checked = true;
                    name.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlue));
                }

                checkBox.setChecked(checked);

                // Picking is enabled only when pickable is true and both teams are known. A row
                // with an empty slot stays inert.
                if (pickable && match.getTeam1() != null && match.getTeam2() != null) {
                    checkBox.setEnabled(true);
                    checkBox.setOnClickListener(new MatchPickClickListener(team, match, checkBox, otherCheckBox));
                    root.setOnClickListener(new CheckboxClickListener(checkBox));
                    root.setBackgroundResource(R.drawable.bg_white);
                }
            } else {
                // Empty slot: grey placeholder flag, blank name and an unchecked box.
                flag.setImageResource(R.drawable.flag_empty_grey);
                name.setText("");
                checkBox.setChecked(false);
            }
        }

        /**
         * Forwards a tap anywhere on the row to the checkbox, so both share
         * MatchPickClickListener.
         */
        class CheckboxClickListener implements View.OnClickListener {
            private final AnimateCheckBox checkBox;

            CheckboxClickListener(AnimateCheckBox checkBox) {
                this.checkBox = checkBox;
            }

            @Override
            public void onClick(View v) {
                this.checkBox.performClick();
            }
        }

        /**
         * Updates both rows of the pair at once, then stores the pick. Tapping the team that is
         * already picked only repeats the visual update.
         */
        class MatchPickClickListener implements View.OnClickListener {
            private final Team team;
            private final Match match;
            private final AnimateCheckBox checkBox;
            private final AnimateCheckBox otherCheckBox;

            MatchPickClickListener(Team team, Match match, AnimateCheckBox checkBox, AnimateCheckBox otherCheckBox) {
                this.team = team;
                this.match = match;
                this.checkBox = checkBox;
                this.otherCheckBox = otherCheckBox;
            }

            @Override
            public void onClick(View button) {
                // Hide Alert
                hideAlert();

                this.checkBox.setChecked(true);

                // Expects each checkbox's parent to be a RelativeLayout with a child tagged
                // "name".
                RelativeLayout cont = (RelativeLayout) this.checkBox.getParent();

                TextView nameText = (TextView) cont.findViewWithTag("name");
                nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlue));

                this.otherCheckBox.setChecked(false);
                cont = (RelativeLayout) this.otherCheckBox.getParent();
                nameText = (TextView) cont.findViewWithTag("name");
                nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGray));

                // Check if we are changing a previous prediction. If true, reset next stage automatically
                Team currentTeam = match.getPredictedWinner();

                if (currentTeam == null || currentTeam.getTeamId() != this.team.getTeamId()) {
                    // New or Changed Team
                    int nextStage = match.getStage() + 1;
                    int nr = match.getNr();
                    // Two adjacent matches feed one match in the next stage. For example, nr 3
                    // gives ceil(1.5) = 2; odd numbers fill team1 and even numbers fill team2, so
                    // matches 3 and 4 meet in next-stage match 2.
                    int nextNr = (int) Math.ceil(nr / 2F);

                    // The stores below trigger a Realm notification; this flag stops this page's
                    // listener from invalidating its list once.
                    owner.skipRefresh = true;

                    // Uses the previous winner before it is overwritten. On a first pick
                    // currentTeam is null and nothing is cleared.
                    clearDownstream(nextStage, currentTeam);

                    Match next = AppHelper.getRealm().where(Match.class)
                            .equalTo("stage", nextStage)
                            .equalTo("nr", nextNr)
                            .findFirst();

                    // The winner and the next-stage slot are written in one transaction. On the
                    // final stage next is null, so only the winner is set.
                    AppHelper.getRealm().beginTransaction();
                    match.setPredictedWinner(this.team);

                    if (next != null) {
                        if (nr % 2 == 1) {
                            next.setTeam1(this.team);
                        } else {
                            next.setTeam2(this.team);
                        }
                    }

                    AppHelper.getRealm().commitTransaction();

                    advancePage();
                }
            }
        }

        /**
         * Recursive. For each match in the given stage that holds the replaced winner, later
         * stages are cleared first using that match's own predicted winner. Then its winner is
         * nulled and the slot holding the replaced team is emptied. Example: changing a stage 1
         * pick from A to B removes A and its winner W from stage 2, then W from stage 3, and so
         * on. Recursion ends at a null winner or a stage with no matching match.
         */
        private void clearDownstream(int stage, Team replacedWinner) {
            if (replacedWinner != null) {
                List<Match> next = AppHelper.getRealm()
                        .where(Match.class)
                        .equalTo("stage", stage)
                        .beginGroup()
                        .equalTo("team1.teamId", replacedWinner.getTeamId())
                        .or()
                        .equalTo("team2.teamId", replacedWinner.getTeamId())
                        .endGroup()
                        .findAll();

                for (int i = next.size() - 1; i >= 0; i--) {
                    Match nextMatch = next.get(i);

                    // Must run before the winner is set to null below, because it needs that
                    // winner to know which team to remove further on.
                    clearDownstream(stage + 1, nextMatch.getPredictedWinner());

                    AppHelper.getRealm().beginTransaction();
                    nextMatch.setPredictedWinner(null);

                    // Clears only one slot, checking team1 first.
                    if (nextMatch.getTeam1() != null && nextMatch.getTeam1().getTeamId() == replacedWinner.getTeamId()) {
                        nextMatch.setTeam1(null);
                    } else if (nextMatch.getTeam2() != null && nextMatch.getTeam2().getTeamId() == replacedWinner.getTeamId()) {
                        nextMatch.setTeam2(null);
                    }

                    AppHelper.getRealm().commitTransaction();
                }
            }
        }

        /**
         * Builds the card, binds both team rows, adds results in results mode, and animates
         * padding so cards sit at positions that depend on the stage and the current page.
         */
        @SuppressLint("SetTextI18n")
        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            Match match = getItem(position);
            View view = convertView;
            int viewType = 0;
            BracketPairView pairView;

            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.bracket_match, parent, false);
            }

            pairView = (BracketPairView) view;

            // Bit 1 is set on every stage after the first. On all but the final stage, even
            // positions add 4 and odd positions add 2. Example: stage 2 of 4 at position 1 gives 1
            // | 2 = 3.
            if (owner.stage > 1) {
                viewType |= 1;
            }

            if (BracketFragment.stagePagerAdapter != null && owner.stage < BracketFragment.stagePagerAdapter.getCount()) {
                viewType |= (position % 2 == 0 ? 4 : 2);
            }

            pairView.setType(viewType);

            AnimateCheckBox checkBox1 = (AnimateCheckBox) pairView.findViewById(R.id.winner1);
            AnimateCheckBox checkBox2 = (AnimateCheckBox) pairView.findViewById(R.id.winner2);

            bindTeamRow(match, match.getTeam1(), pairView, R.id.icon1, R.id.name1, R.id.row1, checkBox1, checkBox2);
            bindTeamRow(match, match.getTeam2(), pairView, R.id.icon2, R.id.name2, R.id.row2, checkBox2, checkBox1);

            // Results mode: the checkboxes are hidden and a score line is shown.
            if (owner.predictionPoint != null && !BracketFragment.hasNoUserPrediction()) {
                checkBox1.setVisibility(View.GONE);
                checkBox2.setVisibility(View.GONE);

                TextView result = (TextView) pairView.findViewById(R.id.result);
                result.setVisibility(View.VISIBLE);

                // Match numbers are stored as matchNumber on the prediction, so stage and nr
                // identify it.
                final Prediction prediction = AppHelper.getRealm()
                        .where(Prediction.class)
                        .equalTo("stage", match.getStage())
                        .equalTo("matchNumber", match.getNr())
                        .findFirst();

                // Points, the overlay and styling appear only once the result is calculated. The
                // click re-checks this on the live prediction before opening a single points
                // dialog under its tag.
                if (prediction != null && prediction.getResult() != null && prediction.getResult().getCalculated()) {
                    pairView.findViewById(R.id.points_block).setVisibility(View.VISIBLE);

                    View overlay = pairView.findViewById(R.id.overlay);

                    overlay.setVisibility(View.VISIBLE);
                    overlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (prediction.getResult() != null && prediction.getResult().getCalculated()) {
                                FragmentManager manager = owner.getActivity().getSupportFragmentManager();
                                DialogFragment newFragment = (PointsDetailDialog) manager.findFragmentByTag("points_detail_dialog");

                                if (newFragment != null) {
                                    newFragment.dismiss();
                                }

                                newFragment = new PointsDetailDialog();

                                ((PointsDetailDialog) newFragment).setPrediction(prediction);
                                newFragment.show(manager, "points_detail_dialog");
                            }
                        }
                    });

                    ((TextView) pairView.findViewById(R.id.points))
                            .setText("+" + String.valueOf(prediction.getResult().getPoints()));

                    // The check icon marks a pick whose predicted winner id equals the actual feed
                    // winner id.
                    if (prediction.getResult().getWinnerCalculated() && prediction.getPredictedWinnerId() == prediction.getMatch().getFgFeedWinnerTeamId()) {
                        MatchCardStatusIcon icon = (MatchCardStatusIcon) pairView.findViewById(R.id.status);
                        icon.setState(1);
                        icon.setVisibility(View.VISIBLE);
                    }

                    if (prediction.getResult().getWinnerCalculated()) {
                        BracketFragment.styleTeamText(getContext(), (TextView) pairView.findViewById(R.id.name1), prediction.getResult().getTeam1(), (prediction.getTeam1Id() == prediction.getPredictedWinnerId()), true);
                        BracketFragment.styleTeamText(getContext(), (TextView) pairView.findViewById(R.id.name2), prediction.getResult().getTeam2(), (prediction.getTeam2Id() == prediction.getPredictedWinnerId()), true);
                    }
                }

                // An empty or null display score shows "?", e.g. "2 - ?".
                if (prediction != null && prediction.getMatch() != null) {
                    String score1 = prediction.getMatch().getDisplay1();
                    String score2 = prediction.getMatch().getDisplay2();

                    score1 = (score1 == null || score1.equals("")) ? "?" : score1;
                    score2 = (score2 == null || score2.equals("")) ? "?" : score2;

                    result.setText(score1 + " - " + score2);
                }
            }

            // Pages at or right of the current page are padded downward so later stages start
            // lower. Example with no margin, current page 0 and stage page 2: the first card's top
            // offset is dp(318) / 2, and each other card gets dp(318). stagePage is 0-based.
            if (BracketFragment.stagePagerAdapter != null) {
                int maxStage = BracketFragment.stagePagerAdapter.getCount();
                int stagePage = owner.stage - 1;
                int currentPage = BracketFragment.pager.getCurrentItem();
                int margin = 0;

                // In results mode each stage step adds 40 dp on top of the card heights.
                if (owner.predictionPoint != null && !BracketFragment.hasNoUserPrediction()) {
                    margin = AppHelper.dipToPx(getContext(), 40);
                }

                // Position based offset
                if (stagePage > 0 && stagePage >= currentPage && currentPage <= maxStage - 1) {
                    int topOffset;

                    // On the current page itself (stagePage equals currentPage), cards after the
                    // first get a top offset of 0.
                    if (position == 0) {
                        topOffset = (AppHelper.dipToPx(getContext(), BracketFragment.getMatchHeightDp() * stagePage) / 2) + (margin * (stagePage));
                    } else {
                        topOffset = (AppHelper.dipToPx(getContext(), BracketFragment.getMatchHeightDp() * (stagePage - currentPage)))
                                + ((stagePage - currentPage) * margin);
                    }

                    int bottomOffset = AppHelper.dipToPx(getContext(), 16);

                    pairView.setMidpointCorrection(margin);

                    if (position == getCount() - 1 && stagePage > currentPage) {
                        // Integer division: 159 / 2 is 79 dp, added below the last card of pages
                        // right of the current one.
                        int offset = AppHelper.dipToPx(getContext(), BracketFragment.getMatchHeightDp() / 2);
                        bottomOffset += offset;
                        pairView.setMidpointCorrection(margin + offset);
                    }

                    // Animates the padding change over 300 ms.
                    pairView.startAnimation(new PaddingAnimation(pairView, 300, topOffset, bottomOffset));
                }

                if (currentPage == stagePage && stagePage == 0) {
                    pairView.setMidpointCorrection(margin);
                }
                
                // When the final page is current, it gets a fixed 240 dp top padding, or 250 dp in
                // results mode. If the block above also ran, this later startAnimation replaces
                // that animation.
                if (currentPage == stagePage && stagePage == maxStage - 1) {
                    pairView.setMidpointCorrection(margin);

                    int topOffset = AppHelper.dipToPx(getContext(), 240 + (owner.predictionPoint != null && !BracketFragment.hasNoUserPrediction() ? 10 : 0));
                    int bottomOffset = AppHelper.dipToPx(getContext(), 16);

                    pairView.startAnimation(new PaddingAnimation(pairView, 300, topOffset, bottomOffset));
                }
            }

            return view;
        }
    }

    /**
     * Compares the predicted pair with the actual home and away teams and lists the point rows
     * from the result log. setPrediction must be called before show; after recreation the
     * prediction is looked up again.
     */
    public static class PointsDetailDialog extends DialogFragment {
        Prediction prediction;

        public void setPrediction(Prediction prediction) {
            this.prediction = prediction;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // A dialog the system recreates, as after a rotation, finds its prediction again by
            // stage and match number.
            outState.putInt("stage", prediction.getStage());
            // Stage and match number are the same pair the adapter uses to find a prediction.
            outState.putInt("match_number", prediction.realmGet$matchNumber());
        }

        /**
         * Bold blue for the winning side, regular gray otherwise.
         */
        private void styleNameText(Context context, TextView name, boolean winner) {
            if (winner) {
                CalligraphyUtils.applyFontToTextView(context, name, context.getString(R.string.app_font_base_bold));
                name.setTextColor(ContextCompat.getColor(context, R.color.colorBlue));
            } else {
                CalligraphyUtils.applyFontToTextView(context, name, context.getString(R.string.app_font_base));
                name.setTextColor(ContextCompat.getColor(context, R.color.colorGray));
            }
        }

        /**
         * Uses the first log entry of the given type. With a title, a line is always added and
         * shows 0 when no log exists. With title 0, a line appears only when a log exists; it is
         * titled with the log's own text and shows the subtitle.
         */
        private void addPointsRow(LayoutInflater inflater, ViewGroup cont, String key, int title) {
            PointsLog log = prediction.getResult().getLog().where().equalTo("type", key).findFirst();

            if (title != 0 || log != null) {
                int points = 0;

                if (log != null) {
                    points = log.getPoints();
                }

                // log is non-null whenever title is 0, because of the check above, so
                // log.getLog() is reached only with a log. Lines titled from a log show the
                // subtitle.
                addPointsLine(inflater, cont, title == 0 ? log.getLog() : getResources().getString(title), points, title == 0);
            }
        }

        /**
         * Positive values get a "+" and blue text; zero or negative values are shown unsigned or
         * with their own sign in the default color, e.g. "0" or "-2".
         */
        @SuppressLint("SetTextI18n")
        private void addPointsLine(LayoutInflater inflater, ViewGroup cont, String title, int value, boolean showSubtitle) {
            View lineView = inflater.inflate(R.layout.dialog_bracket_prediction_points_detail_line, cont, false);

            ((TextView) lineView.findViewById(com.bradara.mps.sdk.R.id.title)).setText(title);

            if (showSubtitle) {
                lineView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                lineView.findViewById(R.id.subtitle).setVisibility(View.VISIBLE);
            }

            TextView points = (TextView) lineView.findViewById(R.id.points);
            String prepend = "";

            if (value > 0) {
                prepend = "+";
                points.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlue));
            }

            points.setText(prepend + String.valueOf(value));
            cont.addView(lineView);
        }

        @SuppressLint("SetTextI18n")
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Recreated dialog: the prediction is found again from the saved stage and match
            // number.
            if (savedInstanceState != null) {
                prediction = AppHelper.getRealm().where(Prediction.class)
                        .equalTo("stage", savedInstanceState.getInt("stage"))
                        .equalTo("matchNumber", savedInstanceState.getInt("match_number"))
                        .findFirst();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View pointsDetail = inflater.inflate(R.layout.dialog_bracket_prediction_points_detail, null);
            String pointsKey = "";

            AppHelper.trackEvent(getContext(), "BracketFragment", "BracketPredictionPointsDetailDialogFragment", null);

            pointsDetail.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });

            Context context = pointsDetail.getContext();

            if (prediction.getResult().getWinnerCalculated() && prediction.getPredictedWinnerId() == prediction.getMatch().getFgFeedWinnerTeamId()) {
                MatchCardStatusIcon icon = (MatchCardStatusIcon) pointsDetail.findViewById(R.id.correct);
                icon.setState(1);
                icon.setVisibility(View.VISIBLE);
            }

            // Teams
            Picasso.with(context).load(prediction.getTeam1().getTeamLogo240Image()).into((ImageView) pointsDetail.findViewById(R.id.pred_icon1));
            Picasso.with(context).load(prediction.getTeam2().getTeamLogo240Image()).into((ImageView) pointsDetail.findViewById(R.id.pred_icon2));
            // The result column uses the match's feed home and away teams, which may differ from
            // the predicted pair.
            Picasso.with(context).load(prediction.getMatch().getFgFeedHomeTeam().getTeamLogo240Image()).into((ImageView) pointsDetail.findViewById(R.id.res_icon1));
            Picasso.with(context).load(prediction.getMatch().getFgFeedAwayTeam().getTeamLogo240Image()).into((ImageView) pointsDetail.findViewById(R.id.res_icon2));

            TextView predName1 = (TextView) pointsDetail.findViewById(R.id.pred_name1);
            TextView predName2 = (TextView) pointsDetail.findViewById(R.id.pred_name2);
            TextView resName1 = (TextView) pointsDetail.findViewById(R.id.res_name1);
            TextView resName2 = (TextView) pointsDetail.findViewById(R.id.res_name2);

            predName1.setText(prediction.getTeam1().getWebName());
            predName2.setText(prediction.getTeam2().getWebName());
            resName1.setText(prediction.getMatch().getFgFeedHomeTeam().getWebName());
            resName2.setText(prediction.getMatch().getFgFeedAwayTeam().getWebName());

            // First holds the predicted winner for styling the left column; it is then reused for
            // the actual winner on the right.
            int winnerId = prediction.getPredictedWinnerId();

            // Once the winner is calculated, the standings drive the styling; points is false, so
            // no advance icon appears in the dialog.
            if (prediction.getResult().getWinnerCalculated()) {
                BracketFragment.styleTeamText(context, predName1, prediction.getResult().getTeam1(), (prediction.getTeam1Id() == winnerId), false);
                BracketFragment.styleTeamText(context, predName2, prediction.getResult().getTeam2(), (prediction.getTeam2Id() == winnerId), false);
            } else {
                styleNameText(context, predName1, (prediction.getTeam1Id() == winnerId));
                styleNameText(context, predName2, (prediction.getTeam2Id() == winnerId));
            }

            winnerId = prediction.getMatch().getFgFeedWinnerTeamId();

            styleNameText(context, resName1, (prediction.getMatch().getFgFeedHomeTeamId() == winnerId));
            styleNameText(context, resName2, (prediction.getMatch().getFgFeedAwayTeamId() == winnerId));

            ViewGroup cont = (ViewGroup) pointsDetail.findViewById(R.id.main_content);

            // Maps stage 1 to 4 to the log type for advancing from that stage; any other stage
            // leaves the key empty.
            switch (prediction.getStage()) {
                case 4:
                    // Final stage
                    pointsKey = "tournament_winner";
                    break;
                case 3:
                    // Semi Finals stage
                    pointsKey = "correct_team_final";
                    break;
                case 2:
                    // Quarter Finals stage
                    pointsKey = "correct_team_sf";
                    break;
                case 1:
                    // Round of 16 stage
                    pointsKey = "correct_team_qf";
                    break;
            }

            // The log of that type names a team. That team's correct-position flag decides whether
            // the predicted team earned the stage reward; a log naming anything other than team1
            // falls back to team2's standing.
            boolean wonPredictedTeam = false;
            PointsLog winnerLog = prediction.getResult().getLog().where()
                    .equalTo("type", pointsKey)
                    .findFirst();

            if (winnerLog != null) {
                int advancingTeam = winnerLog.getTeamId();

                if (advancingTeam == prediction.getTeam1Id()) {
                    wonPredictedTeam = prediction.getResult().getTeam1().getCorrectPos();
                } else {
                    wonPredictedTeam = prediction.getResult().getTeam2().getCorrectPos();
                }
            }

            // Stage 1 adds one line that sums every round-of-16 log and lists the named teams
            // separated by ", ". Example: logs of 2 points for both teams give "Name1, Name2" and
            // 4.
            if (prediction.getStage() == 1) {
                RealmResults<PointsLog> roundResult = prediction.getResult().getLog().where()
                        .equalTo("type", "correct_team_round_16")
                        .findAll();

                int teamsPoints = 0;
                String teamsString = "";

                for (PointsLog points : roundResult) {
                    teamsPoints += points.getPoints();
                    teamsString += (teamsString.equals("") ? "" : ", ");

                    if (points.getTeamId() == prediction.getTeam1Id()) {
                        teamsString += prediction.getTeam1().getWebName();
                    }

                    if (points.getTeamId() == prediction.getTeam2Id()) {
                        teamsString += prediction.getTeam2().getWebName();
                    }
                }

                addPointsLine(inflater, cont, getResources().getString(R.string.bracket_points_breakdown_r16, teamsString),
                        teamsPoints, false);
            }

            // The final lists winner and runner-up rows. Other stages pass "dummy" instead of the
            // key when the team did not earn the reward, so the titled row shows 0 unless a log of
            // that type exists.
            if (prediction.getStage() == 4) {
                this.addPointsRow(inflater, cont, "tournament_winner", R.string.bracket_points_breakdown_tournament_winner);
                this.addPointsRow(inflater, cont, "runner_up_winner", R.string.bracket_points_breakdown_runner_up);
            } else {
                this.addPointsRow(inflater, cont, wonPredictedTeam ? pointsKey : "dummy", R.string.bracket_points_breakdown_winner);
            }

            // The bonus row always appears, showing 0 without a log.
            this.addPointsRow(inflater, cont, "correct_knockout_bracket", R.string.bracket_points_breakdown_bonus);

            // When the reward was not earned, any log of that key is listed untitled with its own
            // text.
            if (!wonPredictedTeam) {
                this.addPointsRow(inflater, cont, pointsKey, 0);
            }

            ((TextView) pointsDetail.findViewById(R.id.total_points)).setText("+" + String.valueOf(prediction.getResult().getPoints()));

            builder.setView(pointsDetail);

            return builder.create();
        }
    }

    /**
     * Static legend. Three sample lines get a strikethrough OR-ed onto their existing paint flags.
     */
    public static class LegendDialog extends DialogFragment {
        private void strikeThrough(View dialog, int id) {
            TextView line = (TextView) dialog.findViewById(id);
            line.setPaintFlags(line.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View legend = inflater.inflate(R.layout.dialog_bracket_prediction_legend, null);

            legend.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });

            strikeThrough(legend, R.id.strike_thru_1);
            strikeThrough(legend, R.id.strike_thru_2);
            strikeThrough(legend, R.id.strike_thru_3);

            builder.setView(legend);

            return builder.create();
        }
    }

    /**
     * Inner class so it can call showAlert and submitPrediction. Any match without a winner shows
     * the warning and stops; otherwise a confirm dialog is shown and its positive button submits.
     */
    public class ContinueClickListener implements View.OnClickListener {
        final Context context;

        ContinueClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            boolean hasMissingPicks = (AppHelper.getRealm()
                    .where(Match.class)
                    .isNull("predictedWinner")
                    .count() > 0);

            if (hasMissingPicks) {
                showAlert(getResources().getString(R.string.brackets_warning));
                return;
            }

            new AlertDialog.Builder(context)
                    .setMessage(R.string.sure_alert_message)
                    .setTitle(R.string.sure_alert_title)
                    .setPositiveButton(R.string.sure_alert_submit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            submitPrediction();
                        }
                    })
                    .setNegativeButton(R.string.sure_alert_cancel, null).show();
        }
    }
}
