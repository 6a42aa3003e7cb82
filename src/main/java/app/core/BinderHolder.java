/*
 * Implements RemoteServiceInterface by returning whatever IBinder is stored in the public binder
 * field.
 */
package app.core;

import android.os.IBinder;

public final class BinderHolder implements RemoteServiceInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
