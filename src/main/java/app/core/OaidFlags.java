package app.core;

/** The OAID connection's state flags, read when a vendor service connects or drops. */
public final class OaidFlags {
    public static volatile int state;

    private OaidFlags() {
    }
}
