package com.bradara.mps.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class SdkUtil {

    private SdkUtil() {
    }

    /**
     * Returns the value of the application's manifest meta-data named key, or null when there is
     * none.
     */
    public static String getMetadata(final Context context, final String key) {
        try {
            final Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData.getString(key) : null;
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
