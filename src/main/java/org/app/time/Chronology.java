package org.app.time;

/**
 * A calendar system.
 */
public abstract class Chronology {
}
