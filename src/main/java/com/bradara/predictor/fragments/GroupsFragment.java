/*
 * Drives the group-stage step of a bracket prediction. After the groups request completes, it
 * builds one block per stored group, each with a strip of team icons and a numbered list of empty
 * rows. Users place teams by tapping or dragging icons into rows, and reorder full groups by
 * dragging rows. Each user placement is written to Realm at once as a RankedTeam place linked into
 * the single UserBracket. Once every team has a place, the third-placed team of each group is
 * listed so that exactly four can be picked, and Continue then moves on or requests the knockout
 * data. A shared dragInProgress flag lets only one drag run at a time, and the inherited
 * pendingRequest ties each Otto event to the request this fragment last sent.
 */
package com.bradara.predictor.fragments;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.activities.PredictBracketActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.CancelEvent;
import com.bradara.predictor.event.FailureEvent;
import com.bradara.predictor.event.RoundsEvent;
import com.bradara.predictor.model.GroupStatistics;
import com.bradara.predictor.model.MatchRef;
import com.bradara.predictor.model.MemberEntry;
import com.bradara.predictor.model.RankedTeam;
import com.bradara.predictor.model.StatisticEntry;
import com.bradara.predictor.model.Team;
import com.bradara.predictor.model.TeamGroup;
import com.bradara.predictor.model.TeamGroup2;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.ui.AnimateCheckBox;
import com.bradara.predictor.ui.GroupTeamIcon;
import com.bradara.predictor.ui.GroupTeamRow;
import com.bradara.predictor.ui.NavBlockItemView;
import com.bradara.predictor.util.AppHelper;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * Fragment containing a list of early rounds. Represents tournament groups
 */
public class GroupsFragment extends BaseNavigationFragment {
    /**
     * Scrolled from code to bring message alerts and the qualifiers list into view.
     */
    private ScrollView scrollView;
    /**
     * Shown only once every Team has a RankedTeam record; hideQualifiers hides it again.
     */
    private View additionalQualifiers;
    /**
     * Filled once by refreshAdditionalQualifiers; an empty list is what tells that method to
     * rebuild it.
     */
    private LinearLayout qualifiersList;

    private View continueButton;
    /**
     * One instance is shared by the Continue button and the activity's step2 block, so both run
     * the same checks.
     */
    private ContinueClickListener continueListener;

    /**
     * Group id whose statistics request is in flight; while non-null, further info taps are
     * ignored.
     */
    private String pendingGroupId = null;
    /**
     * Entry chosen for the info sheet; while set, info taps are ignored until
     * clearSelectedStatistic resets it.
     */
    private StatisticEntry selectedStatistic = null;

    /**
     * Set when a row or icon drag starts and cleared by the dialog answers, the drop and
     * drag-ended handlers, or the icon undo path; the start methods return early while it is true.
     */
    private boolean dragInProgress = false;
    /**
     * Delayed task that lights up empty rows shortly after an icon press; a quick tap cancels it
     * so the rows never flash.
     */
    private Runnable clearPendingRunnable = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView in the fragment lifecycle, so continueListener already exists
        // when setupStepBar hands it to step2.
        setupStepBar();

        setLoading(true);
        // The request id is kept so that GroupsReceived ignores replies to any other request.
        pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.groups");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_groups, container, false);

        scrollView = (ScrollView)view.findViewById(R.id.scroll_view);
        additionalQualifiers = view.findViewById(R.id.additional_qualifiers);
        qualifiersList = (LinearLayout)view.findViewById(R.id.list_additional_qualifiers);

        // Created here, before setupStepBar reuses the same instance for the step bar.
        continueListener = new ContinueClickListener();
        continueButton = view.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(continueListener);

