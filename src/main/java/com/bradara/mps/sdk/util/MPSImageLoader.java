package com.bradara.mps.sdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.e.b.t;
import com.bradara.mps.sdk.R;

/**
 * Utility with convenience method to load images
 */
public class MPSImageLoader {

    private final Context context;

    private MPSImageLoader(final Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call. It holds only the given context, so nothing is shared
     * between instances.
     */
    public static MPSImageLoader getInstance(final Context context) {
        return new MPSImageLoader(context);
    }

    public void loadImage(final String url, final ImageView target) {
        t.a(context)
                .a(url)
                .a(R.drawable.mps_sdk_default_logo)
                .b(R.drawable.mps_sdk_default_logo)
                .a(target);
    }

}
