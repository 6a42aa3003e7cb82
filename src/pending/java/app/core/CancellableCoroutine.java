/*
 * Turns a suspending block with a scope receiver into a job. The continuation is built in the
 * constructor, but the block runs only when onStart launches it through a cancellable start.
 */
package app.core;

import kotlin.jvm.functions.Function2;

public final class CancellableCoroutine extends CoroutineJob {
    private final SuspendContinuation continuation;

    public CancellableCoroutine(ExecutionContext context, Function2<? super ScopeReceiver, ? super SuspendContinuation, ? extends Object> function2) {
        super(context, false);
        this.continuation = NetworkUtils.createCoroutineWithReceiver(function2, this, this);
    }

    @Override
    public void onStart() {
        StartCoroutineKt.startCoroutineCancellable(this.continuation, this);
    }
}
