package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The state of one ad show: 0 before the SDK show call, 1 once the SDK was asked to show it, 2 shown,
 * 3 finished.
 */
public final class AdShowStatus {
    public final AtomicInteger state = new AtomicInteger(0);

    public boolean isFinished() {
        return state.get() == 3;
    }
}
