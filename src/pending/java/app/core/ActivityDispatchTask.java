/*
 * Deferred permission request that, when run, asks PermissionManager for the given permissions on
 * an activity and routes results through wrappers around a shared callback.
 */
package app.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityDispatchTask implements Runnable {
    public final PermissionRequestCallback host;
    public final Activity activity;
    public final ArrayList items;
    public final List entries;
    /**
     * Passed unchanged to TaskCallback with the entries and items.
     */
    public final int mode;

    public ActivityDispatchTask(PermissionRequestCallback host, Activity activity, ArrayList items, List entries, int mode) {
        this.host = host;
        this.activity = activity;
        this.items = items;
        this.entries = entries;
        this.mode = mode;
    }

    @Override
    public final void run() {
        PermissionRequestCallback callback = this.host;
        // The same host feeds both HostWrapper and TaskCallback, and the same items list is both
        // requested and handed to TaskCallback.
        PermissionManager.requestPermissions(this.activity, this.items, new HostWrapper(callback), new TaskCallback(callback, this.entries, this.mode, this.items));
    }
}
