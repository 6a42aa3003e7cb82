package app.core;

public final class InstanceHolder implements AppMarker2 {
    /**
     * The single shared instance; the private constructor prevents any other.
     */
    static final InstanceHolder $$INSTANCE = new InstanceHolder();

    private InstanceHolder() {
    }
}
