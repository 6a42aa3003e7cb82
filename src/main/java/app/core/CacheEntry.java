package app.core;

/** One entry of a CacheConfig2. */
public final class CacheEntry {
}
