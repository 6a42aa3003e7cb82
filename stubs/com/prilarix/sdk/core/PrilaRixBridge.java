/*
 * Stand-in for the PrilaRix licence SDK (com.prilarix.sdk.core, a native outside service): only the members
 * called so far. It grants nothing: a licence task handed to user() is never confirmed.
 */
package com.prilarix.sdk.core;

public final class PrilaRixBridge {
    private PrilaRixBridge() {
    }

    /** Takes a licence task id; the stand-in never grants it. */
    public static void user(long taskId) {
    }
}
