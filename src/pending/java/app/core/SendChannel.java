package app.core;

import kotlin.jvm.functions.Function1;

/**
 * Sending side of a channel. close takes an optional cause.
 */
public interface SendChannel {
    boolean close(Throwable th);

    SelectClause getOnSend();

    void invokeOnClose(Function1<? super Throwable, KotlinUnit> function1);

    boolean isClosedForSend();

    boolean offer(Object obj);

    /**
     * Takes a Continuation and returns Object, so this is a suspending call seen from Java.
     */
    Object send(Object obj, Continuation continuation);

    Object trySend_JP2dKIU(Object obj);
}
