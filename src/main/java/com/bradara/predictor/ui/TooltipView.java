package com.bradara.predictor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.util.AppHelper;

/**
 * Text view drawn over a filled tooltip shape, a rectangle with a small triangular tip whose
 * position is picked by the shape attribute.
 */
public class TooltipView extends AppCompatTextView {
    private Path path;
    private Paint paint;

    // 2 = tip at the bottom centre
    // 3 = tip at the top left
    // 4 = tip at the bottom right
    // anything else = no background shape
    private int shape = 1;

    public TooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TooltipDrawable,
                0, 0);

        int bgColor = Color.WHITE;

        try {
            // Attribute 0 picks the shape and attribute 1 the fill colour; without them the
            // default 1 means no shape and the colour is white.
            shape = styledAttributes.getInt(R.styleable.TooltipDrawable_tooltipShape, shape);
            bgColor = styledAttributes.getColor(R.styleable.TooltipDrawable_tooltipShapeColor, bgColor);
        } finally {
            styledAttributes.recycle();
        }

        path = new Path();

        paint = new Paint();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();

        // <!-- Tip size -->
        int tipSize = AppHelper.dipToPx(getContext(), 5);

        // <!-- View measurements -->
        final int w = getWidth();
        final int h = getHeight();

        // The path is reset on every draw; a shape with no case leaves it empty, so drawPath
        // paints nothing.
        switch (shape) {
            case 2:
                float cx = (w / 2f);
                float x = cx;
                // Body ends tipSize above the bottom and the tip point touches the bottom edge;
                // w=100, h=40 with a 10px tip gives a base from 40 to 60 at y=30 and the point at
                // (50,40).
                float y = (h - tipSize);

                // Top-left corner
                path.moveTo(0, 0);

                // Top-right corner
                path.lineTo(w, 0f);

                // Bottom-right corner
                path.lineTo(w, y);

                // To tip-right corner
                path.lineTo(x + tipSize, y);

                // Back to tip-center corner
                path.lineTo(x, h);

                // Back to tip-left corner
                path.lineTo(x - tipSize, y);

                // Back to bottom-left corner
                path.lineTo(0f, y);

                // Back to top-left corner
                path.lineTo(0, 0);

                break;
            case 3:
                // The tip centre sits offset + tipSize from the left, so its left base corner
                // lands exactly offset in.
                int offset = AppHelper.dipToPx(getContext(), 10);
                cx = tipSize + offset;
                x = cx;
                y = tipSize;

                // Top-left corner
                path.moveTo(0, y);

                // To tip-left corner
                path.lineTo(x - tipSize, y);

                // Back to tip-center corner
                path.lineTo(x, 0);

                // Back to tip-right corner
                path.lineTo(x + tipSize, y);

                // Top-right corner
                path.lineTo(w, y);

                // Bottom-right corner
                path.lineTo(w, h);

                // Bottom-left corner
                path.lineTo(0, h);

                // Back to top-left corner
                path.lineTo(0, y);
                break;
            case 4:
                offset = AppHelper.dipToPx(getContext(), 10);
                // The base's right corner lands offset from the right edge; w=200, offset 20, tip
                // 10 puts the point at 170 and the base from 160 to 180.
                cx = w - offset;
                x = cx - tipSize;
                y = h - tipSize;

                // Top-left corner
                path.moveTo(0, 0);

                // Top-right corner
                path.lineTo(w, 0f);

                // Bottom-right corner
                path.lineTo(w, y);

                // To tip-right corner
                path.lineTo(x + tipSize, y);

                // Back to tip-center corner
                path.lineTo(x, h);

                // Back to tip-left corner
                path.lineTo(x - tipSize, y);

                // Back to bottom-left corner
                path.lineTo(0f, y);

                // Back to top-left corner
                path.lineTo(0, 0);
                break;
            case 1:
            default:
                // Stick to default
                break;
        }

        // Shape painted before super.onDraw so the text lands on top of it.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }


}
