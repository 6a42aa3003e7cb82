/*
 * Keeps one process-wide ConcurrentHashMap in a static field, with untyped keys and values.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheHolder {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
