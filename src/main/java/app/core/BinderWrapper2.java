/*
 * Wraps a raw IBinder so it can be passed where RemoteServiceInterface2 is expected; asBinder()
 * returns it unchanged.
 */
package app.core;

import android.os.IBinder;

public final class BinderWrapper2 implements RemoteServiceInterface2 {
    public final IBinder binder;
    public BinderWrapper2(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
