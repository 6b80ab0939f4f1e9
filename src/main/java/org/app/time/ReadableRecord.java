package org.app.time;

/**
 * A record that can be read.
 */
public interface ReadableRecord {
}
