/*
 * Wraps a TaskSource so that its produce result can be computed as a Callable task.
 */
package app.core;

import java.util.concurrent.Callable;

public final class Mode4CandidateCallable implements Callable {
    public final TaskSource source;

    public Mode4CandidateCallable(TaskSource source) {
        this.source = source;
    }

    @Override
    public Object call() {
        return this.source.produce();
    }
}
