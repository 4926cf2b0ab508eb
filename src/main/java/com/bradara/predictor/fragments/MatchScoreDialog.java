/*
 * Bottom sheet for editing one match's predicted score with two pickers ranging from 0 to 99. All
 * data and actions go through a ScoreListener, which must be set with setListener before the view
 * is created, since onCreateView reads it. Done saves and closes. Next saves with advance true and
 * stays open, so the host can call updateViews to show the following match. Delete sends -1 for
 * both scores and closes. Any other way of closing reports dismissMatch instead.
 */
package com.bradara.predictor.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.Prediction2;

import java.lang.reflect.Field;

public class MatchScoreDialog extends BottomSheetDialogFragment {

    private ScoreListener listener;
    private NumberPicker homeScore;
    private NumberPicker awayScore;
    private TextView homeName;
    private TextView awayName;
    private TextView positionLabel;
    /**
     * Set by Done and Delete so onDismiss skips dismissMatch; Next leaves it false.
     */
    private boolean saved = false;

    /**
     * getIndex is zero-based: index 2 of 10 is shown as position 3 of 10.
     */
    interface ScoreListener {
        void dismissMatch();
        int getIndex();
        int getTotalCount();
        Match3 getMatch();
        void saveScore(int score1, int score2, boolean advance);
    }

    // Tints the picker's selection divider through reflection.
    private void styleDivider(NumberPicker picker){
        // Scans the declared fields by name; if the field is absent, or setting it throws, the
        // picker keeps its default divider.
        for(Field field : NumberPicker.class.getDeclaredFields()){
            if(field.getName().equals("mSelectionDivider")){
                field.setAccessible(true);
                try{
                    field.set(picker, new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorAccent)));
                } catch (Exception e){

                }
                break;
            }
        }
    }

    /**
     * The range is set before the value, so the value is applied within 0..99.
     */
    private void setupPicker(NumberPicker picker, int score){
        picker.setMinValue(0);
        picker.setMaxValue(99);
        picker.setValue(score);
        styleDivider(picker);
    }

    public void updateViews(){
        if(listener != null){
            positionLabel.setText(getResources().getString(R.string.match_prediction_item_pos, listener.getIndex() + 1, listener.getTotalCount()));
            Match3 match = listener.getMatch();
            if(match != null){
                homeName.setText(match.getHomeTeam().getWebName());
                awayName.setText(match.getAwayTeam().getWebName());

                Prediction2 prediction = match.getPrediction();
                // A match with no prediction opens at 0 - 0.
                int homeScore = 0;
                int awayScore = 0;
                if(prediction != null){
                    homeScore = prediction.getTeam1Prediction();
                    awayScore = prediction.getTeam2Prediction();
                }
                // this. is needed because the local ints shadow the picker fields.
                setupPicker(this.homeScore, homeScore);
                setupPicker(this.awayScore, awayScore);
            }
        }
    }

    public void setListener(ScoreListener listener){
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_match_score, container, false);

        homeScore = (NumberPicker)view.findViewById(R.id.home_team_score);
        awayScore = (NumberPicker)view.findViewById(R.id.away_team_score);
        homeName = (TextView)view.findViewById(R.id.home_team_name);
        awayName = (TextView)view.findViewById(R.id.away_team_name);
        positionLabel = (TextView)view.findViewById(R.id.no);

        view.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // Done saves with advance false, then dismisses without reporting dismissMatch.
                    listener.saveScore(homeScore.getValue(), awayScore.getValue(), false);
                }
                saved = true;
                getDialog().dismiss();
            }
        });

        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // Next saves with advance true and keeps the dialog open; saved stays false.
                    listener.saveScore(homeScore.getValue(), awayScore.getValue(), true);
                }
            }
        });

        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // -1 is outside the pickers' 0..99 range, so it cannot come from a normal
                    // save.
                    listener.saveScore(-1, -1, false);
                }
                saved = true;
                getDialog().dismiss();
            }
        });

        // Nothing to delete while the match has no prediction yet.
        if(listener != null && listener.getMatch() != null && listener.getMatch().getPrediction() == null){
            // Checked once at view creation; updateViews does not change the delete button's
            // visibility.
            view.findViewById(R.id.delete).setVisibility(View.INVISIBLE);
        }

        // Without a listener set by now, the names, position label and pickers stay unfilled.
        updateViews();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Swiping away, back or an outside tap leaves saved false, so the listener hears
        // dismissMatch.
        if(listener != null && !saved){
            listener.dismissMatch();
        }
    }
}
