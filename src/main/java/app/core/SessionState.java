/*
 * Mutable holder for a pending flag, a set of cached items and a map cache.
 */
package app.core;

import androidx.collection.ArraySet;

import java.util.HashMap;

public final class SessionState {
    public boolean pending = false;
    public final ArraySet cachedItems = new ArraySet();
    public final HashMap cacheMap = new HashMap();
}
