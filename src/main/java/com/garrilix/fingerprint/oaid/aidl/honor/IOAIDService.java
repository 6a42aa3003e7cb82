/*
 * Lets a caller hand its HonorCallback binder to the service or take it back, each as one blocking
 * Binder transaction. asInterface returns the in-process implementation when there is one,
 * otherwise a Proxy. The Proxy writes the interface token and the callback binder, then checks the
 * reply for a remote exception. Results come later through the callback, never in the reply.
 */
package com.garrilix.fingerprint.oaid.aidl.honor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.HonorCallback;

/**
 * Honor's OAID service interface (com.hihonor.cloudservice.oaid.IOAIDService): the caller registers an
 * IOAIDCallBack binder and the service answers through it.
 */
public interface IOAIDService extends IInterface {
    String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDService";
    int TRANSACTION_registerCallback = 2;
    int TRANSACTION_unregisterCallback = 3;

    void registerCallback(HonorCallback callback) throws RemoteException;

    void unregisterCallback(HonorCallback callback) throws RemoteException;

    final class Proxy implements IOAIDService {
        private final IBinder remote;

        private Proxy(IBinder remote) {
            this.remote = remote;
        }

        /** The local interface when the service lives in this process, else a proxy; null for a null binder. */
        public static IOAIDService asInterface(IBinder binder) {
            // A null binder gives null.
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOAIDService) return (IOAIDService) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void registerCallback(HonorCallback callback) throws RemoteException {
            call(TRANSACTION_registerCallback, callback);
        }

        @Override
        public void unregisterCallback(HonorCallback callback) throws RemoteException {
            call(TRANSACTION_unregisterCallback, callback);
        }

        /**
         * Both Parcels are recycled in finally, also when transact or readException throws;
         * nothing is read from the reply beyond its exception header.
         */
        private void call(int code, HonorCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Sends the callback as a live binder so the service can call back into this
                // process.
                data.writeStrongBinder(callback);
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }
}
