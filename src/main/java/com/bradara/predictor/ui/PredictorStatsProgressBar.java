/*
 * Draws a circular progress ring: a full background circle with a progress arc on top that starts
 * at the top and runs clockwise in proportion to value over maxValue. Every constructor calls
 * init, which sets defaults of 0 out of 100 and 4dp strokes, lets XML attributes override them and
 * builds both paints. onSizeChanged fits the ring's bounds to the view, and setValue or
 * setMaxValue change the numbers and redraw.
 */
package com.bradara.predictor.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.util.AppHelper;

public class PredictorStatsProgressBar extends LinearLayout {
    private Paint backgroundPaint;
    private int backgroundStrokeWidth;

    private int progressStrokeWidth;
    private Paint progressPaint;

    private RectF bounds;

    private int value;
    private int maxValue;

    /**
     * Held for callers through getAnimator and setAnimator; nothing in this view starts or reads
     * it.
     */
    private ObjectAnimator animator;

    public PredictorStatsProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public PredictorStatsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PredictorStatsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);

        value = 0;
        maxValue = 100;

        progressStrokeWidth = AppHelper.dipToPx(getContext(), 4);
        int progressStrokeColor = ContextCompat.getColor(getContext(), R.color.colorAccent);

        backgroundStrokeWidth = AppHelper.dipToPx(getContext(), 4);
        // The background ring stays invisible unless statsBackgroundColor gives it a colour.
        int backgroundStrokeColor = ContextCompat.getColor(getContext(), android.R.color.transparent);

        if (attrs != null) {
            final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.PredictorStatsProgressBar,
                    0, 0);

            try {
                value = styledAttributes.getInt(R.styleable.PredictorStatsProgressBar_statsValue, value);

                maxValue = styledAttributes.getInt(R.styleable.PredictorStatsProgressBar_statsMaxValue, maxValue);
                // A max from XML of 0 or less becomes 1, so an XML value cannot make the sweep
                // computation in onDraw divide by zero.
                maxValue = Math.max(maxValue, 1);

                progressStrokeWidth = styledAttributes.getDimensionPixelSize(R.styleable.PredictorStatsProgressBar_statsProgressWidth, progressStrokeWidth);
                progressStrokeColor = styledAttributes.getColor(R.styleable.PredictorStatsProgressBar_statsProgressColor, progressStrokeColor);
                backgroundStrokeWidth = styledAttributes.getDimensionPixelSize(R.styleable.PredictorStatsProgressBar_statsBackgroundWidth, backgroundStrokeWidth);
                backgroundStrokeColor = styledAttributes.getColor(R.styleable.PredictorStatsProgressBar_statsBackgroundColor, backgroundStrokeColor);
            } finally {
                styledAttributes.recycle();
            }
        }

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        backgroundPaint.setColor(backgroundStrokeColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressStrokeColor);
        // Round caps give the progress arc rounded ends, while the background ring keeps the
        // default flat caps.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        bounds = new RectF();
    }

    public ObjectAnimator getAnimator() {
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        progressPaint.setStyle(Paint.Style.STROKE);

        final float angleStart = 0;
        final float angleSweep = 360;
        // useCenter false draws only the stroked outline, so the 360-degree sweep makes a complete
        // ring.
        canvas.drawArc(bounds, angleStart, angleSweep, false, backgroundPaint);

        // 270 degrees is the top of the oval, since Android measures angles clockwise from the
        // right-hand side.
        final float progressAngleStart = 270;
        // Integer arithmetic happens before widening to float: value 7 with max 30 gives 2520 / 30
        // = 84 degrees, and value 1 with max 1000 gives 0.
        final float progressAngleSweep = (value * 360 / maxValue);
        canvas.drawArc(bounds, progressAngleStart, progressAngleSweep, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A stroke is centred on the oval's edge, so half of the wider stroke would spill outside;
        // insetting by it keeps the whole ring inside the view.
        final int maxStrokeWidth = (int) Math.floor(Math.max(progressStrokeWidth, backgroundStrokeWidth) / 2f);

        // The ring is laid out in a centred square on the shorter side so it stays circular.
        final int safeSize = Math.min(w, h);
        // Example: w=100, h=80, both strokes 4px gives bounds left 12, top 2, right 88, bottom 78.
        final int horizontalPadding = (int) Math.floor((w - safeSize) / 2f) + maxStrokeWidth;
        final int verticalPadding = (int) Math.floor((h - safeSize) / 2f) + maxStrokeWidth;

        final int left = 0 + horizontalPadding;
        final int top = 0 + verticalPadding;
        final int right = w - horizontalPadding;
        final int bottom = h - verticalPadding;
        bounds.set(left, top, right, bottom);

        invalidate();
    }

    public void setAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    @Keep
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }
}
