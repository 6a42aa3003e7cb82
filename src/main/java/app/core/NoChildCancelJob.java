/*
 * Scope coroutine whose childCancelled returns false for every cause, so it never takes over
 * handling of a child's cancellation or failure.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class NoChildCancelJob extends ScopeCoroutine {
    public NoChildCancelJob(CoroutineContext parentContext, Continuation completion) {
        super(parentContext, completion);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }
}
