package com.bradara.predictor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bradara.euro2016predictor.R;

/**
 * A match card of the bracket with the lines that join it to the stages around it. The type is a
 * bit mask: 1 draws the line coming in from the previous stage, 4 the line going down and 2 the
 * line going up to the partner match that feeds the same match of the next stage. The lines are
 * drawn from the current padding, which the bracket animates.
 */
public class BracketPairView extends LinearLayout {
    private int type;
    private int midpointCorrection;
    private final Paint paint = new Paint();

    public BracketPairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(ContextCompat.getColor(context, R.color.colorLightBlue));
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setMidpointCorrection(int midpointCorrection) {
        this.midpointCorrection = midpointCorrection;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = (getPaddingTop() + getHeight() - getPaddingBottom() + midpointCorrection) / 2f;
        float right = getWidth() - getPaddingRight();

        if ((type & 1) != 0) {
            canvas.drawLine(0, mid, getPaddingLeft(), mid, paint);
        }
        if ((type & 6) != 0) {
            canvas.drawLine(right, mid, getWidth(), mid, paint);
            canvas.drawLine(getWidth() - 1, mid, getWidth() - 1, (type & 4) != 0 ? getHeight() : 0, paint);
        }
    }
}
