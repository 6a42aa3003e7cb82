/*
 * Pairs a one-count latch with a volatile flag that starts true; a single countDown releases every
 * waiter.
 */
package app.core;

import java.util.concurrent.CountDownLatch;

public final class OpenGate {
    public final CountDownLatch latch = new CountDownLatch(1);

    public volatile boolean open = true;
}
