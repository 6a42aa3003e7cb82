/*
 * Sending side of a coroutine channel, shaped like the kotlinx.coroutines SendChannel. send
 * suspends through the Continuation it receives, offer and trySend_JP2dKIU do not, and close,
 * isClosedForSend and invokeOnClose cover shutdown.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.selects.SelectClause2;

public interface SendChannel {
    boolean close(Throwable th);

    SelectClause2 getOnSend();

    void invokeOnClose(Function1<? super Throwable, Unit> function1);

    boolean isClosedForSend();

    boolean offer(Object obj);

    Object send(Object obj, Continuation continuation);

    Object trySend_JP2dKIU(Object obj);
}
