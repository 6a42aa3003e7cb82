/*
 * Stand-in for the app's native security shell (com.garrilix.common.security, as ShellGuard): the member the
 * config code calls. It keeps the display mode the config last gave.
 */
package com.garrilix.common.security;

public final class ConfigKeeper {
    private static volatile int displayMode = -1;

    private ConfigKeeper() {
    }

    public static void onConfigChanged(int mode) {
        displayMode = mode;
    }
}
