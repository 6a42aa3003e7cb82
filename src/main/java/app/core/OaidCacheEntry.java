package app.core;

/** One OAID as OAIDHelper's cache file holds it: the id, when it was stored and the build it was read on. */
public final class OaidCacheEntry {
    public final String oaid;
    public final long cachedAtMs;
    public final String buildIdentity;

    public OaidCacheEntry(String oaid, long cachedAtMs, String buildIdentity) {
        this.oaid = oaid;
        this.cachedAtMs = cachedAtMs;
        this.buildIdentity = buildIdentity;
    }
}
