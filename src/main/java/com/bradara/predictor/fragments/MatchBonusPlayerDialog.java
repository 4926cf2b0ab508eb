/*
 * Bottom sheet for picking the first player to score in a match, or a draw with no scorer. On
 * activity creation it queues a players request for the match and keeps the returned request id.
 * The StandingsEvent handler acts only on the event carrying that id and builds a two-column list
 * of the home and away squads. The PlayerAdapter owns the selected player id and calls back into
 * the dialog to show or clear the selected-player panel, while the draw check box and the submit
 * button belong to the dialog. Submit reports a type and a player id to the listener and
 * dismisses.
 */
package com.bradara.predictor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.api.MatchTeams;
import com.bradara.predictor.event.BusProvider;
import com.bradara.predictor.event.StandingsEvent;
import com.bradara.predictor.model.Player;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.model.Squad;
import com.bradara.predictor.ui.AnimateCheckBox;
import com.bradara.predictor.ui.CircleTransform;
import com.bradara.predictor.util.AppHelper;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MatchBonusPlayerDialog extends BonusDialogBase {
    private PlayerAdapter adapter;
    private View drawSelection, selectedPlayer;
    private ImageView selectedPlayerIcon;
    private TextView selectedPlayerNo, selectedPlayerName;
    private Button submitButton;
    private AnimateCheckBox drawCheckBox;
    /**
     * Id of the pending players request. It is 0 until onActivityCreated queues one, and events
     * carrying any other id are ignored.
     */
    private long requestId = 0;

    /**
     * Returns the player's index in the squad, which is also the list row that shows that player,
     * or -1 when the player is absent.
     */
    private int findPlayerPosition(int playerId, Squad squad) {
        for (int i = 0; i < squad.getPlayers().size(); i++) {
            if (squad.getPlayers().get(i).getId() == playerId)
                return i;
        }
        return -1;
    }

    private void showSelectedPlayer(String imageUrl, String playerNo, String playerName) {
        // Picking a player hides the draw option and unchecks it, so a player pick and a draw pick
        // do not show together.
        drawSelection.setVisibility(View.INVISIBLE);
        drawCheckBox.setChecked(false);
        // The adapter calls this every time the selected row is bound, so the image and texts are
        // reloaded only when the number or name differs from what is shown.
        if (!selectedPlayerNo.getText().equals(playerNo) || !selectedPlayerName.getText().equals(playerName)) {
            Picasso.with(getContext())
                    .load(imageUrl)
                    .transform(new CircleTransform())
                    .into(selectedPlayerIcon);

            selectedPlayerNo.setText(playerNo);
            selectedPlayerName.setText(playerName);
            selectedPlayer.setVisibility(View.VISIBLE);
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        submitButton.setBackgroundResource(R.drawable.bg_btn_continue);
    }

    /**
     * Clearing the player brings back the draw option and blanks the selected-player panel to the
     * empty grey image.
     */
    private void resetSelection() {
        drawSelection.setVisibility(View.VISIBLE);
        selectedPlayer.setVisibility(View.INVISIBLE);

        selectedPlayerIcon.setImageResource(R.drawable.flag_empty_grey);
        selectedPlayerNo.setText("");
        selectedPlayerName.setText("");
        updateSubmitState();
    }

    @Subscribe
    public void PlayersReceived(StandingsEvent event) {
        // Events for other requests, and events that arrive after the view is gone, are dropped.
        if (requestId != event.requestId) return;
        View v = getView();
        if (v == null) return;

        if (event.success) {
            // A new adapter is built for each accepted event, and it takes the current
            // first-player prediction as its selection.
            adapter = new PlayerAdapter(this, event.squads);
            RecyclerView list = (RecyclerView) v.findViewById(R.id.recyclerView);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            list.setLayoutManager(manager);
            list.setHasFixedSize(true);
            list.setAdapter(adapter);

            Prediction2 predictions = getPredictions();
            // Looks for the predicted player in the home squad first, then in the away squad, and
            // scrolls to that row. For example, an away player at index 14 scrolls to row 14,
            // which holds home player 14 and away player 14.
            if (predictions.getFirstPlayerToScore() > 0 && event.squads != null) {
                int playerPosition = findPlayerPosition(predictions.getFirstPlayerToScore(), event.squads.getHomeTeam());
                if (playerPosition == -1)
                    playerPosition = findPlayerPosition(predictions.getFirstPlayerToScore(), event.squads.getAwayTeam());

                if (playerPosition != -1) {
                    list.scrollToPosition(playerPosition);
                }
            }
        }
    }

    @Override
    protected void configureSheet(FrameLayout sheet) {
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
        // Peek height of 380 dp, converted to pixels for the device.
        behavior.setPeekHeight(AppHelper.dipToPx(getContext(), 380));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a match there is nothing to request, so the dialog is dismissed.
        if (match != null) {
            Bundle data = new Bundle();
            data.putInt("api.service.match_id", match.getId());
            // The match id goes under the "api.service.match_id" key, and the returned id is
            // compared in PlayersReceived.
            requestId = ApiRequestService.enqueueRequest(getContext(), "api.service.players", data);
        } else {
            getDialog().dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_match_bonus_player, container, false);

        v.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // All the view fields below are assigned only when a match is set.
        if (match != null) {
            Context context = getContext();
            Picasso.with(context).load(match.getHomeTeam().getTeamLogo240Image()).into((ImageView) v.findViewById(R.id.home_icon));
            Picasso.with(context).load(match.getAwayTeam().getTeamLogo240Image()).into((ImageView) v.findViewById(R.id.away_icon));

            ((TextView) v.findViewById(R.id.home_name)).setText(match.getHomeTeam().getWebName());
            ((TextView) v.findViewById(R.id.away_name)).setText(match.getAwayTeam().getWebName());

            drawSelection = v.findViewById(R.id.draw_selection);
            drawCheckBox = (AnimateCheckBox) v.findViewById(R.id.draw_checkbox);
            drawCheckBox.setOnCheckedChangeListener(new AnimateCheckBox.CheckedChangeListener() {
                @Override
                public void onCheckedChanged(View v, boolean isChecked) {
                    updateSubmitState();
                }
            });
            selectedPlayer = v.findViewById(R.id.selected_player);
            selectedPlayerIcon = (ImageView) v.findViewById(R.id.selected_player_icon);
            selectedPlayerNo = (TextView) v.findViewById(R.id.selected_player_no);
            selectedPlayerName = (TextView) v.findViewById(R.id.selected_player_name);

            submitButton = (Button) v.findViewById(R.id.submit);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Player id 0 means the list has not loaded yet or no player is selected.
                    int playerId = adapter == null ? 0 : adapter.getSelectedPlayerId();
                    // Type 1 means a player was picked, 2 means the draw box is checked with no
                    // player, and 0 means nothing; a picked player is checked first.
                    int type = 0;
                    if (playerId == 0) {
                        if (drawCheckBox.isChecked())
                            type = 2;
                    } else {
                        type = 1;
                    }

                    // Analytics is sent only for a real pick, with the match name as the home and
                    // away web names joined by a dash, e.g. "A-B".
                    if (type != 0) {
                        // track event
                        AppHelper.trackEvent(getContext(), "MatchPredictorFragment", "MatchBonusPlayer", AppHelper.singleMap(
                                "matchname", match.getHomeTeam().getWebName() + "-" + match.getAwayTeam().getWebName())
                        );
                    }

                    // The listener is called even for type 0, so setCallback must have run before
                    // the sheet is shown.
                    callback.onPlayerBonusSelected(match, type, playerId);
                    getDialog().dismiss();
                }
            });

            final ViewGroup warningContainer = (ViewGroup) v.findViewWithTag("message_alert");
            ((TextView) warningContainer.findViewWithTag("text")).setText(R.string.match_bonus_warning_message);

            updateSubmitState();

            // Restores the saved pick. The draw option shows unchecked unless a player was picked
            // (type 1), and type 2 checks the draw box; a type 1 pick appears later, when its row
            // is bound.
            if (getPredictions().getFirstPlayerToScoreType() != 1) {
                drawSelection.setVisibility(View.VISIBLE);
                drawCheckBox.setChecked(false);
            }

            if (getPredictions().getFirstPlayerToScoreType() == 2) {
                drawCheckBox.setChecked(true);
            }
        }

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration follows the resumed lifetime, so events are handled only between onResume
        // and onPause. An IllegalArgumentException from the bus, such as when unregistering an
        // object that was not registered, is ignored.
        try {
            BusProvider.getBus().unregister(this);
        } catch (IllegalArgumentException e) {
            // ignore
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            BusProvider.getBus().register(this);
        } catch (IllegalArgumentException e) {
            // ignore
        }
    }

    /**
     * Each row shows the home player and the away player at the same index, side by side.
     */
    private static class PlayerAdapter extends RecyclerView.Adapter {
        private final MatchBonusPlayerDialog dialog;
        private final MatchTeams squads;
        /**
         * Id of the checked player, or 0 for none. It is shared by every row, so only one player
         * across both squads is checked.
         */
        private int selectedPlayerId = 0;

        PlayerAdapter(MatchBonusPlayerDialog dialog, MatchTeams squads) {
            this.dialog = dialog;
            this.squads = squads;
            this.selectedPlayerId = dialog.getPredictions().getFirstPlayerToScore();
        }

        @Override
        public int getItemCount() {
            // The row count is the larger squad size. For example, 23 home and 21 away players
            // give 23 rows, with the away side hidden in rows 21 and 22.
            return squads == null ? 0 : Math.max(squads.getHomeTeam().getPlayers().size(), squads.getAwayTeam().getPlayers().size());
        }

        private void bindPlayerRow(View v, final int position, final List<Player> players) {
            Context context = v.getContext();
            final AnimateCheckBox checkBox = (AnimateCheckBox) v.findViewWithTag("checkbox");
            final ImageView icon = (ImageView) v.findViewWithTag("icon");
            View border = v.findViewWithTag("border");
            View overlay = v.findViewWithTag("overlay");
            final TextView noView = (TextView) v.findViewWithTag("no");
            final TextView nameView = (TextView) v.findViewWithTag("name");

            // Rows are recycled, so old listeners are removed and the check and overlay are reset
            // before this player's state is applied.
            checkBox.setOnCheckedChangeListener(null);
            overlay.setOnClickListener(null);

            checkBox.setChecked(false);
            overlay.setVisibility(View.INVISIBLE);

            if (position < players.size()) {
                //setup player data
                final Player p = players.get(position);
                final String imageUrl = p.getSquareImage();
                final String playerNo = String.valueOf(p.getBibNum());
                final String playerName = p.getWebName();

                v.setVisibility(View.VISIBLE);
                Picasso.with(context).load(imageUrl).transform(new CircleTransform()).into(icon);
                noView.setText(playerNo);
                nameView.setText(playerName);

                // Binding the selected player's row checks it and also refreshes the dialog's
                // selected-player panel.
                if (p.getId() == selectedPlayerId) {
                    checkBox.setChecked(true);
                    overlay.setVisibility(View.VISIBLE);
                    dialog.showSelectedPlayer(imageUrl, playerNo, playerName);
                }

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the checked player clears the selection; clicking any other
                        // player selects that player instead.
                        boolean isChecked = checkBox.isChecked();

                        if (isChecked) {
                            selectedPlayerId = 0;
                            dialog.resetSelection();
                        } else {
                            selectedPlayerId = p.getId();
                            dialog.showSelectedPlayer(imageUrl, playerNo, playerName);
                        }

                        // Rebinds every row so that the previously checked player is unchecked.
                        notifyDataSetChanged();
                    }
                };

                border.setOnClickListener(listener);
                overlay.setOnClickListener(listener);
            } else {
                //hide players
                v.setVisibility(View.INVISIBLE);
                // Absent players are hidden with INVISIBLE, which keeps the row layout, and their
                // views are blanked for later reuse.
                icon.setImageResource(R.drawable.flag_empty_grey);
                noView.setText("");
                nameView.setText("");
            }
        }

        int getSelectedPlayerId() {
            return selectedPlayerId;
        }

        public PlayerViewHolder createHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_selection, parent, false);
            return new PlayerViewHolder(itemView);
        }
        public void bindHolder(PlayerViewHolder holder, int position) {
            bindPlayerRow(holder.homePlayerView, position, squads.getHomeTeam().getPlayers());
            bindPlayerRow(holder.awayPlayerView, position, squads.getAwayTeam().getPlayers());
        }

        class PlayerViewHolder extends RecyclerView.ViewHolder {
            final View homePlayerView;
            final View awayPlayerView;
            PlayerViewHolder(View itemView) {
                super(itemView);
                this.homePlayerView = itemView.findViewById(R.id.home_player);
                this.awayPlayerView = itemView.findViewById(R.id.away_player);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PlayerViewHolder) holder, position);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
