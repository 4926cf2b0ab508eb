/*
 * Base fragment for a leaderboard screen that shows a top list and, when the user ranks below
 * 25th, a second list around the user's row. Subclasses supply the two endpoints and a click
 * listener for each entry. Loading always starts with the nearby request. Its response picks the
 * user's entry, fills the nearby list if needed and then requests the first 25 top entries. The
 * top response fills the top list and merges the two lists where they meet. Both handlers check
 * the shared pendingRequest, so only the response to the latest enqueued request is handled. Each
 * request asks for one entry more than it shows, and that extra entry decides whether a more
 * button appears.
 */
package com.bradara.predictor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.GroupMatchesEvent;
import com.bradara.predictor.event.GroupStageEvent;
import com.bradara.predictor.model.PredictionEntry;
import com.bradara.predictor.model.PredictionPoints;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public abstract class TwoListLeaderboardFragment extends BaseShareFragment {
    private LeaderboardAdapter topAdapter;
    private LeaderboardAdapter nearbyAdapter;

    /**
     * Number of top entries to show from the current top request; the request itself asks for
     * fullLimit + 1.
     */
    private int fullLimit = 0;//fetched
    /**
     * Sizes the nearby request. A response with nearbyLimit + 3 entries has one more than the
     * nearbyLimit + 2 that are shown.
     */
    private int nearbyLimit = 0;//fetched

    /**
     * The user's row, or a fallback row. bindRow compares every row against its display position.
     * It is set before either adapter exists, because both adapters are created only after
     * pickUserEntry has run.
     */
    private PredictionEntry userEntry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_predictor_leaderboard, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppHelper.loadBannerAd(getView());

        //reset lists
        if (topAdapter != null) {
            // Adapters kept from an earlier view are bound to that view's RecyclerViews, so they
            // are emptied and dropped. The next responses build new adapters for the current view.
            topAdapter.clear();
            topAdapter = null;
        }
        if (nearbyAdapter != null) {
            nearbyAdapter.clear();
            nearbyAdapter = null;
        }

        // The nearby list loads first because its response decides whether that list appears, and
        // it then starts the top request.
        loadNearby();
    }

    abstract String getNearbyEndpoint();

    abstract String getFullEndpoint();

    abstract View.OnClickListener createClickListener(PredictionEntry entry);

    /**
     * Needs a non-empty list. Looks for the user id stored in Realm, checking UserBracket first
     * and then PredictionPoints, and finds the entry with that id. If no id is stored or no entry
     * matches, it falls back to the second entry, or to the first when there is only one: a
     * one-entry list gives index min(0, 1) = 0.
     */
    private void pickUserEntry(List<PredictionEntry> entries) {
        userEntry = null;

        long userId = 0;
        // Rows with userId 0 are skipped, and 0 is also the value meaning no user was found.
        UserBracket bracket = realm.where(UserBracket.class)
                .notEqualTo("userId", 0)
                .findFirst();

        if (bracket == null) {
            PredictionPoints predictionPoints = realm.where(PredictionPoints.class)
                    .notEqualTo("userId", 0)
                    .findFirst();

            if (predictionPoints != null) {
                userId = predictionPoints.getUserId();
            }
        } else {
            userId = bracket.getUserId();
        }

        if (userId != 0) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getUserId() == userId) {
                    userEntry = entries.get(i);
                    break;
                }
            }
        }

        if (userEntry == null) {
            userEntry = entries.get(Math.min(entries.size() - 1, 1));
        }
    }

    private void loadNearby() {
        // Resets to the smallest window: the request asks for 1 and 2, and a response of 4 entries
        // shows 3 of them and offers more.
        nearbyLimit = 1;

        setLoading(true);
        Bundle b = new Bundle();
        b.putInt("api.service.top", 1);
        b.putInt("api.service.bottom", nearbyLimit + 1);
        pendingRequest = ApiRequestService.enqueueRequest(
                getContext(),
                getNearbyEndpoint(),
                b
        );
    }

    /**
     * Handles the nearby response. A response to any request other than pendingRequest is ignored,
     * because a newer request has replaced it.
     */
    void LeaderboardNearReceived(GroupMatchesEvent e) {
        if (pendingRequest != e.requestId) {
            return;
        }

        setLoading(false);
        if (e.success) {
            View v = getView();

            int offsetFull = 25;//we initialize with the first 25
            if (e.leaderboard != null && e.leaderboard.size() > 0) {

                pickUserEntry(e.leaderboard);

                // Only a user below 25th gets the nearby list. Otherwise the nearby container is
                // hidden and only the top list is requested.
                if (userEntry.getDisplayPosition() > 25) {
                    if (v != null) {//check if we need to update nearbyAdapter

                        if (nearbyAdapter == null) {
                            nearbyAdapter = new LeaderboardAdapter();
                            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.leaderboard_nearby);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            recyclerView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.leaderboard_list_divider));
                            recyclerView.setAdapter(nearbyAdapter);
                            nearbyAdapter.attachRecyclerView(recyclerView);

                            v.findViewById(R.id.leaderboard_nearby_container).setVisibility(View.VISIBLE);
                        } else {
                            // An existing nearby adapter means this is a load-more response.
                            // Setting offsetFull to 0 keeps the top list from being requested
                            // again.
                            offsetFull = 0;
                        }

                        boolean animate = nearbyAdapter.getItemCount() > 0;

                        // Rows already shown are skipped, so a load-more response only appends its
                        // new tail. For example, with 3 shown and nearbyLimit 6, a 9-entry
                        // response adds indexes 3 to 7, since min(9, 8) = 8.
                        int offset = nearbyAdapter.getItemCount();
                        int entriesMax = Math.min(e.leaderboard.size(), nearbyLimit + 2);
                        for (int i = offset; i < entriesMax; i++) {
                            nearbyAdapter.addEntry(e.leaderboard.get(i), animate);
                        }

                        View more = v.findViewById(R.id.leaderboard_nearby_more);
                        // Exactly nearbyLimit + 3 entries means one more exists beyond those
                        // shown, so the more button appears. A shorter list means the end has been
                        // reached.
                        if (e.leaderboard.size() == nearbyLimit + 3) {
                            more.setVisibility(View.VISIBLE);
                            more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (nearbyAdapter != null) {
                                        // Widens the window by 5 past what is shown. With 3 rows,
                                        // nearbyLimit becomes 3 - 2 + 5 = 6, bottom becomes 7, and
                                        // a full response has 9 entries.
                                        nearbyLimit = nearbyAdapter.getItemCount() - 2 + 5/*load more*/;

                                        setLoading(true);
                                        Bundle b = new Bundle();
                                        b.putInt("api.service.top", 1);
                                        b.putInt("api.service.bottom", nearbyLimit + 1);
                                        pendingRequest = ApiRequestService.enqueueRequest(
                                                getContext(),
                                                getNearbyEndpoint(),
                                                b
                                        );
                                    }
                                }
                            });
                        } else {
                            more.setVisibility(View.GONE);
                        }
                    } else {
                        // Without a view nothing is shown, and the top request is skipped as well.
                        offsetFull = 0;
                    }
                } else if (v != null) {
                    //hide nearby leaderboard
                    v.findViewById(R.id.leaderboard_nearby_container).setVisibility(View.GONE);
                }

                //update top component
                if (offsetFull > 0) {
                    // First page of the top list: 25 rows are shown and 26 are requested.
                    fullLimit = offsetFull;

                    setLoading(true);
                    Bundle b = new Bundle();
                    b.putInt("api.service.offset", 0);
                    b.putInt("api.service.limit", fullLimit + 1);
                    pendingRequest = ApiRequestService.enqueueRequest(
                            getContext(),
                            getFullEndpoint(),
                            b
                    );
                }
            } else if (v != null) {
                //show note
                v.findViewById(R.id.empty_note).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles both the first top page and each load-more page, using the same pendingRequest
     * check, and appends up to fullLimit entries.
     */
    void LeaderboardReceived(GroupStageEvent e) {
        if (pendingRequest != e.requestId) {
            return;
        }

        setLoading(false);
        if (e.success) {
            if (e.leaderboard != null && e.leaderboard.size() > 0) {
                View v = getView();
                if (v != null) {
                    if (topAdapter == null) {
                        topAdapter = new LeaderboardAdapter();
                        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.leaderboard_full);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.leaderboard_list_divider));
                        recyclerView.setAdapter(topAdapter);
                        topAdapter.attachRecyclerView(recyclerView);

                        v.findViewById(R.id.leaderboard).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.banner_holder).setBackgroundResource(R.color.colorWhite);
                    }

                    // The first nearby row, if there is one, is where the top list may meet the
                    // nearby list.
                    PredictionEntry next = nearbyAdapter == null ? null : nearbyAdapter.getEntry(0);

                    boolean animate = topAdapter.getItemCount() > 0;

                    int trim = -1;
                    // Capping at fullLimit keeps the extra entry, which is only there to decide
                    // the more button, out of the list.
                    int entriesMax = Math.min(e.leaderboard.size(), fullLimit);
                    for (int i = 0; i < entriesMax; i++) {
                        PredictionEntry entry = e.leaderboard.get(i);
                        topAdapter.addEntry(entry, animate);

                        // When an entry sits directly above the first nearby row, trim counts the
                        // top entries added after it; these are nearby rows already shown in the
                        // top list. With 25 added and the nearby list starting at position 24,
                        // entry 23 at i = 22 gives trim = 25 - 22 - 1 = 2, so nearby rows from
                        // index 2 (position 26) are appended.
                        if (next != null && next.getDisplayPosition() == entry.getDisplayPosition() + 1) {
                            trim = (entriesMax - i) - 1;
                        }
                    }

                    //check if we need the second list
                    if (trim > -1) {
                        //hide nearby list
                        v.findViewById(R.id.leaderboard_nearby_container).setVisibility(View.GONE);

                        //rebuild list
                        for (int i = trim; i < nearbyAdapter.getItemCount(); i++) {
                            // Merged rows are added without scrolling. The nearby adapter itself
                            // keeps its rows.
                            topAdapter.addEntry(nearbyAdapter.getEntry(i), false);
                        }
                    }

                    View more = v.findViewById(R.id.leaderboard_full_more);
                    if (e.leaderboard.size() == fullLimit + 1) {
                        more.setVisibility(View.VISIBLE);
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoading(true);
                                if (topAdapter != null) {
                                    // Each later page is 5 rows starting after every row now
                                    // shown, merged nearby rows included. It is requested as 6 so
                                    // that the sixth decides whether the button stays.
                                    fullLimit = 5;

                                    Bundle b = new Bundle();
                                    b.putInt("api.service.offset", topAdapter.getItemCount());
                                    b.putInt("api.service.limit", fullLimit + 1);
                                    pendingRequest = ApiRequestService.enqueueRequest(
                                            getContext(),
                                            getFullEndpoint(),
                                            b
                                    );
                                }
                            }
                        });
                    } else {
                        more.setVisibility(View.GONE);
                    }

                }
            } else {
                // An empty top response hides the more button and shows the empty note.
                View v = getView();
                if (v != null) {
                    v.findViewById(R.id.leaderboard_full_more).setVisibility(View.GONE);
                    v.findViewById(R.id.empty_note).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Append-only adapter over a list of entries that binds rows through bindRow.
     * attachRecyclerView must be called before any animated addEntry, because that call scrolls
     * the attached view.
     */
    public class LeaderboardAdapter extends RecyclerView.Adapter {
        /**
         * The fragment's context when the adapter is built. bindRow uses it to look up and apply
         * fonts.
         */
        final Context context = getContext();
        final ArrayList<PredictionEntry> entries = new ArrayList<>();

        RecyclerView recyclerView;

        @Override
        public int getItemCount() {
            return entries.size();
        }

        public RowViewHolder createRow(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_item, parent, false);
            return new RowViewHolder(row);
        }

        public void attachRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        PredictionEntry getEntry(int index) {
            // Returns null for an index past the end; the top handler reads that as having no
            // nearby row.
            return entries.size() == 0 || index >= entries.size() ? null : entries.get(index);
        }

        void addEntry(PredictionEntry entry, boolean animate) {
            entries.add(entry);
            int lastIndex = entries.size() - 1;
            notifyItemInserted(lastIndex);

            if (animate) {
                // Callers pass animate only when the list already had rows. A load-more therefore
                // scrolls to the newest row, but the first fill does not.
                recyclerView.smoothScrollToPosition(lastIndex);
            }
        }

        void clear() {
            int count = entries.size();
            entries.clear();
            // The count is read before clearing so that the removal notice covers every former
            // row; an empty list notifies a range of 0.
            notifyItemRangeRemoved(0, count);
        }

        class RowViewHolder extends RecyclerView.ViewHolder {

            final TextView positionText;
            final TextView nameText;
            final TextView pointsText;
            final View arrowView;

            RowViewHolder(View root) {
                super(root);
                positionText = (TextView) root.findViewById(R.id.pos);
                nameText = (TextView) root.findViewById(R.id.name);
                pointsText = (TextView) root.findViewById(R.id.points);
                arrowView = root.findViewById(R.id.arrow);
            }
        }

        @SuppressLint("SetTextI18n")
        public void bindRow(RowViewHolder holder, int index) {
            PredictionEntry entry = entries.get(index);

            // The match is by display position, so any row that shares the user's position is
            // treated as the user's row.
            boolean userEntryFlag = entry.getDisplayPosition() == userEntry.getDisplayPosition();
            boolean celebrity = entry.getIsCelebrity() == 1;

            String name = "";

            if (entry.getUser() != null) {
                name = entry.getUser().getScreenName();
            }

            holder.positionText.setText(String.valueOf(entry.getDisplayPosition()));
            holder.nameText.setText(name);
            holder.pointsText.setText(String.valueOf(entry.getDisplayPoints()));

            // The user's row is drawn in bold in all three text columns; every other row gets the
            // base font.
            String font = context.getString(R.string.app_font_base);
            if (userEntryFlag) {
                font = context.getString(R.string.app_font_base_bold);
            }

            CalligraphyUtils.applyFontToTextView(
                    context,
                    holder.positionText,
                    font
            );
            CalligraphyUtils.applyFontToTextView(
                    context,
                    holder.nameText,
                    font
            );
            CalligraphyUtils.applyFontToTextView(
                    context,
                    holder.pointsText,
                    font
            );

            // A null listener from the subclass leaves the row unclickable with no arrow. The
            // user's own row drops its listener but keeps the arrow as INVISIBLE, which still
            // takes up its space.
            View.OnClickListener clickListener = createClickListener(entry);
            int arrowVisibility = View.GONE;
            int internalBackgroundResource;

            if (clickListener != null) {
                if (userEntryFlag) {
                    clickListener = null;
                    arrowVisibility = View.INVISIBLE;
                } else arrowVisibility = View.VISIBLE;
            }

            holder.arrowView.setVisibility(arrowVisibility);

            holder.itemView.setOnClickListener(clickListener);
            // Every property is set on each bind because holders are reused for other entries.
            holder.itemView.setClickable(clickListener != null);

            // There are four cases: a clickable celebrity row, any other clickable row, an
            // unclickable user or celebrity row with a tint, and a plain transparent row.
            if (clickListener != null) {
                if (celebrity) {
                    internalBackgroundResource = R.drawable.bg_leaderboard_more_touchable;
                } else {
                    internalBackgroundResource = R.drawable.bg_transparent_touchable;
                }
            } else {
                if (userEntryFlag || celebrity) {
                    internalBackgroundResource = R.color.colorLeaderboardMoreTransparent;
                } else {
                    internalBackgroundResource = android.R.color.transparent;
                }
            }

            holder.itemView.setBackgroundResource(internalBackgroundResource);
            // A reused row of anyone but a celebrity loses the icon.
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(
                    celebrity ? R.drawable.ic_celebrity : 0,
                    0,
                    0,
                    0
            );
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns the RowViewHolder made
            // by createRow.
            bindRow((RowViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRow(parent, viewType);
        }

    }

    /**
     * Draws a full-width divider at the drawable's intrinsic height. It draws over the rows and
     * adds no item offsets, so each line covers the top strip of a row rather than taking space
     * between rows.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {

        private final Drawable divider;

        DividerDecoration(Context context, int drawable) {
            divider = ContextCompat.getDrawable(context, drawable);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int left = 0;
            int right = parent.getWidth();

            //draw a line at the top of every view but the first
            for (int i = 1; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);

                int top = view.getTop();
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }

    }
}
