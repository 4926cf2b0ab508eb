/*
 * Measures a text view as narrow as its widest laid-out line: after normal measuring, the width is
 * cut to that line plus the compound padding while the height is kept.
 */
package com.bradara.predictor.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

public class WrappingTextView extends AppCompatTextView{
    public WrappingTextView(Context context) {
        super(context);
    }

    public WrappingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float desireWidth = 0f;
        Layout layout = this.getLayout();

        for (int line = 0; line < layout.getLineCount(); line++) {
            final float lineWidth = layout.getLineMax(line);
            if (lineWidth > desireWidth) {
                desireWidth = lineWidth;
            }
        }

        // For lines of 120.4 and 98 pixels with 8px padding on each side, the width is 121 + 16 =
        // 137.
        final int width = (int) Math.ceil(desireWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight();
        final int height = this.getMeasuredHeight();
        setMeasuredDimension(width, height);
    }
}
