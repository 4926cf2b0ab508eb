/*
 * Fills a layout's background with a solid shape: the full rectangle with a notch cut into its
 * left edge, pointing inward to the navigation bar margin at mid-height. The colour starts as the
 * primary colour, can be replaced by the navBackgroundColor attribute or setNavBackgroundColor,
 * and each draw both clips to and fills the same path.
 */
package com.bradara.predictor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bradara.euro2016predictor.R;

public class NavBlockItemView extends LinearLayout {
    private int backgroundColor;

    private Path path;
    private Paint paint;

    public NavBlockItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
        // Clipping to a path is unsupported on hardware-accelerated canvases before API 18, so
        // those versions draw in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Force rendering in software
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setNavBackgroundColor(R.color.colorPrimary);

        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.NavBlockItemView,
                0, 0);
        try {
            this.backgroundColor = styledAttributes.getInteger(R.styleable.NavBlockItemView_navBackgroundColor, backgroundColor);
        } finally {
            styledAttributes.recycle();
        }

        path = new Path();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        // The notch point: with a 16px margin and an 80px height, the edge runs from (0,80) in to
        // (16,40) and back to (0,0).
        path.lineTo(getResources().getDimension(R.dimen.navigation_bar_margin) , getHeight() * 0.5f);
        path.lineTo(0, 0);

        // If clipping throws UnsupportedOperationException, drawing goes on unclipped and the
        // shape is still filled.
        try {
            canvas.clipPath(path);
        } catch (UnsupportedOperationException e) {
        }

        paint.setColor(backgroundColor);
        canvas.drawPath(path, paint);
    }

    /**
     * Sets the background color to overwrite default {@link R.color#colorPrimary}
     * @param colorResource
     */
    public void setNavBackgroundColor(int colorResource) {
        // Takes a colour resource id and resolves it to a colour value at once.
        backgroundColor = ContextCompat.getColor(getContext(), colorResource);
    }
}
