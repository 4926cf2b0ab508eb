/*
 * Draws a round check box that animates between states. setChecked stores the new state at once
 * and starts a 150 ms animator that moves progress toward 1 or 0, redrawing on each step; it then
 * calls the listener. onDraw takes the outline alpha from checked and the disc and check mark from
 * progress, so the drawing trails the state while the animation runs.
 */
package com.bradara.predictor.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.bradara.euro2016predictor.R;

/**
 * Round check box whose check mark is drawn in with a short animation. A click toggles it unless
 * the caller sets its own OnClickListener; every change of state is reported to the
 * {@link CheckedChangeListener}.
 */
public class AnimateCheckBox extends View implements Checkable {

    public interface CheckedChangeListener {
        void onCheckedChanged(View v, boolean isChecked);
    }

    private boolean checked;
    /**
     * 0 draws the unchecked look and 1 the full check; onDraw scales the disc and the mark by it.
     */
    private float progress;
    private CheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again starts no animation and calls no listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Starting from the current progress lets a reversal during an animation carry on from the
        // shown frame instead of jumping.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, checked ? 1f : 0f);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // The listener is told at once, before the animation ends.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The box fits the smaller padded side, and the stroke is a tenth of it: a 100 by 80
        // content area gives size 80, stroke 8 and an outline radius of 40 - 8 = 32.
        float size = Math.min(w, h);
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        float stroke = size / 10;
        int blue = ContextCompat.getColor(getContext(), R.color.colorBlue);

        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(blue);
        paint.setAlpha(checked ? 255 : 96);
        canvas.drawCircle(cx, cy, size / 2 - stroke, paint);
        if (progress <= 0f) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha((int) (255 * progress));
        // The disc grows and fades in with progress: at 0.5 the radius is 16 and the alpha 127 in
        // the example above.
        canvas.drawCircle(cx, cy, (size / 2 - stroke) * progress, paint);

        // The check mark: a short stroke down to the bottom point, then a long one up to the right.
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        float x0 = cx - size * 0.22f, y0 = cy;
        float x1 = cx - size * 0.06f, y1 = cy + size * 0.16f;
        float x2 = cx + size * 0.24f, y2 = cy - size * 0.16f;
        // The first leg is drawn over progress 0 to 0.5 and the second over 0.5 to 1: at 0.75,
        // first is 1 and second is 0.5.
        float first = Math.min(progress * 2, 1f), second = Math.max(progress * 2 - 1, 0f);
        canvas.drawLine(x0, y0, x0 + (x1 - x0) * first, y0 + (y1 - y0) * first, paint);
        if (second > 0f) {
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * second, y1 + (y2 - y1) * second, paint);
        }
    }
}
