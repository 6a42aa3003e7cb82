package app.core;

import java.util.concurrent.CancellationException;

/**
 * Receiving side of a channel. Suspending operations take the continuation as an explicit
 * argument.
 */
public interface ReceiveChannel {

    ValueIterator iterator();

    boolean isClosedForReceive();

    boolean isEmpty();

    Object receive(SuspendContinuation suspendContinuation);

    Object receiveOrNull(SuspendContinuation suspendContinuation);

    SelectClauseChannel getOnReceive();

    SelectClauseChannel getOnReceiveOrNull();

    Object tryReceive_PtdJZtk();

    Object receiveCatching_JP2dKIU(SuspendContinuation suspendContinuation);

    SelectClauseChannel getOnReceiveCatching();

    /**
     * Of the three cancel overloads, only the Throwable one returns a result.
     */
    void cancel(CancellationException cancellationException);

    boolean cancel(Throwable th);

    void cancel();

    Object poll();
}
