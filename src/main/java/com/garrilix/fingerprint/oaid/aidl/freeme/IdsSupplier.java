/*
 * Declares only an id read. Stub.asInterface builds a VendorIdProxy with support code 0, the value
 * for an interface without a support check, and transaction 3 for getOAID.
 */
package com.garrilix.fingerprint.oaid.aidl.freeme;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.garrilix.fingerprint.oaid.aidl.VendorIdProxy;

/** Freeme's id service interface (com.android.creator.IdsSupplier). */
public interface IdsSupplier extends IInterface {
    String getOAID() throws RemoteException;

    final class Stub {
        public static final String DESCRIPTOR = "com.android.creator.IdsSupplier";

        private Stub() {
        }

        public static IdsSupplier asInterface(IBinder binder) {
            return VendorIdProxy.of(binder, DESCRIPTOR, 0, 3);
        }
    }
}
