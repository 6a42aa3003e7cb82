/*
 * Plain mutable holder of public list, key, item, buffer and entry fields, plus a companion object
 * created once when the class loads.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class CacheConfig2 {
    public static final CacheConfigCompanion Companion;
    public List items;
    public String[] keys;
    public MediaItem source;
    public List pending;
    public ArrayList buffer;
    public CacheEntry entry;

    static {
        Companion = new CacheConfigCompanion(null);
    }
}
