/*
 * Client-side Binder proxy that sends a single call, registerCallback, to a remote service through
 * the wrapped IBinder.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class OaidServiceProxy implements IInterface {
    public final IBinder remote;

    public OaidServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final void registerCallback(HonorCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must match the interface descriptor the service expects. Flag 0 makes the
            // transaction wait for a reply, readException rethrows an exception reported by the
            // service, and the finally block recycles both parcels even when the call throws.
            _data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
            _data.writeStrongBinder(callback);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _data.recycle();
            _reply.recycle();
        }
    }
}
