package com.bradara.predictor.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

// Delivers posted events on the main thread.
class MainThreadBus extends Bus {

    /**
     * Tied to the main looper, whatever thread constructs the bus.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        // On the main thread the inherited post runs inline, before this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // From other threads it is queued to the main looper and runs later.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
