/*
 * Shows a private league's join link and code, with buttons to copy either one or share the link.
 * showInviteDialog dismisses any dialog under the same tag, then shows a new instance with league
 * and created flag set through setters. onCreateDialog builds the view and calls bindInviteLinks,
 * which needs only a context, a view with the expected ids and a league. Both fields go into saved
 * state, the league as Gson JSON, so a recreated instance can rebuild the same dialog.
 */
package com.bradara.predictor.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.model.League;
import com.bradara.predictor.util.AppHelper;
import com.google.gson.Gson;

public class LeagueInviteDialog extends DialogFragment implements View.OnClickListener {
    private League league;

    /**
     * When true, the dialog shows a fixed "created" title plus the header carrying the league
     * name.
     */
    private boolean created = false;

    /**
     * The empty public constructor lets the framework recreate the fragment; state then comes from
     * the saved Bundle, not from the setters.
     */
    public LeagueInviteDialog() {
    }

    public static void bindInviteLinks(final Context context, View dialogView, final League league) {
        // This link fills the text field and the share intent; the copy-link button builds it
        // again from the league code at click time.
        final String link = AppHelper.getPrivateLeagueJoinUrl(context, league.getCode());
        ((TextView) dialogView.findViewById(R.id.link)).setText(link);
        ((TextView) dialogView.findViewById(R.id.code)).setText(league.getCode());
        dialogView.findViewById(R.id.copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(context, R.string.leagues_dialog_invite_link, AppHelper.getPrivateLeagueJoinUrl(context, league.getCode()), R.string.leagues_dialog_invite_link_copied);
            }
        });
        dialogView.findViewById(R.id.copy_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(context, R.string.leagues_dialog_invite_code, league.getCode(), R.string.leagues_dialog_invite_code_copied);
            }
        });
        dialogView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.leagues_share_link)));
            }
        });
    }

    public static void showInviteDialog(FragmentActivity activity, League league, boolean created) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Stops a second invite dialog from stacking over one already shown under the same tag.
        DialogFragment currentInviteDialog = (DialogFragment) fm.findFragmentByTag("league_invite_dialog");
        if (currentInviteDialog != null) {
            currentInviteDialog.dismiss();
        }
        LeagueInviteDialog dialog = new LeagueInviteDialog();
        dialog.setLeague(league);
        dialog.setCreated(created);
        dialog.show(fm, "league_invite_dialog");
    }

    /**
     * labelRes names the clip, and resId is the toast message shown after copying.
     */
    private static void copyToClipboard(Context context, int labelRes, String clipText, int resId) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(context.getString(labelRes), clipText));
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void setLeague(League league) {
        this.league = league;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    @Override
    public void onClick(View v) {
        // Close and submit both just dismiss; any other id is ignored.
        switch (v.getId()) {
            case R.id.close:
            case R.id.submit:
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for the dialog the system recreates, as after a rotation or a process restore.
        outState.putString("league", new Gson().toJson(league));
        outState.putBoolean("created", created);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Replaces whatever the setters left, since a recreated instance starts with league
            // null and created false.
            league = new Gson().fromJson(savedInstanceState.getString("league"), League.class);
            created = savedInstanceState.getBoolean("created");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_league_invite, null);
        // Without the flag the title is the league name and the header stays hidden; with it, for
        // a league named "Friends", the name field shows "Friends" and the title becomes the
        // created string.
        String title = this.league.getName();
        int headerVisibility = View.GONE;
        if (this.created) {
            ((TextView) dialogView.findViewById(R.id.name)).setText(title);
            title = getString(R.string.leagues_dialog_created_title);
            headerVisibility = View.VISIBLE;
        }
        ((TextView) dialogView.findViewById(com.bradara.mps.sdk.R.id.title)).setText(title);
        dialogView.findViewById(R.id.header).setVisibility(headerVisibility);
        bindInviteLinks(getContext(), dialogView, this.league);
        // Both buttons route to onClick above.
        dialogView.findViewById(R.id.close).setOnClickListener(this);
        dialogView.findViewById(R.id.submit).setOnClickListener(this);
        builder.setView(dialogView);
        return builder.create();
    }
}
