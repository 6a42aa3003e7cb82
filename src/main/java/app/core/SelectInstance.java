/*
 * Contract for a select operation: dispose handles tied to completion, its coroutine context, a
 * result set during registration, and trySelect, which reports with a boolean whether a clause
 * won.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DisposableHandle;

public interface SelectInstance {

    public void disposeOnCompletion(DisposableHandle disposeHandle);
    
    public CoroutineContext getContext();

    public void selectInRegistrationPhase(Object internalResult);

    public boolean trySelect(Object idempotent, Object result);
}
