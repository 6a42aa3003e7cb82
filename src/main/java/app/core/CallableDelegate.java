/*
 * Adapts a ResultProvider to Callable: each call() runs produce() on the delegate and returns its
 * result.
 */
package app.core;

import java.util.concurrent.Callable;

public final class CallableDelegate implements Callable {
    public final ResultProvider delegate;
    public CallableDelegate(ResultProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        return this.delegate.produce();
    }
}
