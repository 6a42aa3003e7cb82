/*
 * Holds a public, mutable binder reference and returns it unchanged from asBinder; the value is
 * null until a caller assigns it.
 */
package app.core;

import android.os.IBinder;

public final class BinderHolder2 implements RemoteServiceInterface2 {
    public IBinder binder;

    public BinderHolder2() {
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
