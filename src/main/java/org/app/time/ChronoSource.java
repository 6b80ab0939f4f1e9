package org.app.time;

/**
 * Something that tells the current time and the chronology it uses.
 */
public interface ChronoSource {

    long currentMillis();

    /**
     * May be null, for the default chronology.
     */
    Chronology chronology();
}
