/*
 * A flow that collects its upstream through a wrapping collector and then completes with
 * UnitResult.
 */
package app.core;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ConcatFlow implements SourceFlow {
    final SourceFlow upstream;

    public ConcatFlow(SourceFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(ValueCollector collector, SuspendContinuation continuation) {
        Object collect = this.upstream.collect(new kotlinx.coroutines.flow.u10d3(collector), continuation);
        // If the upstream suspends, the suspension marker is returned unchanged so the caller
        // suspends too; otherwise collection has finished.
        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collect;
        }
        return UnitResult.INSTANCE;
    }
}
