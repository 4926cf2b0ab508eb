/*
 * Bottom sheet for picking which team scores first in a match, or a draw. Tapping a team flag or
 * its overlay toggles that team's check box and clears the other two, and checking the draw box
 * clears both teams. Glow images behind the flags, turned on by a boolean resource, follow the
 * team selection. Submit reports the pick to the listener and dismisses, and when the match has
 * players it opens the player bonus sheet with the same match and listener. On creation the saved
 * pick is replayed as a click.
 */
package com.bradara.predictor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.ui.AnimateCheckBox;
import com.bradara.predictor.util.AppHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MatchBonusTeamDialog extends BonusDialogBase {
    private AnimateCheckBox drawCheckBox, homeCheckBox, awayCheckBox;
    private Button submitButton;
    private ImageView homeHighlight, awayHighlight;
    /**
     * Set in onCreateView only when a match is present; the other methods read it.
     */
    private Context context;

    /**
     * Loads the flag as a bitmap and puts a copy with a 4 dp blurred colorStateCorrect shadow into
     * the highlight view. A failed load leaves the highlight unchanged.
     */
    private void loadTeamFlag(String url, final ImageView highlight) {
        Picasso.with(context)
                .load(url)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            int blur = AppHelper.dipToPx(context, 4);
                            highlight.setImageBitmap(AppHelper.createShadowBitmap(context, bitmap, R.color.colorStateCorrect, blur));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) { }
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) { }
                });
    }

    /**
     * Shows highlight1 when visible is true and always hides highlight2. The highlight views are
     * assigned only when the resource flag is on, so the same flag guards this method.
     */
    private void setHighlight(boolean visible, ImageView highlight1, ImageView highlight2) {
        if (context.getResources().getBoolean(R.bool.bonus_team_selection_highlight_icon)) {
            highlight1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            highlight2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Submit handler; showNextBonus decides whether the player sheet follows.
     */
    private class SubmitClickListener implements View.OnClickListener {
        final boolean showNextBonus;
        SubmitClickListener(boolean showNextBonus) {
            this.showNextBonus = showNextBonus;
        }
        
        @Override
        public void onClick(View v) {
            // Type 3 is a draw, 1 is home and 2 is away, with 0 for nothing. The draw is checked
            // first, and teamid stays 0 unless a team is picked.
            int type, teamid = 0;
            if (drawCheckBox.isChecked()) {
                type = 3;
            } else if (homeCheckBox.isChecked()) {
                type = 1;
                teamid = match.getHomeTeam().getTeamId();
            } else if (awayCheckBox.isChecked()) {
                type = 2;
                teamid = match.getAwayTeam().getTeamId();
            } else {
                type = 0;
            }

            callback.onTeamBonusSelected(match, type, teamid);
            getDialog().dismiss();

            // Analytics is sent only for a real pick, after the listener has been told.
            if (type != 0) {
                // track event
                AppHelper.trackEvent(getContext(), "MatchPredictorFragment", "MatchBonusTeam", AppHelper.singleMap(
                        "matchname", match.getHomeTeam().getWebName() + "-" + match.getAwayTeam().getWebName())
                );
            }

            // The player sheet is shown on the activity's fragment manager under the "bonus" tag
            // and takes over the same listener.
            if (showNextBonus) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                MatchBonusPlayerDialog playerDialog = new MatchBonusPlayerDialog();
                playerDialog.setMatch(match);
                playerDialog.setCallback(callback);
                playerDialog.show(fm, "bonus");
            }
        }
    }

    @Override
    protected void configureSheet(FrameLayout sheet) {
        // Peek height is set to the height of the content's parent, read when the dialog is shown,
        // so the sheet opens at that full height.
        int height = ((View)sheet.findViewById(R.id.content).getParent()).getHeight();
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
        behavior.setPeekHeight(height);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_match_bonus_team, container, false);

        v.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        if (match != null) {
            context = getContext();
            ((TextView) v.findViewById(R.id.score)).setText(
                    match.getHomeTeam().getWebName() + " " + match.getPrediction().getTeam1Prediction() + " - "
                            + match.getPrediction().getTeam2Prediction() + " " + match.getAwayTeam().getWebName());

            ImageView homeIcon = (ImageView) v.findViewById(R.id.home_icon);
            ImageView awayIcon = (ImageView) v.findViewById(R.id.away_icon);

            String homeImageUrl = match.getHomeTeam().getTeamLogo240Image();
            String awayImageUrl = match.getAwayTeam().getTeamLogo240Image();
            Picasso.with(context).load(homeImageUrl).into(homeIcon);
            Picasso.with(context).load(awayImageUrl).into(awayIcon);

            // Highlight views are looked up by the "highlight" tag beside each flag only when the
            // resource flag is on; otherwise they stay null.
            if (context.getResources().getBoolean(R.bool.bonus_team_selection_highlight_icon)) {
                // setup flag highlighted state
                homeHighlight = (ImageView) ((ViewGroup) homeIcon.getParent()).findViewWithTag("highlight");
                awayHighlight = (ImageView) ((ViewGroup) awayIcon.getParent()).findViewWithTag("highlight");
                loadTeamFlag(homeImageUrl, homeHighlight);
                loadTeamFlag(awayImageUrl, awayHighlight);
            }

            ((TextView) v.findViewById(R.id.home_name)).setText(match.getHomeTeam().getWebName());
            ((TextView) v.findViewById(R.id.away_name)).setText(match.getAwayTeam().getWebName());

            drawCheckBox = (AnimateCheckBox) v.findViewById(R.id.draw_checkbox);
            homeCheckBox = (AnimateCheckBox) v.findViewById(R.id.home_checkbox);
            awayCheckBox = (AnimateCheckBox) v.findViewById(R.id.away_checkbox);

            setupClickWithOverlay(homeIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // newState is the state the home box is about to take. The highlight uses it
                    // before the box flips, and picking home clears both away and the draw.
                    boolean newState = !homeCheckBox.isChecked();
                    setHighlight(newState, homeHighlight, awayHighlight);
                    if (homeCheckBox.isChecked()) setCheckedWithOverlay(homeCheckBox, false);
                    else setCheckedWithOverlay(homeCheckBox, true);
                    setCheckedWithOverlay(awayCheckBox, false);
                    drawCheckBox.setChecked(false);
                    // updateSubmitState runs 175 ms later, through the draw box's message queue.
                    drawCheckBox.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateSubmitState();
                        }
                    }, 175);
                }
            });

            setupClickWithOverlay(awayIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the home handler with the two teams swapped.
                    boolean newState = !awayCheckBox.isChecked();
                    setHighlight(newState, awayHighlight, homeHighlight);
                    if (awayCheckBox.isChecked()) setCheckedWithOverlay(awayCheckBox, false);
                    else setCheckedWithOverlay(awayCheckBox, true);
                    setCheckedWithOverlay(homeCheckBox, false);
                    drawCheckBox.setChecked(false);
                    drawCheckBox.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateSubmitState();
                        }
                    }, 175);
                }
            });

            drawCheckBox.setOnCheckedChangeListener(new AnimateCheckBox.CheckedChangeListener() {
                @Override
                public void onCheckedChanged(View v, boolean isChecked) {
                    // Only a check clears the teams; unchecking the draw leaves them as they are.
                    if (isChecked) {
                        setCheckedWithOverlay(homeCheckBox, false);
                        setCheckedWithOverlay(awayCheckBox, false);
                        // setup flag highlighted state
                        if (context.getResources().getBoolean(R.bool.bonus_team_selection_highlight_icon)) {
                            homeHighlight.setVisibility(View.INVISIBLE);
                            awayHighlight.setVisibility(View.INVISIBLE);
                        }
                    }
                    updateSubmitState();
                }
            });

            final ViewGroup warningContainer = (ViewGroup) v.findViewWithTag("message_alert");
            ((TextView)warningContainer.findViewWithTag("text")).setText(R.string.match_bonus_warning_message);

            submitButton = (Button) v.findViewById(R.id.submit);
            // When getHasPlayers() is 1, submit becomes a Next button that opens the player sheet;
            // any other value finishes here.
            if (match.getHasPlayers() == 1) {
                submitButton.setText(R.string.match_bonus_first_team_to_score_next);
                submitButton.setOnClickListener(new SubmitClickListener(true));
            } else {
                submitButton.setText(R.string.match_bonus_first_team_to_score_done);
                submitButton.setOnClickListener(new SubmitClickListener(false));
            }

            updateSubmitState();

            // Restores the saved pick by replaying the matching click: 1 for the home flag, 2 for
            // the away flag, 3 for the draw box. Any other value replays nothing.
            switch (getPredictions().getFirstTeamToScoreType()) {
                case 1: homeIcon.performClick(); break;
                case 2: awayIcon.performClick(); break;
                case 3: drawCheckBox.performClick(); break;
            }
        }

        return v;
    }

    private void updateSubmitState() {
        submitButton.setBackgroundResource(R.drawable.bg_btn_continue);
    }
}
