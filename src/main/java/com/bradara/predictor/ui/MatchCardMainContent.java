package com.bradara.predictor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.util.AppHelper;

/**
 * Main block of a match card. A prediction holding the joker gets a border in the joker colour
 * over the children; a joker that can no longer be moved also gets a striped background.
 */
public class MatchCardMainContent extends FrameLayout {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int stripeGap;
    private boolean drawJokerBorder = false;
    private boolean drawJokerPattern = false;

    public MatchCardMainContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout draws nothing of its own unless told to, and onDraw paints the pattern.
        setWillNotDraw(false);

        int jokerColor = ContextCompat.getColor(context, R.color.colorJokerActive);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AppHelper.dipToPx(context, 2));
        borderPaint.setColor(jokerColor);

        patternPaint.setStrokeWidth(AppHelper.dipToPx(context, 1));
        patternPaint.setColor(jokerColor);
        patternPaint.setAlpha(48);
        stripeGap = AppHelper.dipToPx(context, 12);
    }

    public void setDrawJokerBorder(boolean draw) {
        drawJokerBorder = draw;
        invalidate();
    }

    public void setDrawJokerPattern(boolean draw) {
        drawJokerPattern = draw;
        invalidate();
    }

    /**
     * Diagonal stripes behind the children.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawJokerPattern) {
            int h = getHeight();
            for (int x = -h; x < getWidth(); x += stripeGap) {
                canvas.drawLine(x, h, x + h, 0, patternPaint);
            }
        }
    }

    /**
     * The border goes on top of the children, inset by half its width so all of it shows.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawJokerBorder) {
            float inset = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }
}
