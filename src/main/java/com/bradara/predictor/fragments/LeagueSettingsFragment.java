/*
 * Shows a private league's name, invite links and a paged list of its members, and lets the user
 * suspend or unsuspend members, leave the league or delete it. Member pages and every member or
 * league action go out through ApiRequestService.enqueueRequest, and the results come back as Otto
 * bus events to EventReceived and UserLeagueMembersReceived. The fields pendingIndex and
 * finishOnReceive record which action is waiting, so the next successful BaseEvent either flips
 * that member's row or closes the screen. league must be set through setLeague before onCreateView
 * unless saved state holds it, since onCreateView dereferences it at once.
 */
package com.bradara.predictor.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.api.LeagueUserData;
import com.bradara.predictor.event.BaseEvent;
import com.bradara.predictor.event.PlayersEvent;
import com.bradara.predictor.model.LeagueMember;
import com.bradara.predictor.util.AppHelper;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class LeagueSettingsFragment extends BaseFragment {
    /**
     * League and current-user data, read for the league and member hashes, the owner flag and the
     * league name, and saved as JSON across recreation.
     */
    LeagueUserData league;
    MembersAdapter adapter;
    RecyclerView membersList;
    /**
     * Adapter position of the member whose suspend or unsuspend request is in flight, or -1 when
     * none; it is set on click and cleared when a BaseEvent arrives.
     */
    int pendingIndex = -1;
    /**
     * Set when a delete or leave request is sent, so that a successful reply closes the screen.
     */
    boolean finishOnReceive = false;

    /**
     * Holds the loaded members followed by exactly one footer row. Positions 0 to members.size() -
     * 1 map directly onto the members list, and the footer always sits at members.size().
     */
    class MembersAdapter extends RecyclerView.Adapter {

        private List<LeagueMember> members = new ArrayList<>();
        /**
         * Becomes true once the server reports no more items; it hides the footer's more button.
         */
        private boolean allLoaded = false;
        /**
         * Whether the current user owns the league; it chooses between delete and leave in the
         * footer.
         */
        private boolean owner;

        /**
         * Common base so onBindViewHolder can call bind without knowing which kind of row it
         * holds.
         */
        abstract class ItemViewHolder extends RecyclerView.ViewHolder {
            ItemViewHolder(ViewGroup v) {
                super(v);
            }

            public abstract void bind(final int position);
        }

        class MemberViewHolder extends ItemViewHolder {
            TextView nameView;
            Button suspendButton;

            MemberViewHolder(ViewGroup v) {
                super(v);
                nameView = (TextView) v.findViewById(com.bradara.mps.sdk.R.id.title);
                suspendButton = (Button) v.findViewById(R.id.control);
            }

            @Override
            public void bind(final int position) {
                final LeagueMember member = members.get(position);
                nameView.setText(member.getUserName());
                // Active members (active == 1) are drawn in black, all others in gray.
                nameView.setTextColor(ContextCompat.getColor(getContext(), member.getActive() == 1 ?
                        R.color.colorBlack : R.color.colorGray));
                // Only an owner sees the button, and never on their own row.
                if (league.getUserData().getIsOwner() == 1 && !member.getCurrentUser()) {
                    suspendButton.setVisibility(View.VISIBLE);
                    // The text names the action a click will send: suspend for an active member,
                    // unsuspend otherwise.
                    suspendButton.setText(member.getActive() == 1 ?
                            R.string.leagues_settings_suspend : R.string.leagues_settings_unsuspend);
                    suspendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This is the fragment's loading state.
                            LeagueSettingsFragment.this.setLoading(true);
                            // Remembered so EventReceived can flip this row's active flag once the
                            // server confirms.
                            pendingIndex = position;
                            Bundle params = new Bundle();
                            params.putString("api.service.private_league_hash",
                                    league.getPrivateLeagueData().getHash());
                            params.putString("api.service.private_league_member_hash",
                                    member.getHash());
                            params.putString("api.service.private_league_input_action",
                                    member.getActive() == 1 ? "suspend" : "unsuspend");
                            // pendingRequest is inherited from BaseFragment; the outcome is
                            // handled in EventReceived, not through this return value.
                            pendingRequest = ApiRequestService.enqueueRequest(getContext(),
                                    "api.service.action_league_member", params);
                        }
                    });
                } else {
                    // Both branches set visibility because holders are recycled and this one may
                    // have shown the button for another member; GONE also frees the space.
                    suspendButton.setVisibility(View.GONE);
                }
                // The user's own row gets a tinted background; the transparent branch resets a
                // recycled row that was tinted before.
                itemView.setBackgroundResource(
                        member.getCurrentUser() ?
                                R.color.colorLeaderboardMoreTransparent :
                                android.R.color.transparent);
            }
        }

        class FooterViewHolder extends ItemViewHolder {
            View banner;
            View moreButton;
            Button deleteButton;

            FooterViewHolder(ViewGroup v) {
                super(v);
                banner = v.findViewById(R.id.banner);
                moreButton = v.findViewById(R.id.more);
                deleteButton = (Button) v.findViewById(R.id.delete);
            }

            @Override
            public void bind(int position) {
                AppHelper.loadBannerAd(banner);

                // Visibility is reset on every bind, since setAllLoaded rebinds the footer to
                // apply the new flag.
                moreButton.setVisibility(allLoaded ? View.GONE : View.VISIBLE);
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getItemCount() - 1 equals members.size(), so the next page starts right
                        // after the loaded rows; with 10 members loaded this requests offset 10,
                        // limit 10.
                        loadMembers(getItemCount() - 1, 10);
                    }
                });

                // the owner may only delete a league that has no other members
                deleteButton.setVisibility(!owner || getItemCount() <= 2 ? View.VISIBLE : View.GONE);
                // Combined with the visibility rule above, a non-owner always sees Leave, while an
                // owner sees Delete only when getItemCount() <= 2, that is when at most one member
                // row is loaded, for example just their own.
                deleteButton.setText(owner ? R.string.leagues_settings_delete : R.string.leagues_settings_leave);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(owner ?
                                R.string.leagues_settings_alert_delete : R.string.leagues_settings_alert_leave);
                        builder.setPositiveButton(R.string.leagues_settings_alert_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        LeagueSettingsFragment.this.setLoading(true);
                                        // Cleared so that the success reply to this request does
                                        // not also toggle a member row.
                                        pendingIndex = -1;
                                        finishOnReceive = true;
                                        // The defaults describe an owner deleting the whole
                                        // league; for a non-owner the branch below switches to a
                                        // leave action on the member endpoint.
                                        String action = "api.service.action_league_delete";
                                        String eventLabel = "LeaguesDelete";
                                        Bundle params = new Bundle();
                                        params.putString("api.service.private_league_hash",
                                                league.getPrivateLeagueData().getHash());
                                        params.putString("api.service.private_league_member_hash",
                                                league.getUserData().getHash());
                                        if (!owner) {
                                            action = "api.service.action_league_member";
                                            eventLabel = "LeaguesRemove";
                                            params.putString("api.service.private_league_input_action", "leave");
                                        }
                                        AppHelper.trackEvent(getContext(), "MatchPredictorLeaguesSettingsFragment", eventLabel, null);
                                        pendingRequest = ApiRequestService.enqueueRequest(getContext(),
                                                action, params);
                                    }
                                });
                        builder.setNegativeButton(R.string.leagues_settings_alert_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            }
        }

        MembersAdapter(boolean owner) {
            this.owner = owner;
        }

        private ViewGroup inflateItem(ViewGroup parent, int layoutId) {
            return (ViewGroup) LayoutInflater.from(
                    parent.getContext()).inflate(layoutId, parent, false);
        }

        /**
         * Any viewType other than 0 builds a footer; getItemViewType only ever returns 0 or 100.
         */
        public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ?
                    new MemberViewHolder(inflateItem(parent, R.layout.league_item_member)) :
                    new FooterViewHolder(inflateItem(parent, R.layout.league_item_footer));
        }

        /**
         * Flips active between 0 and 1 locally after a confirmed request; any value other than 0
         * becomes 0. Rebinding the row updates its text color and button label.
         */
        void toggleSuspension(int index) {
            LeagueMember member = members.get(index);
            member.setActive(member.getActive() == 0 ? 1 : 0);
            notifyItemChanged(index);
        }

        public void bindHolder(ItemViewHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * New members go after the existing ones. Loaded rows are not rebound; the footer is, as
         * its delete button depends on the number of members.
         */
        void addMembers(List<LeagueMember> newMembers) {
            // offset is the adapter position of the first new row; with 10 loaded and 10 new, rows
            // 10 to 19 are inserted and the footer moves to 20.
            int offset = members.size();
            int count = newMembers.size();
            members.addAll(newMembers);
            notifyItemRangeInserted(offset, count);
            // Computed after addAll, so it points at the footer's new position.
            notifyItemChanged(getItemCount() - 1);
        }

        void setAllLoaded(boolean allLoaded) {
            this.allLoaded = allLoaded;
            notifyItemChanged(getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            // Never below 1: the footer row is shown even before any member has loaded.
            return members.size() + 1;
        }

        // the last row is the footer
        @Override
        public int getItemViewType(int position) {
            return position == getItemCount() - 1 ? 100 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    /**
     * Asks for one page of members; the reply arrives in UserLeagueMembersReceived. offset counts
     * the members already shown.
     */
    private void loadMembers(int offset, int length) {
        Bundle params = new Bundle();
        params.putString("api.service.private_league_hash",
                league.getPrivateLeagueData().getHash());
        params.putInt("api.service.offset", offset);
        params.putInt("api.service.limit", length);
        pendingRequest = ApiRequestService.enqueueRequest(getContext(),
                "api.service.action_league_members", params);
    }

    public void setLeague(LeagueUserData league) {
        this.league = league;
    }

    @Subscribe
    public void EventReceived(BaseEvent event) {
        // Any BaseEvent ends the loading state, whichever request it answers.
        setLoading(false);
        // Only successful responses change rows or close the screen. A failure drops what was
        // pending, so a later event, such as a page of members, does not act on it.
        if (event.success) {
            // The row is updated locally instead of reloading the whole member list.
            if (pendingIndex >= 0) {
                adapter.toggleSuspension(pendingIndex);
                pendingIndex = -1;
            }
            if (finishOnReceive) {
                getActivity().onBackPressed();
            }
        } else {
            pendingIndex = -1;
            finishOnReceive = false;
        }
    }

    @Subscribe
    public void UserLeagueMembersReceived(PlayersEvent event) {
        // A failed page changes nothing, so the more button stays visible and the user can request
        // the page again.
        if (event.success) {
            adapter.addMembers(event.members.getItems());
            // allLoaded only ever moves to true here and is never reset.
            if (!event.members.getHasMoreItems()) {
                adapter.setAllLoaded(true);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter exists when the first page of 10 at offset 0
        // arrives; later pages come from the footer's more button.
        loadMembers(0, 10);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for the screen the system recreates, as after a rotation.
        outState.putString("league", new Gson().toJson(league));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the league saved in onSaveInstanceState, replacing any league passed
            // through setLeague.
            league = new Gson().fromJson(savedInstanceState.getString("league"), LeagueUserData.class);
        }
        AppHelper.trackScreen(getContext(), "MatchPredictorLeaguesSettingsFragment", null);
        View v = inflater.inflate(R.layout.fragment_match_leagues_settings, container, false);

        ((TextView) v.findViewById(R.id.name)).setText(league.getPrivateLeagueData().getName());
        LeagueInviteDialog.bindInviteLinks(getContext(), v, league.getPrivateLeagueData());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        membersList = (RecyclerView) v.findViewById(R.id.members);
        // Tells RecyclerView that its own bounds do not change when the list's contents do.
        membersList.setHasFixedSize(true);
        membersList.setLayoutManager(layoutManager);
        membersList.addItemDecoration(new DividerItemDecoration(membersList.getContext(), layoutManager.getOrientation()));

        // The owner flag is fixed for this adapter's lifetime; getIsOwner() == 1 means owner.
        adapter = new MembersAdapter(league.getUserData().getIsOwner() == 1);
        membersList.setAdapter(adapter);

        return v;
    }
}
