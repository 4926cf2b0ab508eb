/*
 * Shows the signed-in user's leagues in a RecyclerView: own leagues first, then other leagues,
 * then one footer row that holds a banner. loadLeagues enqueues a paged API request and keeps its
 * id in pendingRequest; LeaguesReceived accepts only the event carrying that id and appends the
 * returned rows to LeaguesAdapter. The more button on the last own-league row asks for the next
 * page, starting at the current own-league count. The join and create buttons open
 * LeagueJoinDialog, and when it reports a finished action the list is cleared and the first page
 * is requested again. Without a signed-in user only a login prompt is shown, and the adapter and
 * list are never set up.
 */
package com.bradara.predictor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.activities.MatchPredictorActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.ProfileDataEvent;
import com.bradara.predictor.model.League;
import com.bradara.predictor.model.LeaderboardEntry;
import com.bradara.predictor.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class LeaguesFragment extends BaseShareFragment implements View.OnClickListener,
        MatchPredictorActivity.ReselectListener, LeagueJoinDialog.LeagueActionListener {

    /**
     * Created in onCreateView only when a user is signed in; otherwise it stays null.
     */
    LeaguesAdapter adapter;
    /**
     * Set only on the signed-in path of onCreateView, which is why onReselected checks it for
     * null.
     */
    RecyclerView leaguesList;

    /**
     * The id from enqueueRequest replaces pendingRequest, so a reply to any earlier request no
     * longer matches and is dropped by LeaguesReceived. The loading state set here is cleared in
     * LeaguesReceived.
     */
    private void loadLeagues(int offset, int limit) {
        setLoading(true);
        Bundle bundle = new Bundle();
        bundle.putInt("api.service.offset", offset);
        bundle.putInt("api.service.limit", limit);
        pendingRequest = ApiRequestService.enqueueRequest(getContext(),
                "api.service.action_leagues_list", bundle);
    }

    /**
     * Picks the left-hand drawable from a trend code: 1 shows the up icon, 2 the down icon, and
     * any other value the equal icon. PrivateLeagueLeaderboardFragment uses it for its rows too.
     */
    public static void setTrendIcon(TextView tv, int value) {
        int resource = (value == 1 ? R.drawable.ic_league_up :
                value == 2 ? R.drawable.ic_league_down :
                        R.drawable.ic_league_eq);
        tv.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
    }

    /**
     * Otto delivers every ProfileDataEvent here, so the request-id check keeps only the reply to
     * the latest loadLeagues call.
     */
    @Subscribe
    public void LeaguesReceived(ProfileDataEvent event) {
        if (pendingRequest != event.requestId) {
            return;
        }
        setLoading(false);
        // A reply with no leagues only ends the loading state and leaves the list as it was.
        if (event.leagues != null) {
            View view = getView();
            if (view != null) {
                // The empty note is hidden once either list has a league; nothing here shows it
                // again.
                if (!event.leagues.getPrivateLeagues().isEmpty() ||
                        !event.leagues.getPublicLeagues().isEmpty()) {
                    view.findViewById(R.id.empty_note).setVisibility(View.GONE);
                }
            }
            // Own leagues are inserted ahead of the other leagues, so the order of these two calls
            // does not change row positions. If the list was empty, this call also inserts the
            // footer row.
            adapter.addMyLeagues(event.leagues.getPrivateLeagues());
            List<League> leagues = event.leagues.getPublicLeagues();
            if (leagues != null && !leagues.isEmpty()) {
                adapter.addOtherLeagues(leagues);
            }
            // The adapter's flag is set once the server reports no more rows. Its more button shows
            // while the flag is false.
            adapter.setAllLoaded(!event.leagues.getHasMoreItems());
        }
    }

    @Override
    protected String getShareText() {
        return "MatchPredictorLeaguesFragment";
    }

    /**
     * Called by LeagueJoinDialog after its API action succeeds. Creating a league sends two
     * tracking events; after either action the list is rebuilt from offset 0.
     */
    @Override
    public void onActionCompleted(String action) {
        if (action.equals("api.service.action_league_create")) {
            AppHelper.trackAdjustEvent("Leagues Created");
            AppHelper.trackAdjustEvent("Leagues Created - Unique");
        }
        // The adapter only appends, so the old rows must be removed first or the reloaded page
        // would be added a second time.
        adapter.clearLeagues();
        // The first page holds 4 rows, the same size as the initial load in onActivityCreated.
        loadLeagues(0, 4);
    }

    @Override
    public void onReselected() {
        if (leaguesList != null) {
            leaguesList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No request is made for a signed-out user, whose view shows the login prompt instead of
        // the list.
        if (MPSApiClient.getCurrentUser() != null) {
            loadLeagues(0, 4);
        }
    }

    /**
     * Maps the tapped button to an API action, a tracking event name and dialog text resources.
     * Only create sets a description, so join passes 0 for it. Any other view id leaves action
     * null and the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        String action = null;
        String event = null;
        int titleRes = 0;
        int subtitleRes = 0;
        int descRes = 0;
        int hintRes = 0;
        int submitRes = 0;
        switch (v.getId()) {
            case R.id.join_league:
                action = "api.service.action_league_join";
                event = "LeaguesJoin";
                titleRes = R.string.leagues_dialog_join_title;
                subtitleRes = R.string.leagues_dialog_join_subtitle;
                hintRes = R.string.leagues_dialog_join_input_hint;
                submitRes = R.string.leagues_dialog_join_submit;
                break;
            case R.id.create_league:
                action = "api.service.action_league_create";
                event = "LeaguesCreate";
                titleRes = R.string.leagues_dialog_create_title;
                subtitleRes = R.string.leagues_dialog_create_subtitle;
                hintRes = R.string.leagues_dialog_create_input_hint;
                descRes = R.string.leagues_dialog_create_input_description;
                submitRes = R.string.leagues_dialog_create_submit;
                break;
        }
        if (action != null) {
            AppHelper.trackEvent(getContext(), "MatchPredictorLeaguesFragment", event, null);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                // Any dialog left under the shared tag is dismissed first, so at most one league
                // dialog is open.
                DialogFragment old = (DialogFragment) fm.findFragmentByTag("league_dialog");
                if (old != null) {
                    old.dismiss();
                }
                LeagueJoinDialog dialog = new LeagueJoinDialog();
                dialog.setActionListener(this);
                dialog.setApiAction(action);
                dialog.setTextResources(titleRes, subtitleRes, hintRes, descRes, submitRes);
                dialog.show(fm, "league_dialog");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_match_leagues, container, false);
        View login = root.findViewById(R.id.login);
        View buttons = root.findViewById(R.id.buttons);
        // The same signed-in check as onActivityCreated decides between the list with its buttons
        // and the login prompt.
        if (MPSApiClient.getCurrentUser() != null) {
            root.findViewById(R.id.create_league).setOnClickListener(this);
            root.findViewById(R.id.join_league).setOnClickListener(this);
            leaguesList = (RecyclerView) root.findViewById(R.id.leagues);
            leaguesList.setHasFixedSize(true);
            leaguesList.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new LeaguesAdapter();
            leaguesList.setAdapter(adapter);
            buttons.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
        } else {
            buttons.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, MPSLoginActivity.class);
                        // The login screen is started from the activity with request code 100, so
                        // the result goes to the activity's onActivityResult and not to this
                        // fragment.
                        activity.startActivityForResult(intent, 100);
                    }
                }
            });
        }
        return root;
    }

    /**
     * Rows are laid out as own leagues at positions 0 to m-1, other leagues at m to m+o-1, then
     * the footer as the last row. For example, 3 own and 2 other leagues give 6 rows, with the
     * footer at position 5.
     */
    private class LeaguesAdapter extends RecyclerView.Adapter {

        private List<League> otherLeagues = new ArrayList<>();
        private List<League> myLeagues = new ArrayList<>();
        /**
         * True once the server reports no more pages; LeagueHolder then hides the more button.
         */
        private boolean allLoaded = false;

        LeaguesAdapter() {
        }

        /**
         * Maps an adapter position to a league, or to null past the end. With 3 own and 2 other
         * leagues, position 4 gives pos 1 and otherLeagues[1], while position 5 (the footer) gives
         * pos 2 and returns null.
         */
        @Nullable
        private League getLeagueAt(int position) {
            int myCount = myLeagues.size();
            League league = null;
            if (myCount > position) {
                league = myLeagues.get(position);
            } else {
                int pos = position - myCount;
                league = otherLeagues.size() > pos ? otherLeagues.get(pos) : null;
            }
            return league;
        }

        private ViewGroup inflateItem(ViewGroup parent, int resId) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return (ViewGroup) inflater.inflate(resId, parent, false);
        }

        /**
         * View type 0 gets a league card; every other type, in practice the footer's 100, gets a
         * footer holder.
         */
        public BaseHolder createHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new LeagueHolder(inflateItem(parent, R.layout.league_item));
            } else {
                return new FooterHolder(inflateItem(parent, R.layout.league_item_footer));
            }
        }

        /**
         * notifyDataSetChanged covers the footer too, since getItemCount drops to 0 once both
         * lists are empty.
         */
        void clearLeagues() {
            myLeagues.clear();
            otherLeagues.clear();
            notifyDataSetChanged();
        }

        public void bindHolder(BaseHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * Appends after the existing own leagues, ahead of the other leagues. The previous last
         * own league is rebound because its more button depends on being last. For example, with 4
         * present and 5 added, positions 4 to 8 are inserted and position 3 changes. Into an empty
         * list the footer is inserted too.
         */
        void addMyLeagues(List<League> leagues) {
            int count = leagues.size();
            if (count > 0) {
                int index = myLeagues.size();
                // The footer is counted as inserted only when the list was empty, because
                // getItemCount adds it once at least one league exists.
                int footer = getItemCount() == 0 ? 1 : 0;
                myLeagues.addAll(leagues);
                notifyItemRangeInserted(index, count + footer);
                if (index > 0) {
                    notifyItemChanged(index - 1);
                }
            }
        }

        /**
         * Notifies only when the flag really changes, so repeated replies with the same value do
         * not rebind any row.
         */
        void setAllLoaded(boolean allLoaded) {
            if (this.allLoaded != allLoaded) {
                this.allLoaded = allLoaded;
                // Rebinds the last own-league row, the only row whose more button reads allLoaded.
                int index = myLeagues.size() - 1;
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        }

        /**
         * Unlike addMyLeagues, no neighbouring row is rebound, because no other-league row shows
         * the more button.
         */
        void addOtherLeagues(List<League> leagues) {
            int count = leagues.size();
            if (count > 0) {
                // Other leagues go after every existing league and before the footer, which an
                // empty list gets with them.
                int index = myLeagues.size() + otherLeagues.size();
                int footer = getItemCount() == 0 ? 1 : 0;
                otherLeagues.addAll(leagues);
                notifyItemRangeInserted(index, count + footer);
            }
        }

        /**
         * An empty list has no rows at all; otherwise one footer row is added. For example, 2 own
         * and 1 other league give 4.
         */
        @Override
        public int getItemCount() {
            int count = otherLeagues.size() + myLeagues.size();
            if (count > 0) {
                count++;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer (type 100); every league row is type 0.
            return position == getItemCount() - 1 ? 100 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * The shared base lets createHolder return either holder, and lets onBindViewHolder bind
         * one without knowing which it is.
         */
        abstract class BaseHolder extends RecyclerView.ViewHolder {
            BaseHolder(ViewGroup itemView) {
                super(itemView);
            }

            abstract void bind(int position);
        }

        /**
         * One league card: section title, name, member count, up to four leaderboard rows, and the
         * more button.
         */
        class LeagueHolder extends BaseHolder {

            final Button moreButton;
            final TextView titleView;
            final TextView nameView;
            final TextView membersView;
            final TableLayout table;
            final View blockView;

            LeagueHolder(ViewGroup itemView) {
                super(itemView);
                moreButton = (Button) itemView.findViewById(R.id.more);
                titleView = (TextView) itemView.findViewById(com.bradara.mps.sdk.R.id.title);
                nameView = (TextView) itemView.findViewById(R.id.name);
                membersView = (TextView) itemView.findViewById(R.id.total_members);
                table = (TableLayout) itemView.findViewById(R.id.table);
                blockView = itemView.findViewById(R.id.league_block);
            }

            /**
             * The row index is 1-based, and the table's children come in row and divider pairs at
             * 2i and 2i+1. Children 0 and 1 are not touched. With 2 entries, rows 1 and 2
             * (children 2 to 5) are shown and rows 3 and 4 are hidden.
             */
            private void bindRow(int position, List<LeaderboardEntry> entries) {
                View child = table.getChildAt(position * 2);
                View divider = table.getChildAt(position * 2 + 1);
                int visibility = View.GONE;
                if (position <= entries.size()) {
                    LeaderboardEntry entry = entries.get(position - 1);
                    TextView posTv = (TextView) child.findViewWithTag("pos");
                    posTv.setText(String.valueOf(entry.getPosition()));
                    setTrendIcon(posTv, entry.getRankPosition());
                    TextView nameTv = (TextView) child.findViewWithTag("name");
                    nameTv.setText(entry.getUserName());
                    TextView pointsTv = (TextView) child.findViewWithTag("points");
                    pointsTv.setText(String.valueOf(entry.getPoints()));
                    // The signed-in user's own entry, marked by getCurrentUser() == 1, gets a
                    // tinted background. Other rows are reset to transparent because recycled
                    // views keep their old background.
                    child.setBackgroundResource(entry.getCurrentUser() == 1 ?
                            R.color.colorLeaderboardMoreTransparent : android.R.color.transparent);
                    visibility = View.VISIBLE;
                }
                child.setVisibility(visibility);
                divider.setVisibility(visibility);
            }

            /**
             * Listeners and visibilities are set again on every bind, because recycled holders
             * carry the state of the row they showed before.
             */
            @Override
            void bind(int position) {
                final League league = getLeagueAt(position);
                // Guards positions that getLeagueAt maps past both lists.
                if (league == null) {
                    return;
                }
                // Only the last own-league row offers more, and only while allLoaded is false. For
                // example, with 4 own leagues, position 3 shows it.
                if (position == myLeagues.size() - 1 && !allLoaded) {
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The next page starts at the current own-league count and asks for 5
                            // rows, so 4 own leagues give offset 4 and limit 5.
                            loadLeagues(myLeagues.size(), 5);
                        }
                    });
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.GONE);
                }
                // A section title goes on the first row of each section: position 0 and the first
                // other league at position m. With no own leagues both conditions point at
                // position 0. League type 1 chooses the "my leagues" title.
                if (position == 0 || position == myLeagues.size()) {
                    titleView.setText(league.getType() == 1 ?
                            R.string.dropdown_leagues_my : R.string.dropdown_leagues_all);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                nameView.setText(league.getName());
                membersView.setText(getString(R.string.leagues_total_memebrs, league.getMembersCount()));
                // Rows 1 to 4 are always visited, so rows left over from a recycled card with more
                // entries get hidden.
                for (int i = 1; i <= 4; i++) {
                    bindRow(i, league.getLeaderboard());
                }
                blockView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host activity is cast to MatchPredictorActivity to swap in the
                        // leaderboard screen.
                        MatchPredictorActivity activity = (MatchPredictorActivity) getActivity();
                        if (activity != null) {
                            AppHelper.trackEvent(getContext(), "MatchPredictorLeaguesFragment",
                                    "LeaguesViewLeaderboard", null);

                            Bundle args = new Bundle();
                            // PrivateLeagueLeaderboardFragment.reload reads the league hash under
                            // this same key.
                            args.putString("api.service.private_league_hash",
                                    league.getHash());
                            PrivateLeagueLeaderboardFragment fragment =
                                    new PrivateLeagueLeaderboardFragment();
                            fragment.setArguments(args);
                            activity.replaceFragment(fragment, "league_leaderboard", true);
                        }
                    }
                });
            }
        }

        /**
         * The last row of the list. It reuses the footer layout with its more and delete views
         * hidden, and loads a banner ad into it on each bind.
         */
        class FooterHolder extends BaseHolder {
            View banner;

            FooterHolder(ViewGroup itemView) {
                super(itemView);
                banner = itemView.findViewById(R.id.banner);
                itemView.findViewById(R.id.more).setVisibility(View.GONE);
                itemView.findViewById(R.id.delete).setVisibility(View.GONE);
            }

            @Override
            void bind(int position) {
                AppHelper.loadBannerAd(banner);
            }
        }
    }
}
