/*
 * Runnable whose task id picks one static call on the target: ComputableLiveData for ids 0 and 1,
 * ProcessLifecycleOwner for any other id.
 */
package app.core;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

public final class LifecycleTask implements Runnable {

    public final int taskId;
    /**
     * Its type must match the task id, or the cast in run throws.
     */
    public final Object target;

    public LifecycleTask(Object target, int i) {
        this.taskId = i;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        Object target = this.target;
        switch (i) {
            case 0:
                ComputableLiveData.ᆺ((ComputableLiveData) target);
                return;
            case 1:
                ComputableLiveData.ة((ComputableLiveData) target);
                return;
            default:
                ProcessLifecycleOwner.ᆺ((ProcessLifecycleOwner) target);
                return;
        }
    }
}
