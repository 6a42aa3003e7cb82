/*
 * Runnable that branches on mode: mode 0 reports a failed initialization for taskId to
 * AdInitManager with code -2 and a timeout message, and every other mode passes taskId to
 * PrilaRixBridge.user.
 */
package app.core;

import com.prilarix.sdk.core.PrilaRixBridge;

public final class InitTimeoutTask implements Runnable {
    public final int mode;
    public final long taskId;


    public InitTimeoutTask(long taskId, int mode) {
        this.mode = mode;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AdInitManager.INSTANCE.notifyInitFail(taskId, -2, "SDK initialization timeout");
                break;
            default:
                PrilaRixBridge.user(taskId);
                break;
        }

    }
}
