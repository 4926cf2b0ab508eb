// Stand-in for Crashlytics (crash reporting is not rebuilt here): the kit PredictorApp starts.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
