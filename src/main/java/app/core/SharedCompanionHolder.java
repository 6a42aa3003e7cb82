package app.core;

public abstract class SharedCompanionHolder {

    /**
     * One SyntheticCtorHolder instance, created with null and shared as Companion.
     */
    public static final SyntheticCtorHolder Companion = new SyntheticCtorHolder(null);
}
