/*
 * Wraps a StateFlow so callers reach it only through read operations: the replay cache, the
 * current value and collection all pass straight to the delegate.
 */
package app.core;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.CancellableFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.internal.FusibleFlow;

/**
 * Read-only view of a {@link StateFlow} that also keeps a reference to a {@link Job}.
 */
public final class ReplayStateFlow
		implements StateFlow, FusibleFlow, CancellableFlow {

	/**
	 * The only source of values; nothing is cached here, so getValue reflects the delegate at the
	 * moment of the call.
	 */
	private final StateFlow delegate;
	private final Job job;

	public ReplayStateFlow(StateFlow delegate, Job job) {
		this.job = job;
		this.delegate = delegate;
	}

	@Override
	public List<Object> getReplayCache() {
		return delegate.getReplayCache();
	}

	@Override
	public Object collect(FlowCollector collector, Continuation continuation) {
		return delegate.collect(collector, continuation);
	}

	@Override
	public Object getValue() {
		return delegate.getValue();
	}

	/**
	 * Fusion with buffer or context operators goes through fuseStateFlow with this wrapper, not
	 * the delegate, as the source flow.
	 */
	@Override
	public Flow fuse(CoroutineContext context, int i, BufferOverflow bufferOverflow) {
		return StateFlowKt.fuseStateFlow(this, context, i, bufferOverflow);
	}

}
