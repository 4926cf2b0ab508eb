// Stand-in for Adjust's AdjustConfig (attribution analytics are not rebuilt here).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    final String appToken;
    final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
