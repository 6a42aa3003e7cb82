/*
 * Implements RemoteServiceInterface3 by returning whatever IBinder is stored in the public binder
 * field.
 */
package app.core;

import android.os.IBinder;

public final class BinderWrapper implements RemoteServiceInterface3 {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
