/*
 * Declares the support check and the id read for the Asus service. Stub.asInterface wraps a binder
 * in VendorIdProxy with this descriptor, sending transaction 1 for isSupport and 3 for getOAID.
 */
package com.garrilix.fingerprint.oaid.aidl.asus;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.garrilix.fingerprint.oaid.aidl.VendorIdProxy;

/** Asus's id service interface (com.asus.msa.SupplementaryDID.IDidAidlInterface). */
public interface IDidAidlInterface extends IInterface {
    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;

    final class Stub {
        public static final String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

        private Stub() {
        }

        public static IDidAidlInterface asInterface(IBinder binder) {
            return VendorIdProxy.of(binder, DESCRIPTOR, 1, 3);
        }
    }
}
