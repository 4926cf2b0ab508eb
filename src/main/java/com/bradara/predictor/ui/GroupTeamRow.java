package com.bradara.predictor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bradara.predictor.model.Team;

/**
 * One place of a group's ranking. It holds the team placed there and the screen position of the
 * last touch, from which a drag of the row takes its offset.
 */
public class GroupTeamRow extends LinearLayout {
    private Team team;
    private int touchX;
    private int touchY;

    public GroupTeamRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     * The 1-based place of this row: its position among the group's rows.
     */
    public int getNo() {
        return ((ViewGroup) getParent()).indexOfChild(this) + 1;
    }

    public int getTouchX() {
        return touchX;
    }

    public int getTouchY() {
        return touchY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
        return super.dispatchTouchEvent(event);
    }
}
