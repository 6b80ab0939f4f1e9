package org.app.time.chrono;

import org.app.time.Chronology;

/**
 * The chronology used when none is given.
 */
public final class DefaultChronology extends Chronology {

    private static final DefaultChronology INSTANCE = new DefaultChronology();

    private DefaultChronology() {
    }

    public static DefaultChronology instance() {
        return INSTANCE;
    }
}
