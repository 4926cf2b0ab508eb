/*
 * Animates a view's top and bottom padding from the values it had when the animation was
 * constructed toward given targets, while left and right padding stay fixed. applyTransformation
 * interpolates linearly while the animation runs, then sets the exact end values once. A negative
 * target leaves that side unchanged.
 */
package com.bradara.predictor.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * {@link Animation} that changes the top and bottom padding of the specified view.
 */
public class PaddingAnimation extends Animation {

    private final View view;
    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final int paddingBottom;

    private final int targetTop;
    private final int targetBottom;

    /**
     * Set on the first final frame so later end frames do not apply the padding again; nothing
     * resets it.
     */
    private boolean applied = false;

    public PaddingAnimation(View v, int duration, int targetTop, int targetBottom) {
        setDuration(duration);
        view = v;
        // The start padding is captured here, not when the animation starts, so padding changed
        // between these two points is overwritten.
        paddingLeft = v.getPaddingLeft();
        paddingTop = v.getPaddingTop();
        paddingRight = v.getPaddingRight();
        paddingBottom = v.getPaddingBottom();
        this.targetTop = targetTop;
        this.targetBottom = targetBottom;
    }

    private void applyPadding(int padTop, int padBottom) {
        view.setPadding(paddingLeft, padTop, paddingRight, padBottom);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {

            // Linear step from start to target: start 10, target 30 at time 0.5 gives 10 + (int)
            // (20 * 0.5) = 20. The int cast truncates toward zero.
            int animTop = targetTop < 0 ? paddingTop : paddingTop + (int) ((targetTop - paddingTop) * interpolatedTime);
            int animBottom = targetBottom < 0 ? paddingBottom : paddingBottom + (int) ((targetBottom - paddingBottom) * interpolatedTime);

            applyPadding(animTop, animBottom);
        } else {
            if (!applied) {
                // final padding is applied only once; a negative target keeps the original padding
                int animTop = targetTop < 0 ? paddingTop : targetTop;
                int animBottom = targetBottom < 0 ? paddingBottom : targetBottom;

                applyPadding(animTop, animBottom);
                applied = true;
            }
        }
    }
}
