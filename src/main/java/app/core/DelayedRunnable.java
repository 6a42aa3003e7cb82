/*
 * Adapts a plain Runnable to a coroutine event-loop delayed task: the superclass takes the time
 * value j, and run invokes the wrapped block.
 */
package app.core;

import kotlinx.coroutines.EventLoopImplBase;

public final class DelayedRunnable extends EventLoopImplBase.DelayedTask {
    private final Runnable block;

    public DelayedRunnable(long j, Runnable runnable) {
        super(j);
        this.block = runnable;
    }

    @Override
    public void run() {
        this.block.run();
    }

    @Override // java.lang.Object
    public String toString() {
        // Appends the block so the text shows what is scheduled.
        return super.toString() + this.block;
    }
}
