/*
 * Wraps sendPendingReports on the given ErrorReporter2 as a Callable, so the Task is produced only
 * when call() runs, on the calling thread.
 */
package app.core;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public final class SourceTaskCallable implements Callable {
    public final ErrorReporter2 taskSource;

    @Override
    public Task<Void> call() {
        return taskSource.sendPendingReports();
    }

    public SourceTaskCallable(ErrorReporter2 taskSource) {
        this.taskSource = taskSource;
    }
}
