/*
 * Application class that, when the process starts, sets up crash reporting, activity lifecycle
 * hooks, the default font, the MPS client, other third-party SDKs and the Realm database. It also
 * holds process-wide static state that other code reads and writes through static accessors: a
 * request counter, the current CanPredictResponse config and an initialized flag. Its lifecycle
 * callbacks lock every activity to portrait and forward resume and pause to Adjust.
 */
package com.bradara.predictor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.crashlytics.android.Crashlytics;
import com.bradara.euro2016predictor.R;
import com.bradara.predictor.api.CanPredictResponse;
import com.bradara.predictor.util.AppHelper;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class PredictorApp extends MultiDexApplication {

    private static long requestId = 0;
    /**
     * These are held only in memory, so a restarted process starts with no config and not
     * initialized.
     */
    private static CanPredictResponse config = null;
    private static boolean initialized = false;

    /**
     * Synchronized so concurrent callers get distinct ids. The first call returns 1, and the count
     * starts again from 0 in a new process.
     */
    public synchronized static long nextRequestId() {
        return ++requestId;
    }

    /**
     * Passing null clears the stored config.
     */
    public static void setConfig(final CanPredictResponse model) {
        config = model;
    }

    public static CanPredictResponse getConfig() {
        return config;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void markInitialized() {
        initialized = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts first, so crashes in the setup steps below can be reported.
        Fabric.with(this, new Crashlytics());
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.app_font_base))
                .setFontAttrId(R.attr.fontPath)
                .build());
        AppHelper.initMpsClient(getApplicationContext());
        AppHelper.initThirdPartySdks(this);
        // Realm.init must run before setDefaultConfiguration; the configuration comes from
        // AppHelper using this context.
        Realm.init(this);
        Realm.setDefaultConfiguration(AppHelper.getRealmConfiguration(this));
    }

    private class LifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Runs as each activity is created, so every activity in the app is locked to portrait
            // orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Adjust's session tracking depends on resume and pause calls from every activity,
            // which this callback and the next one supply.
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
