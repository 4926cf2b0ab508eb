/*
 * Cuts the centred square of the shorter side out of the source, then paints that square through a
 * clamped bitmap shader as a filled circle on a new transparent bitmap of the same size.
 */
package com.bradara.predictor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops a loaded image to the largest centred circle, for round profile photos.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());
        final Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        // createBitmap can hand back the source itself when the crop covers all of it, and that
        // bitmap must not be recycled here.
        if (square != source) {
            source.recycle();
        }

        final Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        final float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        square.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key is the same for every image because the circle depends on nothing but the input.
        return "circle";
    }
}
