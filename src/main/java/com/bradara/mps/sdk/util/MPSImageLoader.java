/*
 * Loads a remote image URL into an ImageView through Picasso, showing the SDK default logo while
 * loading and again if the load fails.
 */
package com.bradara.mps.sdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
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
     * Each call returns a new loader bound to the given context; nothing is cached here.
     */
    public static MPSImageLoader getInstance(final Context context) {
        return new MPSImageLoader(context);
    }

    public void loadImage(final String url, final ImageView target) {
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.mps_sdk_default_logo)
                .error(R.drawable.mps_sdk_default_logo)
                .into(target);
    }

}
