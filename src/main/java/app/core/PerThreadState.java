/*
 * Thread-local slot giving each thread its own StateBox, created when the thread first reads it.
 */
package app.core;

public final class PerThreadState extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new StateBox();
    }
}
