/*
 * Declares a binder interface with one call, getOAID, that can fail with RemoteException. Stub
 * cannot be instantiated, and its asInterface builds the interface from an IBinder through
 * VendorIdProxy.of, with the descriptor and two fixed numbers.
 */
package com.garrilix.fingerprint.oaid.aidl.samsung;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.garrilix.fingerprint.oaid.aidl.VendorIdProxy;

/** Samsung's id service interface (com.samsung.android.deviceidservice.IDeviceIdService). */
public interface IDeviceIdService extends IInterface {
    String getOAID() throws RemoteException;

    final class Stub {
        public static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

        private Stub() {
        }

        public static IDeviceIdService asInterface(IBinder binder) {
            return VendorIdProxy.of(binder, DESCRIPTOR, 0, 1);
        }
    }
}