        return view;
    }

    @Override
    public void setupStepBar() {
        PredictBracketActivity activity = ((PredictBracketActivity)getActivity());
        activity.steps.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorLightBlue));
        ((NavBlockItemView) activity.step2).setNavBackgroundColor(R.color.colorPrimary);
        // There is no previous step (getPreviousStepClass returns null), so step1 gets no click
        // handler.
        activity.step1.setOnClickListener(null);
        activity.step2.setOnClickListener(continueListener);
        ViewGroup.LayoutParams params = activity.step2.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        activity.step2.setLayoutParams(params);
        activity.step1Title.setVisibility(View.VISIBLE);
        activity.step2Title.setVisibility(View.GONE);
    }

    static public String getFragmentTag() {
        return "fragment_groups";
    }

    @Override
    public Class getNextStepClass() {
        // Next step after the groups; the null previous step marks this as the first step of the
        // flow.
        return BracketFragment.class;
    }

    @Override
    public Class getPreviousStepClass() {
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    ///// EVENT HANDLING
    ///////////////////////////////////////////////////////////////////////////

    // Loading all groups, after request or from local DB
    @Subscribe
    public void GroupsReceived(CancelEvent event) {
        // Only a reply whose id equals the stored pendingRequest rebuilds the blocks. loadGroups
        // reads the groups from Realm, not from the event.
        if (pendingRequest == event.requestId) {
            loadGroups();
        }
    }

    // Request complete for goto next step (Knockout)
    @Subscribe
    public void KnockoutReceived(FailureEvent event) {
        // Matches the knockout request sent by ContinueClickListener. The spinner stops on success
        // or failure, but only success moves to the next step.
        if (pendingRequest == event.requestId) {
            setLoading(false);

            if (event.success) {
                advanceBracket();
            }
        }
    }

    // Request complete for Goups statistics
    @Subscribe
    public void StatisticsReceived(RoundsEvent event) {
        // For the group whose info button was tapped, keeps the entry with the highest teams
        // percentage. The comparison is strict, so ties keep the earlier entry; for example,
        // entries at 40, 55 and 55 percent select the first 55 entry.
        if (pendingRequest == event.requestId) {
            if (event.success && event.statistics != null && event.statistics.size() > 0) {
                for (GroupStatistics gs : event.statistics) {
                    if (gs.getGroup().getId().equals(pendingGroupId)) {
                        for (StatisticEntry e : gs.getStatistic()) {
                            if (selectedStatistic == null || selectedStatistic.getTeamsPercent() < e.getTeamsPercent()) {
                                selectedStatistic = e;
                            }
                        }
                        // Only the matching group's entries are scanned; the remaining groups are
                        // skipped.
                        break;
                    }
                }
                // Cleared whether or not a matching group was found, so the info button can start
                // a new request.
                pendingGroupId = null;
                setLoading(false);
                if (selectedStatistic != null) {
                    // The sheet gets this fragment as presenter. selectedStatistic stays set until
                    // clearSelectedStatistic is called, so info taps are ignored until then.
                    GroupInfoSheet infoSheet = new GroupInfoSheet();
                    infoSheet.setPresenter(this);
                    infoSheet.show(getActivity().getSupportFragmentManager(), "group_info");
                }
            } else {
                // A failed or empty reply releases both guards, so the info button works again.
                pendingGroupId = null;
                setLoading(false);
                clearSelectedStatistic();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    ///// BRACKET STATE
    ///////////////////////////////////////////////////////////////////////////

    // Bracket state management
    private UserBracket findOrCreateSelection(Realm realm) {
        // The first MemberEntry owns the user's bracket. On first use, a UserBracket and a
        // MemberEntry pointing to it are created in one transaction, so later calls return that
        // same UserBracket.
        MemberEntry member = realm.where(MemberEntry.class).findFirst();

        if (member == null) {
            realm.beginTransaction();
            UserBracket selection = realm.createObject(UserBracket.class);
            member = realm.createObject(MemberEntry.class);
            member.setPrediction(selection);
            realm.commitTransaction();
        }
        return member.getPrediction();
    }

    // Is there any previously saved bracket (back later in flow)
    private boolean hasSavedBracket() {
        // Any MatchRef counts as a saved later bracket. clearSavedBracket deletes them
        // all, which makes this false.
        return realm.where(MatchRef.class).findFirst() != null;
    }

    // Removing stored place of the team, resetting third placed teams and saved bracket
    private void clearTeamSelection(Team team) {
        // Fetched before the transaction below, because findOrCreateSelection may begin its own
        // transaction and Realm transactions cannot nest. Deleting the place and clearing the
        // third-place choice together means the qualifier picks are gone, which is why the list is
        // emptied.
        UserBracket selection = findOrCreateSelection(realm);
        RankedTeam rankedTeam = realm.where(RankedTeam.class).equalTo("team.teamId", team.getTeamId()).findFirst();
        if (rankedTeam != null) {
            realm.beginTransaction();
            rankedTeam.deleteFromRealm();
            selection.setThirdPlace(null);
            realm.commitTransaction();
        }
        // The saved bracket is deleted and the qualifiers hidden even when the team had no stored
        // place.
        clearSavedBracket();
        hideQualifiers();
    }

    // Storing team place; place 0 removes the stored record. New records are added to the group ranking
    private void saveTeamPlace(Team team, int place) {
        // An existing record for the team is updated in place, or deleted for place 0, rather than
        // duplicated.
        RankedTeam rankedTeam = realm.where(RankedTeam.class).equalTo("team.teamId", team.getTeamId()).findFirst();
        if (rankedTeam != null) {
            realm.beginTransaction();
            if (place > 0) {
                rankedTeam.setPlace(place);
            } else {
                rankedTeam.deleteFromRealm();
            }
            realm.commitTransaction();
        } else if (place > 0) {
            realm.beginTransaction();
            RankedTeam newRankedTeam = realm.createObject(RankedTeam.class);
            newRankedTeam.setPlace(place);
            newRankedTeam.setTeam(team);
            realm.commitTransaction();

            // The team's TeamGroup2 is found through its teams list, and the user's TeamGroup for
            // that group collects the ranked teams. The first placement in a group finds no
            // TeamGroup, so one is created and appended to the UserBracket's groups; later
            // placements in that group are added to it.
            TeamGroup2 group = realm.where(TeamGroup2.class).equalTo("teams.teamId", team.getTeamId()).findFirst();
            TeamGroup groupTeams = realm.where(TeamGroup.class).equalTo("group.id", group.getId()).findFirst();
            if (groupTeams != null) {
                realm.beginTransaction();
                groupTeams.getTeams().add(newRankedTeam);
                realm.commitTransaction();
            } else {
                // Fetched outside the transaction, since findOrCreateSelection may open one
                // itself.
                UserBracket selection = findOrCreateSelection(realm);
                realm.beginTransaction();
                TeamGroup newGroupTeams = realm.createObject(TeamGroup.class);
                newGroupTeams.setGroup(group);
                newGroupTeams.getTeams().add(newRankedTeam);
                selection.getGroups().add(newGroupTeams);
                realm.commitTransaction();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    ///// STATISTICS BUTTON
    ///////////////////////////////////////////////////////////////////////////

    public StatisticEntry getSelectedStatistic() {
        return selectedStatistic;
    }

    /**
     * Must be called before another info tap can request statistics, because GroupClickListener
     * requires selectedStatistic to be null.
     */
    public void clearSelectedStatistic() {
        selectedStatistic = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    ///// GROUPS
    ///////////////////////////////////////////////////////////////////////////

    // inner class holding the group object, and provide OnClickListener for 'info' button
    public class GroupClickListener implements View.OnClickListener {
        private final TeamGroup2 group;

        public GroupClickListener(TeamGroup2 group) {
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            // Allows one statistics request at a time. The full statistics list is requested and
            // then filtered by pendingGroupId in StatisticsReceived.
            if (pendingGroupId == null && selectedStatistic == null) {
                pendingGroupId = group.getId();

                setLoading(true);
                pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.groupsstatistics");
            }
        }
    }

    // Drag over list item data container
    public class TeamDragData {
        /**
         * The team carried by the drag; it does not change while the drag runs.
         */
        private final Team team;
        /**
         * Moved by RowDragListener to whichever row is currently the empty slot. When nothing is
         * dropped, the team is restored into this row.
         */
        private GroupTeamRow row;

        public TeamDragData(Team team, GroupTeamRow row) {
            this.team = team;
            this.row = row;
        }

        public Team getTeam() {
            return team;
        }

        public void setRow(GroupTeamRow row) {
            this.row = row;
        }

        public GroupTeamRow getRow() {
            return row;
        }
    }

    // Drag shadow implement to render RowView (list item) properly
    public class RowDragShadow extends View.DragShadowBuilder {
        /**
         * Finger position inside the row, so the shadow stays under the finger at the point where
         * the row was grabbed.
         */
        final Point touchOffset;

        public RowDragShadow(View view, Point touchOffset) {
            super(view);
            this.touchOffset = touchOffset;
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            final View view = getView();
            if (view != null) {
                // The shadow is the size of the whole row; with no view, both outputs are left
                // unchanged.
                outShadowSize.set(view.getWidth(), view.getHeight());
                outShadowTouchPoint.set(touchOffset.x, touchOffset.y);
            }
        }
    }

    // Drag List view item with long click
    private class RowLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Subtracting the row's screen position turns the stored touch point into an offset
            // inside the row. For example, a row at (20, 400) touched at (150, 430) gives (130,
            // 30).
            GroupTeamRow row = (GroupTeamRow)v;
            int[] location = new int[2];
            row.getLocationOnScreen(location);
            startRowDrag(row, new Point(
                    row.getTouchX() - location[0],
                    row.getTouchY() - location[1])
            );

            // Returning true consumes the long click, so no ordinary click follows.
            return true;
        }
    }

    // Click on 'Remove' icon in Row View becomes an Icon View back to the place,
    // i.e. adds icon back to the icons container under the group, and make row empty
    private class RemoveTeamListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The remove button sits two levels below its row. The row's parent is the teams list,
            // and that list's parent holds the group's icon strip.
            GroupTeamRow row = (GroupTeamRow)v.getParent().getParent();
            LinearLayout teams = (LinearLayout)row.getParent();
            LinearLayout icons = (LinearLayout)((View)teams.getParent()).findViewById(R.id.icons);

            for (int i = 0; i < icons.getChildCount(); i++) {
                GroupTeamIcon icon = (GroupTeamIcon)icons.getChildAt(i);
                if (row.getTeam().getTeamId() == icon.getTeam().getTeamId()) {
                    // bindIcon must run before bindRow, because bindRow clears row.getTeam() and
                    // deletes the stored place. If no icon has a matching team id, nothing
                    // changes.
                    bindIcon(icon, row.getTeam(), teams);
                    bindRow(row, null, true);
                    hideControls(row);
                    break;
                }
            }
        }
    }

    // Touch event on 'Rearrange' icon in Row View starts drag of the row
    private class RearrangeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The rearrange handle sits two levels below its row; the offset is taken from the raw
            // screen coordinates of the touch.
            View view = (View)v.getParent().getParent();

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            startRowDrag(view, new Point(
                    (int)event.getRawX() - location[0],
                    (int)event.getRawY() - location[1]
            ));

            // Every touch on the handle calls startRowDrag, not only a press; while a drag runs,
            // the guard there returns early.
            return true;
        }
    }

    // Synchronized method (lock) to start List state dragging, adds dragListeners to Row views and
    // confirm dialog if tournament progress exists
    private synchronized void startRowDrag(View v, Point touchOffset) {
        // This guard is shared with icon drags, so only one drag of either kind runs at a time.
        // Closing the dialog, DROP and DRAG_ENDED reset it.
        if (dragInProgress) {
            return;
        }

        dragInProgress = true;

        // With a saved later-stage bracket, no drag starts. The dialog only decides whether to
        // delete that bracket, and every way of closing it releases the flag, so the user must
        // press again to drag.
        if (hasSavedBracket()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.bracket_reset_alert_title)
                    .setMessage(R.string.bracket_reset_alert_message)
                    .setPositiveButton(R.string.bracket_reset_alert_apply,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clearSavedBracket();
                                    dragInProgress = false;
                                }
                            })
                    .setNegativeButton(R.string.bracket_reset_alert_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dragInProgress = false;
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dragInProgress = false;
                                }
                            })
                    .show();
        } else {
            // Both callers pass the row itself, so v is a GroupTeamRow inside the group's teams
            // list.
            GroupTeamRow row = (GroupTeamRow) v;
            LinearLayout teams = (LinearLayout) row.getParent();
            View no = v.findViewById(R.id.no);
            // The place number is hidden while startDrag draws the shadow from the row and shown
            // again afterwards, so the shadow carries no number.
            no.setVisibility(View.INVISIBLE);

            // Controls are hidden on every row while dragging, and each row gets a
            // RowDragListener; those listeners come off again on drop or drag end.
            hideRowControls(teams);
            setRowDragListeners(teams, false);

            // The TeamDragData is the local state that the row listeners read; its slot starts as
            // the dragged row.
            row.startDrag(null, new RowDragShadow(row, touchOffset), new TeamDragData(row.getTeam(), row), 0);

            // clearTeamSelection deletes the team's place, clears the third-place picks, deletes
            // the saved bracket and hides the qualifiers, so they are rebuilt only after a drop.
            // bindRow then finds no record left to delete and just empties the row.
            clearTeamSelection(row.getTeam());
            bindRow(row, null, true);

            no.setVisibility(View.VISIBLE);
            // The vacated row is marked pink as the current empty slot.
            row.setBackgroundResource(R.color.colorPink);
        }
    }

    // Hides controls of all child row views of the parent
    private void hideRowControls(LinearLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            hideControls(parent.getChildAt(i));
        }
    }

    // add/remove RowDragListener to/from the row views of the parent
    private synchronized void setRowDragListeners(LinearLayout parent, boolean remove) {
        // Only children with a name view are rows and get listeners; remove set to true takes them
        // off.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            TextView name = (TextView)child.findViewById(R.id.name);
            if (name != null) {
                child.setOnDragListener(remove ? null : new RowDragListener());
            }
        }
    }

    // Drag listener for the list items (row views), handling drag moves over the layout and changing state.
    // Dragged over a view starts swap neighbour rows to the position of dragged row,
    // Ending drag adds item back in list and row
    private class RowDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Icon drags carry a GroupTeamIcon as local state, so rows ignore them. Returning
            // false on drag start means the row gets no further events for that drag.
            if (!(event.getLocalState() instanceof TeamDragData)) {
                return false;
            }

            GroupTeamRow row = (GroupTeamRow)v;
            TeamDragData data = (TeamDragData)event.getLocalState();

            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    if (row != data.getRow()) {
                        GroupTeamRow draggedRow = data.getRow();
                        GroupTeamRow emptyRow;
                        if (row.getTeam() != null) {
                            LinearLayout teams = (LinearLayout)row.getParent();
                            emptyRow = null;

                            // target is below the dragged row: shift teams up towards the dragged row's place
                            if (row.getNo() > draggedRow.getNo()) {
                                // Shifts the teams between the two rows up by one place. The loops
                                // treat getNo() as the 1-based place, so place p is child p-1.
                                // Example with four rows, where empty place 1 is dragged onto
                                // place 3: i=1 moves place 2's team into place 1, then i=2 moves
                                // place 3's team into place 2, leaving place 3 as the empty slot.
                                for (int i = draggedRow.getNo(); i < row.getNo() && i < teams.getChildCount(); i++) {
                                    emptyRow = (GroupTeamRow)teams.getChildAt(i);
                                    // Stops at the first empty row met, which then becomes the
                                    // slot.
                                    if (emptyRow.getTeam() == null) {
                                        break;
                                    }

                                    Team t = emptyRow.getTeam();
                                    bindRow(emptyRow, null, true);
                                    bindRow((GroupTeamRow)teams.getChildAt(i - 1), t, true);
                                }
                            }

                            // otherwise shift teams down towards the dragged row's place
                            if (emptyRow == null || emptyRow.getTeam() != null) {
                                for (int k = draggedRow.getNo() - 2; k >= row.getNo() - 1; k--) {
                                    emptyRow = (GroupTeamRow) teams.getChildAt(k);
                                    if (emptyRow.getTeam() == null) {
                                        break;
                                    }

                                    Team t = emptyRow.getTeam();
                                    bindRow(emptyRow, null, true);
                                    bindRow((GroupTeamRow) teams.getChildAt(k + 1), t, true);
                                }
                            }
                        } else {
                            // Hovering an empty row makes it the slot directly, with no shifting.
                            emptyRow = row;
                        }
                        // Each move is saved through bindRow with update set to true, so stored
                        // places follow the hover. The slot row is recorded in the drag data and
                        // highlighted.
                        if (emptyRow != null && emptyRow.getTeam() == null) {
                            data.setRow(emptyRow);
                            v.setBackgroundResource(R.color.colorPink);
                        }
                    }

                    break;
                case DragEvent.ACTION_DROP: {
                    // Listeners come off every row, the dragged team is bound and saved in the
                    // drop row, controls are redrawn for the refilled list and the qualifiers are
                    // rebuilt.
                    LinearLayout parent = (LinearLayout)row.getParent();

                    setRowDragListeners(parent, true);
                    bindRow(row, data.getTeam(), true);
                    updateRowControls(parent);
                    refreshAdditionalQualifiers();

                    dragInProgress = false;
                    break;
                }
                case DragEvent.ACTION_DRAG_ENDED: {
                    LinearLayout parent = (LinearLayout)v.getParent();
                    setRowDragListeners(parent, true);

                    // restore row state, if not dropped anywhere
                    if (!event.getResult()) {
                        bindRow(data.getRow(), data.getTeam(), true);
                        updateRowControls(parent);
                        refreshAdditionalQualifiers();
                    }

                    dragInProgress = false;
                    break;
                }
                // Resets the background of the row being left.
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundResource(R.drawable.bg_group_line_empty);
                    break;
                default:
                    break;
            }

            // Returning true for every action, including drag start, keeps this row registered for
            // the rest of the drag.
            return true;
        }
    }

    // Touch event listener. New drag state processing starts here
    public class IconTouchListener implements View.OnTouchListener {
        /**
         * The group's teams list, the rows where this icon's team can be placed.
         */
        private final LinearLayout rows;

        public IconTouchListener(LinearLayout rows) {
            this.rows = rows;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            handleIconTouch(v, event, rows);
            // return true means event is consumed
            return true;
        }
    }

    // Synchronized method (lock) starting dragging of Icon view, adds dragListeners to drop areas.
    // Accounts Icon view clicks (for adding teams automatically)
    private synchronized void handleIconTouch(View v, MotionEvent event, final LinearLayout rows) {
        GroupTeamIcon icon = (GroupTeamIcon)v;
        int action = event.getActionMasked();
        // A press starts the drag at once, with no long press. Its start time is recorded so that
        // DropTargetListener can tell a quick tap (under 100 ms) from a real drag.
        if (action == MotionEvent.ACTION_DOWN) {
            if (dragInProgress) {
                return;
            }
            dragInProgress = true;
            icon.setDragStart(System.currentTimeMillis());

            // Drop listeners go on the icon strip and on every row. A release without moving lands
            // on the strip, which is how taps are caught.
            setDropListeners((View)v.getParent(), rows, false);

            View name = icon.findViewById(R.id.name);
            // The code label is hidden while startDrag draws the shadow, so the shadow shows no
            // text.
            name.setVisibility(View.GONE);
            // The icon itself is the local state; RowDragListener ignores it and
            // DropTargetListener reads it.
            icon.startDrag(null, new View.DragShadowBuilder(icon), icon, 0);
            name.setVisibility(View.VISIBLE);

            // The icon is blanked at once. Its empty name text marks it as used for refillRow, and
            // its touch listener is removed.
            resetIconView(icon);

            clearPendingRunnable = new Runnable() {
                public void run() {
                    highlightEmptyRows(rows, false);
                    clearPendingRunnable = null;
                }
            };
            // Rows switch to the hover background only after 105 ms, and a quick tap's drop
            // cancels this task. Example: releasing after 60 ms places the team without lighting
            // the rows, while holding longer lets them light up.
            rows.postDelayed(clearPendingRunnable, 105);
        } else if (dragInProgress) {
            setDropListeners(v, rows, true);

            if (clearPendingRunnable != null) {
                rows.removeCallbacks(clearPendingRunnable);
                clearPendingRunnable = null;
            }
            highlightEmptyRows(rows, true);

            bindIcon(icon, icon.getTeam(), rows);

            dragInProgress = false;
        }
    }

    private void resetIconView(View view) {
        TextView name = (TextView)view.findViewById(R.id.name);
        name.setText("");

        ImageView img = (ImageView)view.findViewById(com.bradara.mps.sdk.R.id.icon);
        img.setImageResource(R.drawable.flag_empty);

        // Without a touch listener, a blank icon cannot start another drag.
        view.setOnTouchListener(null);
    }

    ///////////////////////////////////////////////////////////////////////////
    ///// BIND METHODS
    ///////////////////////////////////////////////////////////////////////////

    // Adding new group block with details, icons and rows
    private void loadGroups() {
        // Returns without work when the fragment has no view.
        View view = getView();

        if (view != null) {
            LinearLayout groupsLayout = (LinearLayout)view.findViewById(R.id.groups);

            // Groups are read sorted by id, so block order, banner position and qualifier order
            // follow the group ids.
            RealmResults<TeamGroup2> groups = realm.where(TeamGroup2.class)
                    .findAllSorted("id");

            if (groups.size() == 0) {
                // no groups stored - going back to the previous screen
                getActivity().onBackPressed();
            } else {
                // The banner goes in only once, right after the first group block.
                boolean bannerNeeded = true;

                for (TeamGroup2 group : groups) {
                    List<Team> teams = group.getTeams();
                    int count = teams.size();

                    LinearLayout layout = (LinearLayout) getLayoutInflater(null)
                            .inflate(R.layout.group_block, groupsLayout, false);
                    TextView title = (TextView) layout.findViewById(com.bradara.mps.sdk.R.id.title);
                    title.setText(group.getGroupName());
                    layout.findViewById(com.bradara.mps.sdk.R.id.info).setOnClickListener(new GroupClickListener(group));

                    // enableTransitionType exists from API 16 (Jelly Bean), so older devices keep
                    // the default transitions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        ((LinearLayout) layout.findViewById(R.id.group_header)).getLayoutTransition()
                                .enableTransitionType(LayoutTransition.CHANGING);
                        layout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    }

                    LinearLayout icons = (LinearLayout) layout.findViewById(R.id.icons);
                    icons.setWeightSum(count);
                    LinearLayout rows = (LinearLayout) layout.findViewById(R.id.teams);

                    // one icon and one empty row per team
                    for (int i = 1; i <= count; i++) {
                        GroupTeamIcon gti = (GroupTeamIcon)getLayoutInflater(null)
                                .inflate(R.layout.group_team_icon, icons, false);
                        icons.addView(gti);

                        GroupTeamRow row = (GroupTeamRow)getLayoutInflater(null)
                                .inflate(R.layout.group_team_row, rows, false);

                        TextView no = (TextView)row.findViewById(R.id.no);
                        if (no != null) {
                            // Rows are numbered from 1, so place p is child p-1 in the rows list,
                            // as the drag and restore code assume.
                            no.setText(String.valueOf(i));
                        }
                        rows.addView(row);
                        // With update set to false, the row is only painted empty; nothing is
                        // written to Realm while building.
                        bindRow(row, null, false);

                        if (i == count) {
                            row.setAlpha(0.85f);
                        }
                    }

                    // Placing each team either in its stored row or as an icon
                    boolean hasEmptyIcon = false;
                    int i = 0;
                    for (Team team : teams) {
                        // Icon i belongs to the i-th team of the group. A team with no record or a
                        // place of 0 or less gets a bound, draggable icon. A placed team goes
                        // straight into row place-1, and its icon only records the team, without
                        // bindIcon's text, image or touch listener.
                        RankedTeam rt = realm.where(RankedTeam.class).equalTo("team.teamId", team.getTeamId()).findFirst();
                        if (rt == null || rt.getPlace() <= 0) {
                            hasEmptyIcon = true;
                            GroupTeamIcon gti = (GroupTeamIcon) icons.getChildAt(i);
                            bindIcon(gti, team, rows);
                        } else {
                            GroupTeamIcon gti = (GroupTeamIcon) icons.getChildAt(i);
                            GroupTeamRow row = (GroupTeamRow) rows.getChildAt(rt.getPlace() - 1);
                            bindRow(row, team, false);
                            gti.setTeam(team);
                        }
                        i++;
                    }
                    updateRowControls(rows);

                    // When every team is placed, the group's shield is checked and its icon strip
                    // emptied.
                    if (!hasEmptyIcon) {
                        markQualifierChecked(layout);
                        icons.removeAllViews();
                    }

                    if (groupsLayout != null) {
                        groupsLayout.addView(layout);
                    }

                    if (bannerNeeded) {
                        bannerNeeded = false;
                        View banner = getLayoutInflater(null).inflate(R.layout.include_banner, groupsLayout, false);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)banner.getLayoutParams();
                        params.topMargin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                        banner.setLayoutParams(params);

                        if (groupsLayout != null) {
                            groupsLayout.addView(banner);
                        }
                    }
                }

                // Qualifiers appear only when every Team in Realm has a RankedTeam, counted across
                // all groups together.
                long countTeams = realm.where(Team.class).count();
                long countRanked = realm.where(RankedTeam.class).count();

                if (countTeams == countRanked) {
                    refreshAdditionalQualifiers();
                }

                AppHelper.loadBannerAd(groupsLayout);
                setLoading(false);
            }
        }
    }

    // Adding team View to the Rows View, updating stored team-place link, clearing existing one
    private void bindRow(GroupTeamRow row, Team team, boolean update) {
        // With a team, the row shows it and becomes long-pressable for dragging; with update set
        // to true, the place is saved as row.getNo(). With null and update set to true, the stored
        // place of the team the row held is deleted first, and then the row is painted empty. Only
        // loadGroups passes false.
        TextView no = (TextView)row.findViewById(R.id.no);
        TextView title = (TextView)row.findViewById(R.id.name);
        ImageView img = (ImageView)row.findViewById(com.bradara.mps.sdk.R.id.icon);
        if (team != null) {
            row.setTeam(team);
            if (update) {
                saveTeamPlace(team, row.getNo());
            }
            no.setTextColor(0xFF00A2AE);
            title.setText(team.getWebName());
            // Picasso loads the team logo into the row image asynchronously.
            Picasso.with(getContext()).load(team.getTeamLogo240Image()).into(img);
            row.setBackgroundResource(R.drawable.bg_white);
            row.setOnLongClickListener(new RowLongClickListener());
        } else {
            if (update) {
                saveTeamPlace(row.getTeam(), 0);
            }
            row.setTeam(null);
            no.setTextColor(0xFFffffff);
            title.setText("");
            img.setImageResource(R.drawable.flag_empty);
            row.setBackgroundResource(R.drawable.bg_group_line_empty);
            row.setOnLongClickListener(null);
        }
    }

    // Each icon is a team, click on which move it to the Row view, and removes icon
    private void bindIcon(GroupTeamIcon icon, Team team, LinearLayout rows) {
        // Gives the icon its team code, logo and a new IconTouchListener bound to the group's
        // rows. It also restores an icon after a failed or undone drag and after a team is removed
        // from its row.
        icon.setTeam(team);

        TextView title = (TextView)icon.findViewById(R.id.name);
        title.setText(team.getTeamCode());

        ImageView img = (ImageView)icon.findViewById(com.bradara.mps.sdk.R.id.icon);
        Picasso.with(getContext()).load(team.getTeamLogo240Image()).into(img);

        icon.setOnTouchListener(new IconTouchListener(rows));
    }

    // Adding Icon View (team) to Row View, if Icon View container is empty, checking this group of teams
    // to build Additional Qualifiers
    private void placeIconInRow(GroupTeamRow row, View view) {
        // Order matters: the row is saved first, then refillRow may place the last remaining icon,
        // and only then are controls and qualifiers refreshed for the final state.
        bindRow(row, ((GroupTeamIcon)view).getTeam(), true);
        refillRow(row, (LinearLayout)view.getParent());
        updateRowControls((LinearLayout)row.getParent());
        refreshAdditionalQualifiers();
        // Any warning about unplaced groups is hidden once a team is placed.
        hideMessageAlert(scrollView);
    }

    // Moving the only remaining Icon View (team) under the group to the empty Row View, hiding Icon View
    // container, checking Group block. Nothing changes if more than one team icon remains
    private void refillRow(GroupTeamRow row, LinearLayout parent) {
        GroupTeamIcon icon = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            GroupTeamIcon curIcon = (GroupTeamIcon)parent.getChildAt(i);
            // Counts icons whose name text is not empty, which are the ones still unplaced;
            // resetIconView empties the name of used icons.
            if (!((TextView)curIcon.findViewById(R.id.name)).getText().equals("")) {
                if (icon == null) {
                    icon = curIcon;
                } else {
                    // more than one team icon left
                    return;
                }
            }
        }

        // Example: in a four-team group, placing the third team leaves one named icon, which goes
        // into the first empty row automatically. That nested placeIconInRow finds no named icon
        // left and stops.
        if (icon != null) {
            LinearLayout rLayout = (LinearLayout)row.getParent();
            fillFirstEmptyRow(icon, rLayout);
            // The strip's parent is the group block holding the checkable info shield.
            markQualifierChecked((View)parent.getParent());
            hideLayout(parent);
        }
    }

    // Marking group shield as 'checked', which means, all teams are placed for group
    private void markQualifierChecked(View container) {
        // The group's info button is an AnimateCheckBox; checking it marks the group as complete.
        AnimateCheckBox info = (AnimateCheckBox)container.findViewById(com.bradara.mps.sdk.R.id.info);
        info.setChecked(true);
    }

    // Redraws all child row views of the parent, hiding/showing rearrange/remove controls
    private void updateRowControls(LinearLayout parent) {
        // The first pass finds whether any row has empty name text. A full list shows rearrange
        // handles on every row; otherwise filled rows get a remove button and empty rows get no
        // controls.
        boolean isFull = true;
        for (int i = 0; i < parent.getChildCount(); i++) {
            String name = (String)((TextView)parent.getChildAt(i).findViewById(R.id.name)).getText();
            if (name == null || name.equals("")) {
                isFull = false;
                break;
            }
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isFull) {
                showRearrangeControls(child);
            } else {
                String name = (String)((TextView)child.findViewById(R.id.name)).getText();
                if (name == null || name.equals("")) {
                    hideControls(child);
                } else {
                    showRemoveControls(child);
                }
            }
        }
    }

    // Iterates through owner list items (row views), setting empty or hover background to empty row views
    private void highlightEmptyRows(LinearLayout rowsLayout, boolean reset) {
        // Only rows with empty name text change: reset set to true restores the empty background,
        // and false applies the hover background.
        for (int i = 0; i < rowsLayout.getChildCount(); i++) {
            View row = rowsLayout.getChildAt(i);
            TextView name = (TextView)row.findViewById(R.id.name);
            if (name != null && name.getText().equals("")) {
                row.setBackgroundResource(reset
                        ? R.drawable.bg_group_line_empty : R.drawable.bg_group_line_hover);
            }
        }
    }

    // Hiding all controls at row view, remove and rearrange icon(s)
    private void hideControls(View view) {
        View controls = view.findViewById(R.id.controls);
        View remove = view.findViewById(R.id.remove);
        View rearrange = view.findViewById(R.id.rearrange);

        controls.setVisibility(View.GONE);
        remove.setVisibility(View.GONE);
        rearrange.setVisibility(View.GONE);

        // Listeners are detached too, so hidden controls cannot fire.
        remove.setOnClickListener(null);
        rearrange.setOnTouchListener(null);
    }

    private void hideLayout(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    private void showRemoveControls(View view) {
        View controls = view.findViewById(R.id.controls);
        View remove = view.findViewById(R.id.remove);
        View rearrange = view.findViewById(R.id.rearrange);

        controls.setVisibility(View.VISIBLE);
        remove.setVisibility(View.VISIBLE);
        rearrange.setVisibility(View.GONE);

        // A new listener per row; RemoveTeamListener finds its row from the clicked view.
        remove.setOnClickListener(new RemoveTeamListener());
        rearrange.setOnTouchListener(null);
    }

    private void showRearrangeControls(View view) {
        View controls = view.findViewById(R.id.controls);
        View remove = view.findViewById(R.id.remove);
        View rearrange = view.findViewById(R.id.rearrange);

        controls.setVisibility(View.VISIBLE);
        remove.setVisibility(View.GONE);
        rearrange.setVisibility(View.VISIBLE);

        remove.setOnClickListener(null);
        rearrange.setOnTouchListener(new RearrangeTouchListener());
    }

    private void advanceBracket() {
        ((PredictBracketActivity) getActivity()).showNextStep();
    }

    ///////////////////////////////////////////////////////////////////////////
    ///// DRAG DROP HANDLING
    ///////////////////////////////////////////////////////////////////////////

    // add/remove DragListener to/from the icons container and the row views
    private synchronized void setDropListeners(View icons, LinearLayout rows, boolean locked) {
        // locked set to true takes the listeners off the strip and the rows; only children with a
        // name view count as rows.
        icons.setOnDragListener(locked ? null : new DropTargetListener());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            TextView name = (TextView)child.findViewById(R.id.name);
            if (name != null) {
                child.setOnDragListener(locked ? null : new DropTargetListener());
            }
        }
    }

    // Clears the icon and moves its team to the first empty row of the layout
    private void fillFirstEmptyRow(View icon, LinearLayout layout) {
        // The icon is blanked before placing, so refillRow does not count it as unplaced. If no
        // row is empty, the icon stays blank and the team is not placed.
        resetIconView(icon);

        for (int i = 0; i < layout.getChildCount(); i++) {
            View childView = layout.getChildAt(i);
            if (childView instanceof GroupTeamRow) {
                GroupTeamRow row = (GroupTeamRow) childView;
                if (row.getTeam() == null) {
                    placeIconInRow(row, icon);
                    break;
                }
            }
        }
    }

    // Drag listener for the icons container and the empty rows
    // Processing short taps on icons, and drops on empty rows
    private class DropTargetListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Dragging belongs to local application with Icon view
            GroupTeamIcon icon = (GroupTeamIcon)event.getLocalState();
            int action = event.getAction();

            // The icon strip has no name view, so name is null for the strip and the empty string
            // for an empty row.
            String name = v.getId() == R.id.icons
                    ? null : (String)((TextView) v.findViewById(R.id.name)).getText();

            switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    // Entering an empty row clears the hover look from the others, replacing any
                    // blanket highlight, and highlights this row alone.
                    if (name != null && name.equals("")) {
                        LinearLayout parent = (LinearLayout)v.getParent();
                        highlightEmptyRows(parent, true);

                        v.setBackgroundResource(R.drawable.bg_group_line_hover);
                    }
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    if (name != null && name.equals("")) {
                        v.setBackgroundResource(R.drawable.bg_group_line_empty);
                    }
                    break;
                case DragEvent.ACTION_DROP: {
                    ViewParent parent = v.getParent();
                    // For the strip, the teams list is found through the strip's grandparent; for
                    // a row, it is the row's own parent.
                    LinearLayout rows = name == null
                            ? (LinearLayout)((View)parent.getParent()).findViewById(R.id.teams)
                            : (LinearLayout)parent;

                    // Any pending delayed highlight is cancelled before the drop is handled.
                    if (clearPendingRunnable != null) {
                        rows.removeCallbacks(clearPendingRunnable);
                        clearPendingRunnable = null;
                    }

                    // A drop back on the strip within 100 ms of the press counts as a tap and
                    // fills the first empty row. A slower drop on the strip returns false, so the
                    // drag-ended step restores the icon. Example: pressing and releasing after 60
                    // ms places the team.
                    if (name == null) {
                        long dragTime = System.currentTimeMillis() - icon.getDragStart();
                        // short tap - the team goes to the first empty Row view
                        if (dragTime < 100) {
                            fillFirstEmptyRow(icon, rows);
                            return true;
                        }
                    } else if (name.equals("")) {
                        placeIconInRow((GroupTeamRow)v, icon);
                        return true;
                    }
                    return false;
                }
                case DragEvent.ACTION_DRAG_ENDED:
                    // Cleanup runs only in the strip's listener, so it happens once per icon drag.
                    // Listeners come off, highlights are reset, the icon is restored if no drop
                    // succeeded, and the flag is cleared.
                    if (name == null) {
                        LinearLayout teams = (LinearLayout)((View)v.getParent().getParent()).findViewById(R.id.teams);
                        setDropListeners(v, teams, true);

                        if (clearPendingRunnable != null) {
                            teams.removeCallbacks(clearPendingRunnable);
                            clearPendingRunnable = null;
                        }
                        highlightEmptyRows(teams, true);

                        if (!event.getResult()) {
                            bindIcon(icon, icon.getTeam(), teams);
                        }

                        dragInProgress = false;
                    }
                    break;
                default:
                    break;
            }
            // Returning true keeps the strip and rows registered for the rest of the drag.
            return true;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    ///// DEAL WITH THIRD PLACED TEAMS
    ///////////////////////////////////////////////////////////////////////////

    // inner class to handle clicks (state changing) on 'Additional Qualifier' list items
    public class ThirdPlaceCheckListener implements AnimateCheckBox.CheckedChangeListener {
        /**
         * Set before each setChecked made from code. If that call reports back here, the handler
         * only clears the flag instead of running its checks again.
         */
        private boolean suppressed = false;
        private final Team team;
        /**
         * Name text recoloured to match the box state.
         */
        private final TextView nameView;

        public ThirdPlaceCheckListener(Team team, TextView nameView) {
            this.team = team;
            this.nameView = nameView;
        }

        // asks for confirmation if a saved bracket exists, reverting check state on cancel
        private void confirmChange(final AnimateCheckBox v) {
            // With no saved bracket, the change applies at once. Otherwise the dialog applies it
            // on confirm, and reverts the box on the negative button or on dismissal.
            if (hasSavedBracket()) {
                new AlertDialog.Builder(getContext())
                    .setTitle(R.string.bracket_reset_alert_title)
                    .setMessage(R.string.bracket_reset_alert_message)
                    .setPositiveButton(R.string.bracket_reset_alert_apply,
                        new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 applyChange(v);
                             } })
                     .setNegativeButton(R.string.bracket_reset_alert_cancel,
                        new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which) {
                                 // revert state
                                 suppressed = true;
                                 v.setChecked(!v.isChecked());
                             } })
                     .setOnCancelListener(new DialogInterface.OnCancelListener() {
                             @Override
                             public void onCancel(DialogInterface dialog) {
                                 // back or an outside tap reverts as cancel does
                                 suppressed = true;
                                 v.setChecked(!v.isChecked());
                             } }).show();
            } else {
                applyChange(v);
            }
        }

        // stores the check state of the team as third place selection
        private void applyChange(AnimateCheckBox v) {
            // Any third-place change deletes the saved later-stage bracket.
            clearSavedBracket();

            UserBracket selection = findOrCreateSelection(realm);
            if (v.isChecked()) {
                // The team is added only if no UserBracket lists it yet, so a repeated check does
                // not duplicate it.
                UserBracket sameSelection = realm.where(UserBracket.class).equalTo("thirdPlace.teamId", team.getTeamId()).findFirst();
                if (sameSelection == null) {
                    realm.beginTransaction();
                    selection.getThirdPlace().add(team);
                    realm.commitTransaction();
                }
            } else {
                realm.beginTransaction();
                selection.getThirdPlace().remove(team);
                realm.commitTransaction();
            }
            // The Continue look and the checkbox holders are refreshed after every change.
            updateContinueButton();
        }

        @Override
        public void onCheckedChanged(final View v, boolean isChecked) {
            AnimateCheckBox checkBox = (AnimateCheckBox)v;
            if (!suppressed) {
                hideMessageAlert(additionalQualifiers);

                if (isChecked) {
                    UserBracket selection = findOrCreateSelection(realm);

                    // Checking a fifth team is refused: the box is unchecked again under
                    // suppression and the note is shown without scrolling (adjustY -1). Example:
                    // with four teams already stored, ticking another leaves the count at four.
                    if (selection.getThirdPlace().size() >= 4) {
                        suppressed = true;
                        checkBox.setChecked(false);

                        showMessageAlert(additionalQualifiers, getResources().getString(R.string.third_placed_teams_note), -1);
                        return;
                    } else {
                        applyChange(checkBox);
                    }
                } else {
                   // Only unchecking asks first; checking below the limit applies directly, which
                   // also deletes a saved bracket.
                   confirmChange(checkBox);
                }
            } else {
                suppressed = false;
            }
            // The name colour follows the box state in every branch except the refused check,
            // which returns early.
            nameView.setTextColor(ContextCompat.getColor(getContext(),
                    checkBox.isChecked() ? R.color.colorBlue : R.color.colorGray));
        }
    }

    // Showing third placed teams of all groups as additional qualifiers, once all teams are placed
    private void refreshAdditionalQualifiers() {
        long countTeams = realm.where(Team.class).count();
        long countRanked = realm.where(RankedTeam.class).count();

        // Does nothing until every Team has a RankedTeam record.
        if (countTeams == countRanked) {
            boolean isFirst = true;
            additionalQualifiers.setVisibility(View.VISIBLE);
            // The list is built only when it is empty; hideQualifiers empties it on a row drag, so
            // it is rebuilt from the current places.
            if (qualifiersList.getChildCount() == 0) {
                RealmResults<TeamGroup2> groups = realm.where(TeamGroup2.class)
                        .findAllSorted("id");

                for (TeamGroup2 group : groups) {
                    for (Team team : group.getTeams()) {
                        // Each group contributes its first team whose stored place is 3; the inner
                        // break stops after that team.
                        if (realm.where(RankedTeam.class)
                                        .equalTo("team.teamId", team.getTeamId())
                                        .equalTo("place", 3).findFirst() != null) {
                            View additionalQualifier = getLayoutInflater(null)
                                    .inflate(R.layout.additional_qualifier, qualifiersList, false);

                            // Tapping anywhere on the entry clicks its checkbox.
                            additionalQualifier.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    View checkBoxView = v.findViewById(com.bradara.mps.sdk.R.id.checkbox);
                                    checkBoxView.performClick();
                                }
                            });

                            AnimateCheckBox checkBox = (AnimateCheckBox)additionalQualifier.findViewById(com.bradara.mps.sdk.R.id.checkbox);
                            TextView title = (TextView)additionalQualifier.findViewById(R.id.name);
                            TextView text = (TextView)additionalQualifier.findViewById(R.id.group);

                            UserBracket selection = realm.where(UserBracket.class)
                                    .equalTo("thirdPlace.teamId", team.getTeamId()).findFirst();

                            // The box starts checked if any UserBracket lists the team as third
                            // placed.
                            checkBox.setChecked(selection != null);
                            // The listener is attached after setChecked, so the initial state
                            // cannot trigger it.
                            checkBox.setOnCheckedChangeListener(new ThirdPlaceCheckListener(team, title));

                            title.setText(team.getWebName());
                            title.setTextColor(ContextCompat.getColor(getContext(),
                                    selection != null ? R.color.colorBlue : R.color.colorGray));
                            text.setText(group.getGroupName());

                            // Dividers go between entries, never before the first one.
                            if (!isFirst) {
                                View divider = getLayoutInflater(null).inflate(R.layout.divider, qualifiersList, false);
                                qualifiersList.addView(divider);
                            }
                            isFirst = false;
                            qualifiersList.addView(additionalQualifier);

                            break;
                        }
                    }
                }

                // Scrolls to the list after an 800 ms delay, and only when the list was just
                // built.
                scrollView.postDelayed( new Runnable() {
                    public void run() {
                        scrollView.smoothScrollTo(0, additionalQualifiers.getTop());
                    }
                }, 800L);
            }

            // The Continue look is refreshed even when the list already existed.
            updateContinueButton();
        }
    }

    private void hideQualifiers() {
        // Continue is shown as disabled together with hiding the list, since the caller has just
        // cleared the third-place picks.
        continueButton.setBackgroundResource(R.drawable.bg_btn_continue_disabled);
        additionalQualifiers.setVisibility(View.GONE);
        if (qualifiersList.getChildCount() > 0) {
            qualifiersList.removeAllViews();
        }
    }

    // Changing Continue button state and checkedboxes containers' color
    private void updateContinueButton() {
        UserBracket selection = findOrCreateSelection(realm);
        // The enabled look appears only at exactly four picks. Checked entries get a white holder
        // and unchecked ones a transparent holder.
        boolean enabled = selection.getThirdPlace().size() == 4;
        for (int i = 0; i < qualifiersList.getChildCount(); i++) {
            View row = qualifiersList.getChildAt(i);
            AnimateCheckBox ch = (AnimateCheckBox)row.findViewById(com.bradara.mps.sdk.R.id.checkbox);
            if (ch != null) {
                RelativeLayout holder = (RelativeLayout)ch.getParent();
                if (ch.isChecked()) {
                    holder.setBackgroundResource(R.drawable.bg_white);
                } else {
                    holder.setBackgroundColor(0x00000000);
                }
            }
        }

        continueButton.setBackgroundResource(enabled ? R.drawable.bg_btn_continue : R.drawable.bg_btn_continue_disabled);
    }

    // Clearing saved selections (e.g. if at later stage selection changed)
    private void clearSavedBracket() {
        // Runs its own transaction, so callers must not already be inside one.
        realm.beginTransaction();
        realm.delete(MatchRef.class);
        realm.commitTransaction();
    }

    // inner class to handle Continue click
    private class ContinueClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Checks run in order: unplaced teams, then fewer than four third-place picks, then an
            // existing saved bracket, and only then a knockout request.
            long countTeams = realm.where(Team.class).count();
            long countRanked = realm.where(RankedTeam.class).count();
            UserBracket selection = findOrCreateSelection(realm);
            long count3rd = selection.getThirdPlace().size();

            if (countRanked < countTeams) {
                String uncheckedLetters2 = "";
                String uncheckedLetters = "";
                for (TeamGroup2 group : realm.where(TeamGroup2.class).findAllSorted("id")) {
                    TeamGroup groupTeams = realm.where(TeamGroup.class).equalTo("group.id", group.getId()).findFirst();
                    // A group counts as incomplete when the user's TeamGroup for it is missing or
                    // holds a different number of ranked teams than the group has teams.
                    if (groupTeams == null || group.getTeams().size() != groupTeams.getTeams().size()) {
                        // The previous group's letter is appended before the current one is
                        // stored, so the last letter is held back for the final join. Example with
                        // incomplete groups whose names end in A, B and C: uncheckedLetters2
                        // becomes "A, B" and uncheckedLetters "C", joined with the
                        // groups_warning__and text between; with only A, the singular message gets
                        // "A".
                        uncheckedLetters2 += (uncheckedLetters2.equals("") ? "" : ", ") + uncheckedLetters;
                        // The letter is the text after the last space in the group name.
                        uncheckedLetters = group.getGroupName().substring(
                                group.getGroupName().lastIndexOf(" ")).trim();
                    }
                }
                int id = R.string.groups_warning_plural;
                if (uncheckedLetters2.equals("")) {
                    id = R.string.groups_warning_singular;
                } else {
                    uncheckedLetters = uncheckedLetters2
                            + " " + getResources().getString(R.string.groups_warning__and).trim()
                            + " " + uncheckedLetters;
                }
                // An adjustY of 0 scrolls the page to the top.
                showMessageAlert(scrollView, getResources().getString(id, uncheckedLetters), 0);
            } else if (count3rd < 4) {
                // The qualifiers list is refreshed before the warning, which shows the current
                // pick count and scrolls to the list's top.
                refreshAdditionalQualifiers();
                showMessageAlert(additionalQualifiers,
                        getResources().getString(R.string.third_placed_teams_warning, String.valueOf(count3rd)),
                        additionalQualifiers.getTop());
            } else if (hasSavedBracket()) {
                // An existing saved later-stage bracket is reused without a new request.
                advanceBracket();
            } else {
                setLoading(true);
                // KnockoutReceived matches this request id and advances on success.
                pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.knockout");
            }
        }
    }

    // Control visibility of message alert with layout vertical scroll position adjustment
    private void hideMessageAlert(View parent) {
        // Alerts are found by the message_alert tag inside the given parent; a missing alert is
        // ignored.
        View alert = parent.findViewWithTag("message_alert");
        if (alert != null) {
            alert.setVisibility(View.GONE);
        }
    }

    private void showMessageAlert(View parent, String text, final int adjustY) {
        View alert = parent.findViewWithTag("message_alert");
        if (alert != null) {
            TextView textView = (TextView)alert.findViewWithTag("text");
            textView.setText(text);
            alert.setVisibility(View.VISIBLE);
            // A negative adjustY skips scrolling; otherwise the scroll is posted to the scroll
            // view's queue.
            if (adjustY >= 0) {
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.smoothScrollTo(0, adjustY);
                    }
                });
            }
        }
    }
}
