/*
 * Holds one static MainThreadBus shared by every caller of getBus.
 */
package com.bradara.predictor.event;

import com.squareup.otto.Bus;

public final class BusProvider {

    private static final MainThreadBus bus = new MainThreadBus();

    public static Bus getBus() {
        return bus;
    }
}
