package app.core;

/** CacheConfig2's companion: makes the default settings. */
public final class CacheConfigCompanion {
    public CacheConfigCompanion(Object marker) {
    }

    public CacheConfig2 ofDefault() {
        return new CacheConfig2();
    }
}
