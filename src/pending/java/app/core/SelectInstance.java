package app.core;

public interface SelectInstance {

    public void disposeOnCompletion(DisposeHandle disposeHandle);
    
    public CoroutineContext getContext();

    public void selectInRegistrationPhase(Object internalResult);

    /**
     * Returns true when this call completes the selection with result.
     */
    public boolean trySelect(Object idempotent, Object result);
}
