package app.core;

public abstract class SharedCompanionHolder {

    /**
     * One HolderCompanion instance, created with null and shared as Companion.
     */
    public static final HolderCompanion Companion = new HolderCompanion(null);
}
