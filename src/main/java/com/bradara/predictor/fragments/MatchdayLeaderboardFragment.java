/*
 * Shows a paged leaderboard for the whole competition or for one chosen matchday. The list has a
 * header with a matchday dropdown and won/tie/lost bars, a More row and a footer with the total.
 * reload() starts the flow: for a signed-in user it first requests the rows near that user from
 * getUserEndpoint(), and LeaderboardNearReceived keeps up to three of them before requesting the
 * first page from getGlobalEndpoint(). A guest gets that page directly. LeaderboardReceived fills
 * LeaderboardAdapter, placing page rows above the near block until the two meet, and both handlers
 * drop replies whose id differs from pendingRequest. Subclasses supply the endpoints, the row
 * click listeners and reloadList().
 */
package com.bradara.predictor.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.GroupMatchesEvent;
import com.bradara.predictor.event.GroupStageEvent;
import com.bradara.predictor.model.ChallengeStats;
import com.bradara.predictor.model.PredictionEntry;
import com.bradara.predictor.model.PredictionPoints;
import com.bradara.predictor.model.Round;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.ui.PredictorStatsProgressBar;
import com.bradara.predictor.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public abstract class MatchdayLeaderboardFragment extends BaseShareFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Dropdown entries: index 0 is the whole-competition board with number 0, followed by one
     * entry per Round read from Realm in onCreateView.
     */
    ArrayList<MatchdayItem> matchdays;
    MatchdayAdapter matchdayAdapter;

    /**
     * Index into matchdays, not a round number; 0 sends no matchday parameter. onItemSelected
     * compares against it, so setting the spinner to the same index does not reload.
     */
    int selectedMatchdayIndex = 0;

    /**
     * Row drawn bold and without a click listener. selectDefaultEntry picks it from the near
     * reply, and rows are matched to it by display position; it stays null when no near request
     * was made.
     */
    private PredictionEntry selectedEntry;
    LeaderboardAdapter adapter;

    /**
     * Rows kept from each page. Requests ask for pageLimit + 1, so a returned extra row signals
     * more data. It is 5 for a first page above a distant near block and 25 otherwise.
     */
    private int pageLimit = 0;
    /**
     * Server itemsCount from the last page; the footer shows it, and More is offered only while
     * fewer rows than this are held.
     */
    private int totalCount = 0;
    /**
     * Size of the near block held at the end of items; 0 when there is none or once the page rows
     * have reached it.
     */
    private int nearCount = 0;

    /**
     * Marks that the header was rebound after becoming visible; reload clears it.
     */
    private boolean refreshed = false;

    /**
     * Won/tie/lost stats for the header from the last page. clearItems sets it to null, which
     * hides the stats.
     */
    private ChallengeStats summary = null;

    abstract String getGlobalEndpoint();

    /**
     * Requested with top and bottom set to 1 plus the optional matchday; the rows of this reply
     * are used to pick the selected entry.
     */
    abstract String getUserEndpoint();

    /**
     * May return null; ItemViewHolder then hides the arrow and leaves the row unclickable.
     */
    abstract View.OnClickListener createClickListener(PredictionEntry entry);

    /**
     * Called before reload() when the matchday changes, and after the share button is hidden.
     */
    abstract void reloadList();

    @Override
    protected String getShareText() {
        return null;
    }

    protected int getLayoutId() {
        return R.layout.fragment_predictor_leaderboard_scrolled;
    }

    /**
     * Only a specific matchday adds its number. For example, index 2 sends the id of the second
     * listed round, while index 0 sends nothing.
     */
    protected void addMatchdayParams(Bundle parameters) {
        if (selectedMatchdayIndex > 0) {
            parameters.putInt("api.service.leaderboard_matchday", matchdays.get(selectedMatchdayIndex).number);
        }
    }

    /**
     * Clears rows and nearCount before any request, so late pages cannot mix with the new list.
     * Resetting refreshed lets the header refresh again when the page next becomes visible.
     */
    protected void reload() {
        refreshed = false;
        if (adapter != null) {
            adapter.clearItems();
            nearCount = 0;
        }
        setLoading(true);
        // A signed-in user gets the near request first, and the page load follows from its reply.
        // A guest goes straight to a 25-row first page.
        if (MPSApiClient.getCurrentUser() != null) {
            Bundle parameters = new Bundle();
            addMatchdayParams(parameters);
            parameters.putInt("api.service.top",1);
            parameters.putInt("api.service.bottom",1);
            // Storing the id lets both response handlers ignore replies to older requests.
            pendingRequest = ApiRequestService.enqueueRequest(getContext(), getUserEndpoint(), parameters);
        } else {
            pageLimit = 25;
            loadPage(0);
        }
    }

    @Override
    public void hideShareButton() {
        super.hideShareButton();
        // Reloads the subclass list once the base class has hidden the button.
        reloadList();
    }

    /**
     * Expects a non-empty list; both calls pass a leaderboard already checked to be non-empty.
     */
    private void selectDefaultEntry(List<PredictionEntry> entries) {
        selectedEntry = null;
        // Look up the user id stored locally, from the bracket or else from the points
        long selectedUserId = 0;
        // A stored bracket, or failing that stored points, with a non-zero user id supplies the
        // id; 0 means neither was found.
        UserBracket bracket = realm.where(UserBracket.class).notEqualTo("userId", 0).findFirst();
        if (bracket == null) {
            PredictionPoints points = realm.where(PredictionPoints.class).notEqualTo("userId", 0).findFirst();
            if (points != null) selectedUserId = points.getUserId();
        } else {
            selectedUserId = bracket.getUserId();
        }
        // With no stored id the loop is skipped, so the current-user flag is not checked either
        // and the fallback applies.
        if (selectedUserId != 0) {
            //try to determine the right user
            for (int i = 0; i < entries.size(); i++) {
                // The first row that is flagged as the current user or has the stored id wins,
                // whichever comes first in list order.
                if (entries.get(i).getCurrentUser() == 1) {
                    selectedEntry = entries.get(i);
                    break;
                }
                if (entries.get(i).getUserId() == selectedUserId) {
                    selectedEntry = entries.get(i);
                    break;
                }
            }
        }
        //fall back to the second entry, or the only one
        if (selectedEntry == null) {
            // Example: three entries give index 1, a single entry gives index 0.
            selectedEntry = entries.get(Math.min(entries.size() - 1, 1));
        }
    }

    /**
     * Feeds the matchday spinner from matchdays instead of ArrayAdapter's own list, so getCount
     * and getItem are overridden. The label returned by getItem is what ArrayAdapter writes into
     * text1.
     */
    private class MatchdayAdapter extends ArrayAdapter {

        MatchdayAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public String getLabel(int position) {
            return matchdays.get(position).label;
        }

        @Override
        public int getCount() {
            return matchdays.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            // Highlighted matchdays (the whole-competition entry and predictable rounds) are
            // black, the rest gray. The color is set on each call because convertView may be a
            // reused row.
            View view = super.getDropDownView(position, convertView, parent);
            ((TextView)view).setTextColor(ContextCompat.getColor(getContext(), matchdays.get(position).highlighted ? R.color.colorBlack : R.color.colorGray));
            return view;
        }

        @Override
        public Object getItem(int position) {
            return getLabel(position);
        }
    }

    /**
     * number is the round id sent to the API (0 for the whole competition), highlighted selects
     * the drop-down color, and label is the shown text.
     */
    class MatchdayItem {
        final int number;
        final boolean highlighted;
        final String label;

        MatchdayItem(int number, boolean highlighted, String label) {
            this.number = number;
            this.highlighted = highlighted;
            this.label = label;
        }
    }

    /**
     * Also empties the adapter, so the current rows are dropped whenever the note is toggled.
     * Nothing happens once the view is gone.
     */
    private void setEmptyNoteVisibility(int visibility) {
        View v = getView();
        if (v != null) {
            adapter.clearItems();
            v.findViewById(R.id.empty_note).setVisibility(visibility);
        }
    }

    /**
     * The extra row beyond pageLimit is never shown; LeaderboardReceived uses it only to decide
     * whether to offer More.
     */
    private void loadPage(int offset) {
        Bundle parameters = new Bundle();
        addMatchdayParams(parameters);
        parameters.putInt("api.service.offset",offset);
        parameters.putInt("api.service.limit",pageLimit+1);
        pendingRequest = ApiRequestService.enqueueRequest(getContext(), getGlobalEndpoint(), parameters);
    }

    /**
     * Handles the near reply. When rows came back it picks the selected entry, sizes the first
     * page from that entry's position and then requests the page from offset 0.
     */
    void LeaderboardNearReceived(GroupMatchesEvent data) {
        if (pendingRequest == data.requestId) {
            if (data.success) {
                if (data.leaderboard != null && data.leaderboard.size() > 0) {
                    // Clearing here drops rows left from a previous matchday before the near block
                    // is added.
                    setEmptyNoteVisibility(View.GONE);
                    selectDefaultEntry(data.leaderboard);
                    // Far down the leaderboard: keep up to three nearby entries and load a short first page
                    if (selectedEntry.getDisplayPosition() > 10) {
                        // Example: selected entry at position 40 with near rows 39, 40 and 41
                        // gives nearCount 3 and pageLimit 5, so rows 1–5 will sit above them.
                        pageLimit = 5;
                        nearCount = Math.min(data.leaderboard.size(), 3);
                        for (int i = 0; i < nearCount; i++) {
                            adapter.addEntry(data.leaderboard.get(i));
                        }

                    } else { // Near the top: just load a full first page
                        pageLimit = 25;
                        nearCount = 0;
                    }
                    loadPage(0);
                } else {
                    // No rows for this user or matchday: stop loading and show the empty note.
                    setLoading(false);
                    setEmptyNoteVisibility(View.VISIBLE);
                }
            } else {
                // On failure only the loading state ends; the list stays as it was.
                setLoading(false);
            }
        }
    }

    /**
     * Handles one page of rows. A matching reply ends the loading state even when it failed.
     */
    void LeaderboardReceived(GroupStageEvent data) {
        if (pendingRequest == data.requestId) {
            setLoading(false);
            if (data.success) {
                if (data.leaderboard != null && data.leaderboard.size()>0) {
                    summary = data.userStats;
                    totalCount = data.itemsCount;
                    // The header already exists, so this rebinds it with the new summary.
                    adapter.showHeader();

                    // First near entry, which page rows must stay above; null when no near block
                    // is held.
                    PredictionEntry anchor = nearCount == 0 ? null : adapter.getEntry(adapter.getDataCount() - nearCount);
                    int size = data.leaderboard.size();
                    // Drops the probe row: a reply of 6 rows with pageLimit 5 uses only 5.
                    int count = Math.min(size, pageLimit);

                    for (int i = 0; i < count; i++) {
                        PredictionEntry entry = data.leaderboard.get(i);

                        if (anchor != null) {
                            // Inserting just before the near block makes the top block grow
                            // downwards towards it.
                            adapter.insertEntry(entry, nearCount);

                            // The blocks meet, so the next nearCount page rows duplicate the near
                            // entries and are skipped. Example: near entries 11–13, More clicked
                            // after rows 1–5, page at offset 5 holds 6–30. Row 10 meets 11, rows
                            // 11–13 are skipped, and 14 onwards are appended.
                            if (entry.getDisplayPosition() + 1 == anchor.getDisplayPosition()) {
                                i += nearCount;
                                nearCount = 0;

                                adapter.hideMoreRow();
                                anchor = null;
                            }

                        } else {
                            adapter.addEntry(entry);
                        }
                    }

                    // More is shown only when the probe row came back and the server reports more
                    // rows than are held. It goes after the top block, e.g. items index 5 with 5
                    // top rows and 3 near rows. If it is already shown, insertEntry has kept it in
                    // that place.
                    if (size == pageLimit + 1 && adapter.getDataCount() < totalCount) {
                        adapter.showMoreRow(adapter.getDataCount() - nearCount);
                    } else {
                        adapter.hideMoreRow();
                    }
                    // Adds the footer the first time and rebinds it with the new total afterwards.
                    adapter.showFooter();

                } else {
                    // An empty first page means an empty board; after earlier pages an empty reply
                    // just ends paging.
                    if (adapter.getDataCount() == 0) {
                        setEmptyNoteVisibility(View.VISIBLE);
                    } else {
                        adapter.hideMoreRow();
                    }
                }
            }
        }
    }

    /**
     * Must run before reload() so the adapter exists. The header is inserted at once, so the
     * spinner shows while rows load.
     */
    protected void setupRecyclerView() {
        View v = getView();
        if (v != null) {
            adapter = new LeaderboardAdapter();

            RecyclerView rv = (RecyclerView) v.findViewById(R.id.leaderboard);
            rv.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            // The separate manager only supplies the default vertical orientation for the
            // dividers, which matches the list's own manager.
            rv.addItemDecoration(new DividerItemDecoration(rv.getContext(), llm.getOrientation()));
            rv.setAdapter(adapter);

            adapter.setOwner(this);
            adapter.showHeader();

            v.findViewById(R.id.empty_note).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupRecyclerView();
        // Loading starts only here, after the view and adapter exist.
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutId(), container, false);
        ((TextView) view.findViewById(R.id.empty_note)).setText(R.string.match_predictor_leaderboard_empty);

        // Built before any header bind, which reads matchdays through matchdayAdapter.
        matchdays = new ArrayList<>();
        matchdays.add(new MatchdayItem(0, true, getResources().getString(R.string.match_leaderboard_global)));

        // One entry per stored Round in query order; rounds that are not predictable show gray in
        // the drop-down.
        for (Round round : AppHelper.getRealm().where(Round.class).findAll()) {
            matchdays.add(new MatchdayItem(round.getId(), round.isPredictable(), round.getDisplayName(getResources().getBoolean(R.bool.extended_matchday_name))));
        }

        matchdayAdapter = new MatchdayAdapter(getContext(), R.layout.dropdown_item, R.id.text1);
        matchdayAdapter.setDropDownViewResource(R.layout.dropdown_list_item);

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Header binds call setSelection with the current index, and this guard keeps them from
        // starting another reload.
        if (selectedMatchdayIndex != position) {
            selectedMatchdayIndex = position;
            reloadList();
            reload();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // The header is rebound once per reload when shown, so bindStat can run while the fragment
        // is visible; its bars animate only while getUserVisibleHint() is true.
        if (menuVisible && !refreshed && adapter != null) {
            adapter.showHeader();
            refreshed = true;
        }
    }

    /**
     * Adapter positions run header at 0, then items, with the More row at position moreIndex when
     * moreIndex > 0, and the footer last.
     */
    class LeaderboardAdapter extends RecyclerView.Adapter {

        abstract class BaseViewHolder extends RecyclerView.ViewHolder {
            BaseViewHolder(View v) {
                super(v);
            }

            public abstract void bind(int position);
        }

        class ItemViewHolder extends BaseViewHolder {
            final TextView positionText;
            final TextView nameText;
            final TextView pointsText;
            final View arrowView;

            ItemViewHolder(View view) {
                super(view);
                positionText = (TextView) view.findViewById(R.id.pos);
                nameText = (TextView) view.findViewById(R.id.name);
                pointsText = (TextView) view.findViewById(R.id.points);
                arrowView = view.findViewById(R.id.arrow);
            }

            @Override
            public void bind(int position) {
                // Maps adapter position to an items index. Example: header 0, five top rows at
                // 1–5, More at 6, near rows at 7–9: position 7 becomes 6, then 5, the first near
                // entry.
                if (moreIndex > 0 && position > moreIndex) position--;
                if (headerCount>0) position--;

                PredictionEntry entry = items.get(position);
                // Matched by display position, so any row with the selected entry's position
                // counts as selected.
                boolean isSelected = (selectedEntry != null && selectedEntry.getDisplayPosition() == entry.getDisplayPosition());
                boolean isCelebrity = (entry.getIsCelebrity() == 1);
                String userName = entry.getUser() != null ? entry.getUser().getScreenName() : entry.getUserName();

                positionText.setText(String.valueOf(entry.getDisplayPosition()));
                nameText.setText(userName);
                pointsText.setText(String.valueOf(entry.getDisplayPoints()));

                // Fonts are applied on every bind because holders are reused for other rows.
                String font = context.getString(R.string.app_font_base);
                if (isSelected) font = context.getString(R.string.app_font_base_bold);

                CalligraphyUtils.applyFontToTextView(context, positionText, font);
                CalligraphyUtils.applyFontToTextView(context, nameText, font);
                CalligraphyUtils.applyFontToTextView(context, pointsText, font);

                // The selected entry's row is not clickable and its arrow is hidden
                int arrowVisibility = View.GONE;
                int rowBackground = 0;

                View.OnClickListener listener = createClickListener(entry);

                if (listener != null) {
                    if (isSelected) {
                        listener = null;//= disable the listener
                        // INVISIBLE keeps the arrow's space, so the selected row lines up with the
                        // clickable rows.
                        arrowVisibility = View.INVISIBLE;
                    } else {
                        arrowVisibility = View.VISIBLE;
                    }
                }

                arrowView.setVisibility(arrowVisibility);
                itemView.setOnClickListener(listener);
                itemView.setClickable(listener != null);

                // Clickable rows get touch feedback, with a celebrity variant. Unclickable rows
                // that are selected or celebrities stay at 0 and get the highlight color below;
                // the rest become transparent.
                if (listener != null) {
                    if (isCelebrity) rowBackground = R.drawable.bg_leaderboard_more_touchable;
                    else rowBackground = R.drawable.bg_transparent_touchable;
                } else if (!isSelected && !isCelebrity) {
                    rowBackground = android.R.color.transparent;
                }
                itemView.setBackgroundResource(rowBackground != 0 ? rowBackground : R.color.colorLeaderboardMoreTransparent);

                // Celebrities get an icon next to their name; a reused row of anyone else loses it
                nameText.setCompoundDrawablesWithIntrinsicBounds(isCelebrity ? R.drawable.ic_celebrity : 0, 0, 0, 0);
            }
        }

        class HeaderViewHolder extends BaseViewHolder {
            final Spinner matchdaySpinner;

            // Stats
            final View statsView;
            final PredictorStatsProgressBar wonBar;
            final PredictorStatsProgressBar tieBar;
            final PredictorStatsProgressBar lostBar;
            final TextView wonText;
            final TextView tieText;
            final TextView lostText;

            HeaderViewHolder(View view) {
                super(view);

                matchdaySpinner = (Spinner) view.findViewById(R.id.dropdown);
                statsView = view.findViewById(R.id.stats);

                wonBar = (PredictorStatsProgressBar) view.findViewById(R.id.won);
                // Each bar's number is the child view tagged value inside it.
                wonText = (TextView) wonBar.findViewWithTag("value");

                tieBar = (PredictorStatsProgressBar) view.findViewById(R.id.tie);
                tieText = (TextView) tieBar.findViewWithTag("value");

                lostBar = (PredictorStatsProgressBar) view.findViewById(R.id.lost);
                lostText = (TextView) lostBar.findViewWithTag("value");
            }

            /**
             * Text and scale are set on every bind. Only a non-zero value shown while the fragment
             * is user-visible animates, from 0 after 500 ms over 400 ms; otherwise the bar's value
             * is left untouched.
             */
            private void bindStat(PredictorStatsProgressBar bar, TextView textView, int value, int total) {
                textView.setText(String.valueOf(value));
                bar.setMaxValue(total);

                if (value > 0 && getUserVisibleHint()) {
                    // A rebind during a running animation cancels it first, which is why the
                    // animator is stored on the bar.
                    if (bar.getAnimator() != null) {
                        bar.getAnimator().cancel();
                    }

                    bar.setValue(0);
                    ObjectAnimator animator = ObjectAnimator.ofInt(bar, "value", new int[]{0, value});
                    animator.setStartDelay(500);
                    animator.setDuration(400);
                    animator.setInterpolator(new DecelerateInterpolator());
                    bar.setAnimator(animator);
                    animator.start();
                }
            }

            @Override
            public void bind(int position) {
                if (summary != null) {
                    int won = summary.getTotalWonChallenges();
                    int tie = summary.getTotalTieChallenges();
                    int lost = summary.getTotalLostChallenges();
                    // Example: 3 won, 1 tie and 2 lost give a total of 6, so each bar is scaled to
                    // 6 and the won bar fills half.
                    int total = won + tie + lost;

                    if (total > 0) {
                        statsView.setVisibility(View.VISIBLE);

                        bindStat(wonBar, wonText, won, total);
                        bindStat(tieBar, tieText, tie, total);
                        bindStat(lostBar, lostText, lost, total);

                        // The banner ad is loaded only when the stats are shown.
                        AppHelper.loadBannerAd(itemView);
                    } else {
                        statsView.setVisibility(View.GONE);
                    }
                } else {
                    statsView.setVisibility(View.GONE);
                }

                // Listener, adapter and selection are set on every bind; onItemSelected ignores
                // the unchanged selection this triggers.
                matchdaySpinner.setOnItemSelectedListener(owner);
                matchdaySpinner.setAdapter(matchdayAdapter);
                matchdaySpinner.setSelection(selectedMatchdayIndex);
            }
        }

        class FooterViewHolder extends BaseViewHolder {
            final TextView totalView;

            FooterViewHolder(View view) {
                super(view);
                totalView = (TextView) view.findViewById(R.id.total_items);
            }

            @Override
            public void bind(int position) {
                totalView.setText(String.valueOf(totalCount));
                AppHelper.loadBannerAd(itemView);
            }
        }

        class MoreViewHolder extends BaseViewHolder {
            MoreViewHolder(View view) {
                super(view);
            }

            @Override
            public void bind(int position) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLoading(true);
                        pageLimit = 25;
                        // Continues the top block with 25 rows. With 5 top rows and 3 near rows
                        // the offset is 5, and LeaderboardReceived inserts the new rows above the
                        // near block.
                        loadPage(items.size() - nearCount);
                    }
                });
            }
        }

        /**
         * headerCount and footerCount are 0 or 1.
         */
        int headerCount = 0;
        int footerCount = 0;
        /**
         * Adapter position of the More row, 0 meaning hidden; this works because the header owns
         * position 0.
         */
        int moreIndex = 0;

        MatchdayLeaderboardFragment owner;

        /**
         * Taken when the adapter is built, which happens only while the fragment has a view.
         */
        final Context context = getContext();
        final ArrayList<PredictionEntry> items = new ArrayList<>();

        int getDataCount() {
            return items.size();
        }

        /**
         * viewType comes from getItemViewType: 1 header, 2 footer, 3 More, anything else a data
         * row.
         */
        public BaseViewHolder makeViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder vh;

            switch (viewType) {
                case 1: { // Header
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_header, parent, false);
                    vh = new HeaderViewHolder(v);
                    break;
                }
                case 2: { // Footer
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_footer, parent, false);
                    vh = new FooterViewHolder(v);
                    break;
                }
                case 3: { // "More"
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_more, parent, false);
                    vh = new MoreViewHolder(v);
                    break;
                }
                default: { // Any data row
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_item, parent, false);
                    vh = new ItemViewHolder(v);
                    break;
                }
            }
            return vh;
        }

        /**
         * Takes an items index and adds the header to get the adapter position. Does nothing while
         * More is shown, so an existing More keeps its place.
         */
        void showMoreRow(int offset) {
            offset += headerCount;

            if (moreIndex == 0) {
                moreIndex = offset;
                notifyItemInserted(offset);
            }
        }

        @SuppressLint("SetTextI18n")
        public void bindHolder(BaseViewHolder holder, int position) {
            holder.bind(position);
        }

        void setOwner(MatchdayLeaderboardFragment owner) {
            this.owner = owner;
        }

        void addEntry(PredictionEntry entry) {
            insertEntry(entry, 0);
        }

        /**
         * offset counts from the end of items: 0 appends, nearCount inserts just before the near
         * block. If the More row is at or after the new row, it moves down one instead.
         */
        void insertEntry(PredictionEntry entry, int offset) {
            // Example: header, 8 items with nearCount 3, More at 6. Offset 3 gives index 5 and rv
            // 6, not past More, so More moves to 7 and the row takes 6. Offset 0 gives index 8 and
            // rv 9, past More, so the row lands at 10.
            int index = items.size() - offset;
            int rv = headerCount + index;

            if (moreIndex > 0) {
                if (rv > moreIndex) {
                    rv++;
                } else moreIndex++;
            }

            items.add(index, entry);
            notifyItemInserted(rv);
        }

        PredictionEntry getEntry(int position) {
            // Returns null for an empty list or an index past the end.
            return items.size() == 0 || position >= items.size() ? null : items.get(position);
        }

        /**
         * Inserts the header once; later calls rebind position 0.
         */
        void showHeader() {
            if (headerCount == 0) {
                headerCount = 1;
                notifyItemInserted(0);

            } else {
                notifyItemChanged(0);
            }
        }

        void showFooter() {
            // Inserted only when there is a total to show; in every other case the last position
            // is rebound.
            if (footerCount == 0 && totalCount > 0) {
                footerCount = 1;
                notifyItemInserted(getItemCount() - 1);

            } else {
                notifyItemChanged(getItemCount() - 1);
            }
        }

        void hideFooter() {
            if (footerCount > 0) {
                // footerCount is cleared first, so getItemCount() now equals the old footer's
                // position.
                footerCount = 0;
                notifyItemRemoved(getItemCount());
            }
        }

        void hideMoreRow() {
            if (moreIndex > 0) {
                // Saved before clearing because moreIndex 0 also means hidden.
                int index = moreIndex;
                moreIndex = 0;
                notifyItemRemoved(index);
            }
        }

        void clearItems() {
            // More and the footer are removed while the counts still include them. Then the header
            // is rebound with summary null to hide the stats, and the data rows after the header
            // are reported removed.
            int count = items.size();
            items.clear();
            summary = null;
            adapter.hideMoreRow();
            adapter.hideFooter();
            notifyItemChanged(0);
            notifyItemRangeRemoved(headerCount, count);
        }

        @Override
        public int getItemCount() {
            // Header, data rows, footer and More when shown.
            int count = headerCount + items.size();
            count += footerCount;
            if (moreIndex > 0) count++;
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Header and footer are checked before More, so a hidden More (moreIndex 0) never
            // takes the header's position.
            if (headerCount > 0 && position == 0) return 1;
            if (footerCount > 0 && position == getItemCount() - 1) return 2;
            if (position == moreIndex) return 3;
            return 0;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return makeViewHolder(parent, viewType);
        }
    }

}
