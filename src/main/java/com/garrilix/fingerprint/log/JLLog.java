package com.garrilix.fingerprint.log;

/** The fingerprint SDK's log switch: while off (the default), nothing asks to log. */
public final class JLLog {
    private static volatile boolean enabled;

    private JLLog() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isInfoEnabled() {
        return enabled;
    }

    public static boolean isWarnEnabled() {
        return enabled;
    }

    public static boolean isErrorEnabled() {
        return enabled;
    }
}
