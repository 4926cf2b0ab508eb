package com.bradara.mps.sdk.ui.callback;

import android.os.SystemClock;

import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;

import java.util.Timer;
import java.util.TimerTask;

public class MPSConfirmEmailSentResponseCallback extends MPSDefaultResponseCallback<Void> {

    /**
     * A minimum time to display progress dialog.
     */
    public final static int MIN_TIME = 3000;

    private final long startTime;

    public MPSConfirmEmailSentResponseCallback(MPSUIController controller,
                                               int messageId) {
        super(controller, messageId);
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onResponse(Void param) {
        // make sure to not dismiss dialog too soon
        long wait = MIN_TIME - (SystemClock.uptimeMillis() - startTime);
        // Keeps the dialog up at least MIN_TIME after construction. A reply at 1200 ms waits 1800
        // ms more; one at 3500 ms gives a negative wait, clamped to 0. The dismiss runs on the
        // Timer's thread, which then ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getController().dismissProgressDialog();
                timer.cancel();
            }
        }, wait <= 0 ? 0 : wait);
    }
}
