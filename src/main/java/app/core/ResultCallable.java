/*
 * Callable that, when called, returns whatever source.load() returns.
 */
package app.core;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable<Object> {

    public final ResultSource source;
    public ResultCallable(ResultSource resultInterface) {
        this.source = resultInterface;
    }

    @Override
    public Object call() {
        return source.load();
    }
}
