package org.app.time;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * A time zone, named by its id.
 */
public final class Zone {

    public static final Zone UTC = new Zone("UTC");

    private final String id;

    private Zone(String id) {
        this.id = id;
    }

    /**
     * Throws IllegalArgumentException for an id the platform does not know.
     */
    public static Zone zoneOf(String id) {
        if ("UTC".equals(id)) {
            return UTC;
        }
        if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(id)) {
            throw new IllegalArgumentException("Unknown time zone id: " + id);
        }
        return new Zone(id);
    }

    public String getId() {
        return id;
    }
}
