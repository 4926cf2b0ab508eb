package com.bradara.predictor.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.bradara.predictor.util.AppHelper;

import java.io.IOException;

/**
 * Gets a push token for the app's sender id, keeps it in the app preferences and registers it
 * with the game server. AppHelper.registerGcmIfNeeded starts it when no token is stored.
 */
public class GcmRegistrationIntentService extends IntentService {

    public GcmRegistrationIntentService() {
        super("GcmRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final int senderIdRes = getResources().getIdentifier("gcm_defaultSenderId", "string", getPackageName());
        if (senderIdRes == 0) {
            return;
        }
        try {
            final String token = InstanceID.getInstance(this)
                    .getToken(getString(senderIdRes), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            AppHelper.getAppPreferences(this).edit().putString("app_shared_pref_gcm_token", token).apply();
            AppHelper.registerPushNotifications(this);
        } catch (IOException e) {
            // Without a token nothing is stored, so the next registerGcmIfNeeded tries again.
        }
    }
}
