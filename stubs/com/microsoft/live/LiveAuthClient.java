/*
 * Stand-in (stubs/) for the Windows Live SDK for Android, with only the members the app calls. The
 * stand-in account of com.bradara.stubs.SignInAccount accepts at once; its profile is served by
 * com.bradara.stubs.SignInEndpointsServer.
 */
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class LiveAuthClient {

    public LiveAuthClient(Context context, String clientId) {
    }

    /**
     * Signs in with a new session, told to the listener on the main thread.
     */
    public void login(Activity activity, Iterable<String> scopes, final LiveAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthComplete(LiveStatus.CONNECTED,
                        new LiveConnectSession("EwB" + UUID.randomUUID().toString().replace("-", "")), null);
            }
        });
    }

    /**
     * The stand-in keeps no session on the device, so there is nothing to forget.
     */
    public void logout(LiveAuthListener listener) {
        if (listener != null) {
            listener.onAuthComplete(LiveStatus.UNKNOWN, null, null);
        }
    }
}
