/*
 * Shared base for the match bonus bottom sheets. A caller hands in the match and a
 * BonusSelectionListener through the setters before showing, and subclasses read the match's
 * prediction through getPredictions and report a pick through the listener. Each time the dialog
 * is shown, the design_bottom_sheet frame is passed to the subclass's configureSheet. Two helpers
 * pair a clickable view or check box with a sibling tagged "overlay" in the same parent.
 */
package com.bradara.predictor.fragments;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.ui.AnimateCheckBox;

public abstract class BonusDialogBase extends BottomSheetDialogFragment {
    BonusSelectionListener callback;
    Match3 match;

    /**
     * Receives the pick; each subclass sets what type and id mean, and both use type 0 for no
     * pick.
     */
    interface BonusSelectionListener {
        void onTeamBonusSelected(Match3 match, int type, int id);
        void onPlayerBonusSelected(Match3 match, int type, int id);
    }

    private View findOverlay(ViewGroup parent) {
        return parent.findViewWithTag("overlay");
    }

    Prediction2 getPredictions() {
        return match != null ? match.getPrediction() : null;
    }

    void setupClickWithOverlay(View contentView, View.OnClickListener clickListener) {
        ViewGroup parent = ((ViewGroup)contentView.getParent());
        // The parent must have a LayoutTransition or these calls throw; a zero start delay and a
        // 100 ms duration make the overlay appear without waiting.
        parent.getLayoutTransition().setStartDelay(LayoutTransition.APPEARING, 0);
        parent.getLayoutTransition().setDuration(100);
        contentView.setOnClickListener(clickListener);
        findOverlay(parent).setOnClickListener(clickListener);
    }

    abstract void configureSheet(FrameLayout sheet);

    public void setCallback(BonusSelectionListener callback) {
        this.callback = callback;
    }

    public void setMatch(Match3 match) {
        this.match = match;
    }

    void setCheckedWithOverlay(AnimateCheckBox checkBox, boolean checked) {
        checkBox.setChecked(checked);
        // INVISIBLE rather than GONE keeps the overlay's space, so the layout does not shift when
        // the check toggles.
        findOverlay((ViewGroup)checkBox.getParent()).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                // configureSheet runs only when the design bottom sheet frame is found, and it
                // runs again on every show.
                if (bottomSheet != null) {
                    configureSheet(bottomSheet);
                }
            }
        });
        return dialog;
    }
}
