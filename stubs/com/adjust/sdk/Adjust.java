// Stand-in for Adjust (attribution analytics are not rebuilt here): sends nothing anywhere.
package com.adjust.sdk;

public class Adjust {

    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }
}
