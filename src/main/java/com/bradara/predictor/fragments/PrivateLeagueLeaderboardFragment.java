/*
 * Shows one league's leaderboard on top of MatchdayLeaderboardFragment, using the league hash
 * passed in its arguments. reload first asks for the league details, and UserLeagueReceived stores
 * them, fills the header and then runs the base reload. addMatchdayParams then adds the league and
 * member hashes to the base class's request bundles, and the two endpoint getters name the league
 * leaderboard actions. A missing hash, a missing user or a failed reply closes the screen through
 * a back press. Leagues of type 1 also get settings and invite buttons in the header.
 */
package com.bradara.predictor.fragments;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.predictor.activities.MatchPredictorActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.api.LeagueUserData;
import com.bradara.predictor.event.GroupMatchesEvent;
import com.bradara.predictor.event.GroupStageEvent;
import com.bradara.predictor.event.LeagueEvent;
import com.bradara.predictor.model.PredictionEntry;
import com.bradara.predictor.util.AppHelper;

public class PrivateLeagueLeaderboardFragment extends MatchdayLeaderboardFragment
        implements MatchPredictorActivity.ReselectListener {

    /**
     * Stays null until a successful LeagueEvent arrives. reload checks it to choose between
     * fetching the details and showing the leaderboard.
     */
    private LeagueUserData leagueDetails;

    /**
     * A failed nearby-leaderboard reply closes the screen instead of being passed to the base
     * handler.
     */
    @Override
    @Subscribe
    public void LeaderboardNearReceived(GroupMatchesEvent event) {
        if (!event.success) {
            getActivity().onBackPressed();
        } else {
            super.LeaderboardNearReceived(event);
        }
    }

    /**
     * Passes the event to the base handler unchanged.
     */
    @Override
    @Subscribe
    public void LeaderboardReceived(GroupStageEvent event) {
        super.LeaderboardReceived(event);
    }

    /**
     * On success, stores the details and then calls the base reload directly, since the details
     * step of this class's reload is now done. On failure, shows the server message if one came
     * back, then leaves the screen.
     */
    @Subscribe
    public void UserLeagueReceived(LeagueEvent event) {
        if (event.success) {
            this.leagueDetails = event.league.getResult();
            bindLeagueHeader();
            super.reload();
        } else {
            if (event.league != null) {
                Toast.makeText(getContext(), event.league.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
            getActivity().onBackPressed();
        }
    }

    /**
     * Returns no listener for any entry.
     */
    @Override
    public View.OnClickListener createClickListener(PredictionEntry entry) {
        return null;
    }

    /**
     * Relies on leagueDetails already being set, which the reload order ensures by loading the
     * details before the base reload runs.
     */
    @Override
    protected void addMatchdayParams(Bundle bundle) {
        super.addMatchdayParams(bundle);
        bundle.putString("api.service.private_league_hash",
                leagueDetails.getPrivateLeagueData().getHash());
        bundle.putString("api.service.private_league_member_hash",
                leagueDetails.getUserData().getHash());

    }

    /**
     * Left empty, so the base class's list reload has no effect here.
     */
    @Override
    protected void reloadList() {
    }

    @Override
    public String getGlobalEndpoint() {
        return "api.service.action_league_leaderboard";
    }

    @Override
    public String getUserEndpoint() {
        return "api.service.action_league_leaderboard_nearby";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_leagues_leaderboard;
    }

    /**
     * Works in two phases: without details it requests them through api.service.action_league and
     * stops; UserLeagueReceived later continues. Once the details exist, it fills the header and
     * hands over to the base reload.
     */
    @Override
    protected void reload() {
        if (leagueDetails == null) {
            // League details not loaded yet - request them first

            String leagueHash = getArguments()
                    .getString("api.service.private_league_hash", null);
            if (leagueHash == null || MPSApiClient.getCurrentUser() == null) {
                // The screen cannot load without both a league hash and a signed-in user, so it
                // closes instead.
                getActivity().onBackPressed();
            } else {
                setLoading(true);
                Bundle bundle = new Bundle();
                bundle.putString("api.service.private_league_hash", leagueHash);
                pendingRequest = ApiRequestService.enqueueRequest(getContext(),
                        "api.service.action_league", bundle);
            }
        } else {
            // League details already loaded
            bindLeagueHeader();
            super.reload();
        }
    }

    /**
     * Uses the league adapter with its dropdown header shown and hides the empty note. The owner
     * set here is what DropdownHolder uses as the spinner's selection listener.
     */
    @Override
    protected void setupRecyclerView() {
        View root = getView();
        if (root != null) {
            adapter = new LeagueLeaderboardAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.leaderboard);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(
                    new DividerItemDecoration(recyclerView.getContext(),
                            layoutManager.getOrientation()));
            recyclerView.setAdapter(adapter);
            adapter.setOwner(this);
            adapter.showHeader();
            root.findViewById(R.id.empty_note).setVisibility(View.GONE);
        }
    }

    /**
     * Needs leagueDetails to be set. For type-1 leagues it shows and wires the settings and invite
     * actions; this method never hides them again.
     */
    protected void bindLeagueHeader() {
        View root = getView();
        if (root != null) {
            TextView nameTv = (TextView) root.findViewById(R.id.name);
            nameTv.setText(leagueDetails.getPrivateLeagueData().getName());
            TextView totalMembersTv = (TextView) root.findViewById(R.id.total_members);
            totalMembersTv.setText(getString(R.string.leagues_total_memebrs,
                    leagueDetails.getPrivateLeagueData().getMembersCount()));
            if (leagueDetails.getPrivateLeagueData().getType() == 1) {
                // Add settings
                View actionView = root.findViewById(R.id.settings);
                actionView.setVisibility(View.VISIBLE);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppHelper.trackEvent(getContext(),
                                "MatchPredictorLeaguesLeaderboardFragment",
                                "LeaguesSettings", null);
                        LeagueSettingsFragment fragment = new LeagueSettingsFragment();
                        fragment.setLeague(leagueDetails);
                        ((MatchPredictorActivity)getActivity())
                                .replaceFragment(fragment, "league_settings", true);
                    }
                });
                // Add invite
                actionView = root.findViewById(R.id.invite);
                actionView.setVisibility(View.VISIBLE);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppHelper.trackEvent(getContext(),
                                "MatchPredictorLeaguesLeaderboardFragment",
                                "LeaguesInvite", null);
                        LeagueInviteDialog.showInviteDialog(getActivity(),
                                leagueDetails.getPrivateLeagueData(), false);
                    }
                });
            }
        }
    }

    @Override
    public void onReselected() {
        View root = getView();
        if (root != null) {
            ((RecyclerView) root.findViewById(R.id.leaderboard)).smoothScrollToPosition(0);
        }
    }

    /**
     * After the base view is built, the first matchday choice is replaced at index 0 by the
     * overall-leaderboard entry.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppHelper.trackScreen(getContext(), "MatchPredictorLeaguesLeaderboardFragment", null);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        matchdays.remove(0);
        matchdays.add(0, new MatchdayItem(0, true,
                getResources().getString(R.string.leagues_leaderboard_overall)));
        return view;
    }

    /**
     * View type 0 is a ranked row, 1 is the dropdown header and 2 is the footer; any other type
     * goes to the base adapter.
     */
    private class LeagueLeaderboardAdapter extends MatchdayLeaderboardFragment.LeaderboardAdapter {

        @Override
        public BaseViewHolder makeViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new RowHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.leaderboard_item, parent, false));
                case 1:
                    return new DropdownHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.leaderboard_header_leagues, parent, false));
                case 2:
                    return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.leaderboard_footer_leagues, parent, false));
                default:
                    return super.makeViewHolder(parent, viewType);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return makeViewHolder(parent, viewType);
        }

        /**
         * The base bind runs first, then the adapter position is mapped back to an items index to
         * set the trend icon.
         */
        class RowHolder extends ItemViewHolder {

            RowHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                // Skips the more row and then the header. For example, with moreIndex 5 and one
                // header, position 7 becomes 6 and then 5, so items[5] is used. Position 3 is not
                // past the more row and becomes 2.
                if (moreIndex > 0 && position > moreIndex) {
                    position--;
                }
                if (headerCount > 0) {
                    position--;
                }
                PredictionEntry entry = items.get(position);
                LeaguesFragment.setTrendIcon(positionText, entry.getRankPosition());
            }
        }

        /**
         * Header row holding the matchday spinner. It reconnects the spinner to the owner
         * fragment, the matchday adapter and the current selection on each bind.
         */
        class DropdownHolder extends BaseViewHolder {
            final Spinner spinner;

            DropdownHolder(View itemView) {
                super(itemView);
                spinner = (Spinner) itemView.findViewById(R.id.dropdown);
            }

            @Override
            public void bind(int position) {
                spinner.setOnItemSelectedListener(owner);
                spinner.setAdapter(matchdayAdapter);
                spinner.setSelection(selectedMatchdayIndex);
            }
        }
    }
}
