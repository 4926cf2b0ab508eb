// Stand-in for Tag Manager's DataLayer (Tag Manager is not rebuilt here): keeps the pushed events
// in memory and sends nothing anywhere.
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

    private final List<Map<String, Object>> events = new ArrayList<>();

    /** A map of the given keys and values, which alternate. */
    public static Map<String, Object> mapOf(Object... objects) {
        final Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < objects.length; i += 2) {
            map.put(String.valueOf(objects[i]), objects[i + 1]);
        }
        return map;
    }

    public synchronized void pushEvent(String eventName, Map<String, Object> update) {
        final Map<String, Object> event = new HashMap<>(update);
        event.put("event", eventName);
        events.add(event);
    }
}
