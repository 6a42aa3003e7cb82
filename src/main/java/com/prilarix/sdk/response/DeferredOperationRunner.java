/*
 * Runnable for posting later: mode 0 passes the operation to handleReadyOperation, and any other
 * mode passes it to handleDeferredOperation.
 */
package com.prilarix.sdk.response;

/**
 * Runs one of two JlNet.Companion handlers on a deferred operation, chosen by mode.
 */
public final class DeferredOperationRunner implements Runnable {

    /**
     * Fixed at construction, so one instance makes the same call every time it runs.
     */
    public final int mode;
    public final JlNet.Companion.DeferredReadyOperation operation;

    public DeferredOperationRunner(final JlNet.Companion.DeferredReadyOperation operation,
                                   final int mode) {
        this.mode = mode;
        this.operation = operation;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            JlNet.Companion.handleReadyOperation(operation);
            return;
        }
        JlNet.Companion.handleDeferredOperation(operation);
    }
}
