/*
 * Shows a bottom sheet with the statistic currently selected in a GroupsFragment: its teams
 * percentage with a percent sign, a description built from that text, and numbered rows for the
 * four teams in its parameters. The caller must pass the GroupsFragment through setPresenter
 * before showing the sheet. onCreateView inflates an empty layout, and onActivityCreated fills it
 * after reading the presenter back as the target fragment. Dismissing the sheet clears the
 * selection on the presenter.
 */
package com.bradara.predictor.fragments;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.model.Team;
import com.bradara.predictor.model.TeamParams;

public class GroupInfoSheet extends BottomSheetDialogFragment {

    private GroupsFragment presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is also the target fragment, which the system restores with a recreated
        // sheet.
        presenter = (GroupsFragment) getTargetFragment();
        // With no selection the sheet keeps the bare inflated layout, with no percentage and no
        // team rows.
        if (presenter.getSelectedStatistic() != null) {
            View v = getView();
            if (v != null) {
                Resources res = getResources();
                String percentText = presenter.getSelectedStatistic().getTeamsPercent().toString();
                // A percent value that prints as 12 gives "12%". That text is both the headline
                // and the argument to the description's format string.
                percentText += "%";
                ((TextView) v.findViewById(R.id.percentage)).setText(percentText);

                ((TextView) v.findViewById(R.id.percentage_text)).setText(
                        String.format(res.getString(R.string.groups_info_percentage_desc), percentText)
                );
                TeamParams params = presenter.getSelectedStatistic().getParams();
                LinearLayout teams = (LinearLayout) v.findViewById(R.id.teams);

                // Rows are appended in order with the fixed labels "1" to "4", so the list follows
                // the order of the teams in the parameters.
                addTeamRow(teams, params.getTeam1(), "1");
                addTeamRow(teams, params.getTeam2(), "2");
                addTeamRow(teams, params.getTeam3(), "3");
                addTeamRow(teams, params.getTeam4(), "4");
            }
        }
    }

    /**
     * Inflates against the container so the row gets that container's layout params, but with
     * attachToRoot false, then adds it explicitly. Each call adds exactly one row.
     */
    private void addTeamRow(LinearLayout teams, Team team, String no) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_group_team, teams, false);
        ((TextView) row.findViewById(R.id.no)).setText(no);
        ((TextView) row.findViewById(R.id.team)).setText(team.getOfficialName());
        teams.addView(row);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_group_info, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Because the selection is cleared here, a later sheet only shows content if the presenter
        // selects a statistic again.
        presenter.clearSelectedStatistic();
    }

    public void setPresenter(GroupsFragment presenter) {
        this.presenter = presenter;
        // Request code 0 is arbitrary here; only the target link is used, to recover the presenter
        // in onActivityCreated.
        setTargetFragment(presenter, 0);
    }
}
