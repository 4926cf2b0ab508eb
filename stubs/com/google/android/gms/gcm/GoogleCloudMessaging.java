// Stand-in for GCM (push messaging is not rebuilt here): the scope of GCM tokens.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
