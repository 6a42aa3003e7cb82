/*
 * Helpers for mutable state flows. A factory swaps null for a sentinel, fusion skips re-wrapping
 * when the requested buffering matches a state flow, and three compare-and-set retry loops apply a
 * transform atomically.
 */
package app.core;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.BufferOverflow;

public abstract class StateFlowUtils {

    /**
     * NONE and PENDING are distinct Symbol markers.
     */
    static final Symbol NONE = new Symbol("NONE");

    static final Symbol PENDING = new Symbol("PENDING");

    public static final <T> MutableStateFlow<T> MutableStateFlow(T value) {
        // A null initial value is stored as Sentinels.NULL, so the flow never holds a plain null.
        if (value == null) {
            value = (T) Sentinels.NULL;
        }
        return new kotlinx.coroutines.flow.u1132(value);
    }

    public static final <T> SharedFlow fuseStateFlow(StateFlow<? extends T> $this$fuseStateFlow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Capacity 0, 1 or -2 with DROP_OLDEST returns the same flow. For example, capacity 1 with
        // DROP_OLDEST is returned unchanged, while capacity 64 goes to fuseSharedFlow.
        if (((capacity >= 0 && capacity < 2) || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
            return $this$fuseStateFlow;
        }
        return FlowFusion.fuseSharedFlow($this$fuseStateFlow, context, capacity, onBufferOverflow);
    }

    /**
     * Repeats until compareAndSet succeeds. Under contention the transform can run several times,
     * so it must tolerate being repeated. Returns the value that was replaced.
     */
    public static final <T> T getAndUpdate(MutableStateFlow<T> mutableStateFlow, Function1<? super T, ? extends T> transform) {
        Object oldValue;
        Object newValue;
        do {
            oldValue = mutableStateFlow.getValue();
            newValue = transform.invoke((T) oldValue);
        } while (!mutableStateFlow.compareAndSet(oldValue, newValue));
        return (T) oldValue;
    }

    /**
     * Uses the same retry loop as getAndUpdate but returns nothing.
     */
    public static final <T> void update(MutableStateFlow<T> mutableStateFlow, Function1<? super T, ? extends T> transform) {
        Object oldValue;
        Object newValue;
        do {
            oldValue = mutableStateFlow.getValue();
            newValue = transform.invoke((T) oldValue);
        } while (!mutableStateFlow.compareAndSet(oldValue, newValue));
    }

    /**
     * Uses the same retry loop but returns the value that was stored, not the one it replaced.
     */
    public static final <T> T updateAndGet(MutableStateFlow<T> mutableStateFlow, Function1<? super T, ? extends T> transform) {
        Object oldValue;
        Object newValue;
        do {
            oldValue = mutableStateFlow.getValue();
            newValue = transform.invoke((T) oldValue);
        } while (!mutableStateFlow.compareAndSet(oldValue, newValue));
        return (T) newValue;
    }
}
