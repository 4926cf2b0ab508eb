package com.bradara.predictor.event;

import com.e.a.b_2;

/**
 * One MainThreadBus instance for the whole app; every getBus caller gets the same object.
 */
public final class BusProvider {

    private static final MainThreadBus bus = new MainThreadBus();

    public static b_2 getBus() {
        return bus;
    }
}
