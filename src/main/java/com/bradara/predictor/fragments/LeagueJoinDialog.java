/*
 * A dialog with one text field whose value is sent to a configurable API action, reacting to the
 * reply. A caller sets the action, text resources and an optional listener before showing it; the
 * submit button disables itself and enqueues the request, keeping its id in requestId.
 * ActionReceived, subscribed on the bus only between onResume and onPause, matches that id and
 * re-enables the button. On success it dismisses this dialog, opens LeagueJoinedDialog for the
 * join action or the invite dialog marked as created for any other, then notifies the listener.
 */
package com.bradara.predictor.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.bradara.euro2016predictor.R;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.BusProvider;
import com.bradara.predictor.event.TournamentEvent;
import com.bradara.predictor.model.League;

public class LeagueJoinDialog extends DialogFragment {
    /**
     * The action sent on submit; the join action string also selects the joined dialog as the
     * follow-up.
     */
    String apiAction;
    Button submitButton;
    TextView errorView;
    AppCompatEditText inputField;
    private LeagueActionListener actionListener;
    /**
     * Id of the last submitted request; replies carrying another id are ignored.
     */
    long requestId = 0;
    /**
     * String resource ids; for hint and description 0 means none, while title, subtitle and submit
     * are passed to setText as they are.
     */
    int titleRes = 0;
    int subtitleRes = 0;
    int hintRes = 0;
    int descriptionRes = 0;
    int submitRes = 0;

    public LeagueJoinDialog() {
    }

    private void clearError() {
        // A null tint list restores the field's default underline colour, undoing showError.
        ViewCompat.setBackgroundTintList(this.inputField, null);
        this.errorView.setText("");
        this.errorView.setVisibility(View.GONE);
    }

    private void showError(String message) {
        Context context = getContext();
        // Without a context, as after detaching, the error is not shown at all.
        if (context != null) {
            ViewCompat.setBackgroundTintList(this.inputField,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorRedBright)));
            this.errorView.setText(message);
            this.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void ActionReceived(TournamentEvent event) {
        if (this.requestId == event.requestId) {
            // Re-enabled on every matched reply, so the user can retry after a failure.
            this.submitButton.setEnabled(true);
            if (event.success) {
                getDialog().dismiss();
                // Any action other than the join action is treated as league creation and opens
                // the invite dialog with created set.
                if (apiAction.equals("api.service.action_league_join")) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        // A joined dialog still showing under the tag is dismissed before the new
                        // one appears.
                        DialogFragment currentJoinDialog = (DialogFragment) fm.findFragmentByTag("league_joined_dialog");
                        if (currentJoinDialog != null) {
                            currentJoinDialog.dismiss();
                        }
                        LeagueJoinedDialog dialog = new LeagueJoinedDialog();
                        // The reply's result is the league, shown by name in the joined dialog.
                        dialog.setLeague(event.response.getResult());
                        dialog.show(fm, "league_joined_dialog");
                    }
                } else {
                    LeagueInviteDialog.showInviteDialog(getActivity(), event.response.getResult(), true);
                }
                // The listener is told only after the follow-up dialog is shown; a recreated
                // dialog has no listener and skips this.
                if (this.actionListener != null) {
                    this.actionListener.onActionCompleted(this.apiAction);
                    return;
                }
                return;
            }
            // On failure the message appears under the input. The next keystroke clears it.
            // Without network there is no response, and no message.
            if (event.response != null) {
                showError(event.response.getMessage());
            }
        }
    }

    /**
     * The five ids are read once in onCreateDialog, so setting them after the dialog is built has
     * no visible effect.
     */
    public void setTextResources(int titleRes, int subtitleId, int inputHintRes, int descriptionRes, int submitTextRes) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleId;
        this.hintRes = inputHintRes;
        this.descriptionRes = descriptionRes;
        this.submitRes = submitTextRes;
    }

    public void setActionListener(LeagueActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setApiAction(String apiAction) {
        this.apiAction = apiAction;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A dialog the system recreates, as after a rotation, gets its action and texts back, but
        // no listener.
        outState.putString("action", apiAction);
        // Order is title, subtitle, hint, description, submit; the indices read back in
        // onCreateDialog depend on it.
        outState.putIntArray("texts", new int[]{titleRes, subtitleRes, hintRes, descriptionRes, submitRes});
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int[] texts = savedInstanceState.getIntArray("texts");
            setApiAction(savedInstanceState.getString("action"));
            // Saved values fill the unset fields of the recreated instance before the view is
            // built.
            setTextResources(texts[0], texts[1], texts[2], texts[3], texts[4]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent, as the AlertDialog supplies the container.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_league, null);
        ((TextView) dialogView.findViewById(com.bradara.mps.sdk.R.id.title)).setText(this.titleRes);
        ((TextView) dialogView.findViewById(R.id.subtitle)).setText(this.subtitleRes);
        TextView descriptionView = (TextView) dialogView.findViewById(R.id.description);
        if (this.descriptionRes == 0) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(this.descriptionRes);
        }
        this.inputField = (AppCompatEditText) dialogView.findViewById(R.id.input);
        // SRC_IN makes the red tint from showError replace the background colour instead of
        // blending with it.
        ViewCompat.setBackgroundTintMode(inputField, PorterDuff.Mode.SRC_IN);
        this.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the current error, so a message never outlives the input it was
                // about.
                clearError();
            }
        });
        if (this.hintRes == 0) {
            this.inputField.setHint("");
        } else {
            this.inputField.setHint(this.hintRes);
        }
        this.errorView = (TextView) dialogView.findViewById(R.id.error);
        // The error starts hidden and the field untinted.
        clearError();
        this.submitButton = (Button) dialogView.findViewById(R.id.submit);
        this.submitButton.setText(this.submitRes);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until a matching reply arrives, so repeat taps cannot send duplicate
                // requests.
                submitButton.setEnabled(false);
                Bundle bundle = new Bundle();
                // The text is sent as typed, without trimming; empty input is sent too.
                bundle.putString("api.service.private_league_input_value", inputField.getText().toString());
                requestId = ApiRequestService.enqueueRequest(getContext(), apiAction, bundle);
            }
        });
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Events arriving while paused are missed; the catch ignores the
            // IllegalArgumentException the bus throws when this object is not registered.
            BusProvider.getBus().unregister(this);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Pairs with the unregister in onPause; an IllegalArgumentException from the bus is
            // ignored the same way.
            BusProvider.getBus().register(this);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Confirms a successful join by showing the league name; both of its buttons dismiss it.
     */
    public static class LeagueJoinedDialog extends DialogFragment implements View.OnClickListener {
        private League league;

        public void setLeague(League league) {
            this.league = league;
        }

        @Override
        public void onClick(View v) {
            // Every wired button dismisses, so the view id is not checked.
            dismiss();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Kept for the dialog the system recreates, as after a rotation.
            outState.putString("league", new Gson().toJson(league));
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Restores the league written in onSaveInstanceState, since a recreated instance has
            // none set.
            if (savedInstanceState != null) {
                league = new Gson().fromJson(savedInstanceState.getString("league"), League.class);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_league_joined, null);
            ((TextView) dialogView.findViewById(com.bradara.mps.sdk.R.id.title)).setText(this.league.getName());
            dialogView.findViewById(R.id.close).setOnClickListener(this);
            dialogView.findViewById(R.id.submit).setOnClickListener(this);
            builder.setView(dialogView);
            return builder.create();
        }
    }

    /**
     * Called with the action string after a successful request, once the follow-up dialog is
     * shown.
     */
    interface LeagueActionListener {
        void onActionCompleted(String action);
    }
}
