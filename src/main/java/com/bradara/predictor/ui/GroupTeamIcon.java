package com.bradara.predictor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bradara.predictor.model.Team;

/**
 * A team's flag and code under its group, waiting to be placed in a row. It keeps the time its
 * drag started, which tells a tap from a drag.
 */
public class GroupTeamIcon extends LinearLayout {
    private Team team;
    private long dragStart;

    public GroupTeamIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public long getDragStart() {
        return dragStart;
    }

    public void setDragStart(long dragStart) {
        this.dragStart = dragStart;
    }
}
