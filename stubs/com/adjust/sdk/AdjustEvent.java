// Stand-in for Adjust's AdjustEvent (attribution analytics are not rebuilt here).
package com.adjust.sdk;

public class AdjustEvent {

    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
