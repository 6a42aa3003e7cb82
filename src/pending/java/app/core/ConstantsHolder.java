package app.core;

public abstract class ConstantsHolder {

    /**
     * A single shared companion, created when the class is initialized.
     */
    public static final ConstantsCompanion Companion = new ConstantsCompanion(null);
}
