/*
 * Draws a round status badge: a circle filled with the wrong or correct colour, marked with a
 * white cross or tick. The fill colour is picked per state at draw time, the 1dp white stroke
 * paint is fixed in the constructor, and setState stores the state and redraws.
 */
package com.bradara.predictor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.util.AppHelper;

public class MatchCardStatusIcon extends AppCompatButton {
    private final Paint fillPaint;
    private final Paint strokePaint;

    private final Context context;

    // 0 - wrong
    // 1 - correct
    private int state = -1;

    public MatchCardStatusIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        this.context = getContext();

        // Default state
        state = 0;

        final int strokeWidth = AppHelper.dipToPx(this.context, 1);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(ContextCompat.getColor(this.context, R.color.colorWhite));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int w = getWidth();
        final int h = getHeight();
        final float cx = w / 2f;
        final float cy = h / 2f;
        // The circle fits the shorter side, so a 60x40 view gets radius 20 centred at (30, 20).
        final float radius = Math.min(cx, cy);
        // Any state other than 0 or 1 keeps the last fill colour and draws no mark.
        if (state == 0) {
            fillPaint.setColor(ContextCompat.getColor(context, R.color.colorStateWrong));
        } else if (state == 1) {
            fillPaint.setColor(ContextCompat.getColor(context, R.color.colorStateCorrect));
        }
        canvas.drawCircle(cx, cy, radius, fillPaint);

        if (state == 0) {
            // The cross is inset by 30% of the width from the edges; for a 40x40 view o is 12,
            // giving lines (12,12)-(28,28) and (28,12)-(12,28).
            float o = w * 0.3f;

            float sx = o;
            float sy = o;
            float ex = w - o;
            float ey = h - o;
            canvas.drawLine(sx, sy, ex, ey, strokePaint);

            sx = w - o;
            sy = o;
            ex = o;
            ey = h - o;
            canvas.drawLine(sx, sy, ex, ey, strokePaint);
        } else if (state == 1) {
            // Tick points come from the radius alone, measured from the top-left corner; radius 30
            // gives a stroke from (15,30) to (25,40) to (45,20).
            float sx = radius / 2;
            float sy = radius;
            float ex = (radius * 5 / 6);
            float ey = (radius + radius / 3);
            canvas.drawLine(sx, sy, ex, ey, strokePaint);

            sx = (radius * 5 / 6);
            sy = (radius + radius / 3);
            ex = (radius * 1.5f);
            ey = (radius - radius / 3);
            canvas.drawLine(sx, sy, ex, ey, strokePaint);
        }
    }

    /**
     * Sets the background to different states, correct or wrong
     * @param state
     *      wrong = 0
     *      correct = 1
     */
    public void setState(int state) {
        this.state = state;
        requestLayout();
        // invalidate schedules the redraw that shows the new colour and mark.
        invalidate();
    }
}
