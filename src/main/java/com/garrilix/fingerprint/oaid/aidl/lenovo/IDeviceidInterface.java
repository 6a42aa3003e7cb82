/*
 * Declares a binder interface whose isSupport and getOAID calls can fail with RemoteException.
 * Stub.asInterface turns a service's IBinder into this interface by passing the binder, the
 * descriptor string and two fixed numbers to VendorIdProxy.of.
 */
package com.garrilix.fingerprint.oaid.aidl.lenovo;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.garrilix.fingerprint.oaid.aidl.VendorIdProxy;

/** Lenovo (ZUI)'s id service interface (com.zui.deviceidservice.IDeviceidInterface). */
public interface IDeviceidInterface extends IInterface {
    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;

    final class Stub {
        public static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

        /**
         * The private constructor leaves Stub as a holder for the descriptor and asInterface only.
         */
        private Stub() {
        }

        public static IDeviceidInterface asInterface(IBinder binder) {
            return VendorIdProxy.of(binder, DESCRIPTOR, 3, 1);
        }
    }
}
