// Replacement for Google Analytics v3's MapBuilder: builds a hit's parameters, its type and each
// given field; a null field is left out.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys are plain names like type and category, not Google Analytics v3 Fields keys such as &t and
 * &ec.
 */
public class MapBuilder {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    private MapBuilder(String hitType) {
        params.put("type", hitType);
    }

    private MapBuilder set(String name, Object value) {
        if (value != null)
            params.put(name, value.toString());
        return this;
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder("event").set("category", category).set("action", action).set("label", label)
                .set("value", value);
    }

    public static MapBuilder createTiming(String category, Long intervalInMillis, String name, String label) {
        return new MapBuilder("timing").set("category", category).set("interval", intervalInMillis)
                .set("name", name).set("label", label);
    }

    public Map<String, String> build() {
        return new LinkedHashMap<String, String>(params);
    }
}
