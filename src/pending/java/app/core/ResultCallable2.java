/*
 * Callable that waits until call() to run ResultSource.load(), then returns its result unchanged.
 */
package app.core;

import java.util.concurrent.Callable;

public final class ResultCallable2 implements Callable {
    public final ResultSource source;

    public ResultCallable2(ResultSource resultSource) {
        this.source = resultSource;
    }

    @Override
    public Object call() {
        return this.source.load();
    }
}
