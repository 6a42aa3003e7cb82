/*
 * Adapts a DeferredTask to Callable so it can run wherever a Callable is expected; call returns
 * the result of the task's compute.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

public final class CallableWrapper implements Callable {
    @NonNull
    public final DeferredTask task;

    public CallableWrapper(@NonNull DeferredTask task) {
        this.task = task;
    }

    @Override
    public Object call() {
        return task.compute();
    }
}
