package org.app.time.base;

/**
 * Base of the records.
 */
public abstract class BaseRecord {
}
