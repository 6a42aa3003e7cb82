/*
 * Declares a one-call binder interface for reading the OAID, which may throw RemoteException. The
 * non-instantiable Stub wraps an IBinder with VendorIdProxy.of, giving it the descriptor and two
 * fixed numbers.
 */
package com.garrilix.fingerprint.oaid.aidl.zte;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.garrilix.fingerprint.oaid.aidl.VendorIdProxy;

/** The MSA id service (ZTE, Nubia) interface (com.bun.lib.MsaIdInterface). */
public interface MsaIdInterface extends IInterface {
    String getOAID() throws RemoteException;

    final class Stub {
        public static final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";

        private Stub() {
        }

        public static MsaIdInterface asInterface(IBinder binder) {
            return VendorIdProxy.of(binder, DESCRIPTOR, 0, 1);
        }
    }
}
