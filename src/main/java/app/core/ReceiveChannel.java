/*
 * Receiving side of a coroutine channel: suspend receive variants take a Continuation, select
 * clauses expose receiving inside select expressions, and the cancel overloads, poll and the state
 * checks cover non-suspending use.
 */
package app.core;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.selects.SelectClause1;

public interface ReceiveChannel {

    ValueIterator iterator();

    boolean isClosedForReceive();

    boolean isEmpty();

    Object receive(Continuation suspendContinuation);

    Object receiveOrNull(Continuation suspendContinuation);

    SelectClause1 getOnReceive();

    SelectClause1 getOnReceiveOrNull();

    Object tryReceive_PtdJZtk();

    Object receiveCatching_JP2dKIU(Continuation suspendContinuation);

    SelectClause1 getOnReceiveCatching();

    void cancel(CancellationException cancellationException);

    boolean cancel(Throwable th);

    void cancel();

    Object poll();
}
