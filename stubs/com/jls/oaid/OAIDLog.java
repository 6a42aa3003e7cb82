/*
 * Stand-in for the OAID library's log (repackaged under com.jls, no served artifact): called members only.
 * Messages go to logcat while debug is on.
 */
package com.jls.oaid;

import android.util.Log;

public final class OAIDLog {
    private static volatile boolean debug;

    private OAIDLog() {
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void print(Object message) {
        if (debug) Log.d("OAID", String.valueOf(message));
    }
}
