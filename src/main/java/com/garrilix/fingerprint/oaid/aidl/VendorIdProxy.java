package com.garrilix.fingerprint.oaid.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.garrilix.fingerprint.oaid.aidl.asus.IDidAidlInterface;
import com.garrilix.fingerprint.oaid.aidl.freeme.IdsSupplier;
import com.garrilix.fingerprint.oaid.aidl.lenovo.IDeviceidInterface;
import com.garrilix.fingerprint.oaid.aidl.samsung.IDeviceIdService;
import com.garrilix.fingerprint.oaid.aidl.zte.MsaIdInterface;

/**
 * The client side of the vendors' id-service interfaces: each call is one Binder transaction with the
 * interface token, read back as AIDL writes it (exception header, then the value). supportCode is 0 for
 * interfaces without a support check.
 */
public final class VendorIdProxy implements IDidAidlInterface, MsaIdInterface, IdsSupplier, IDeviceidInterface, IDeviceIdService {
    private final IBinder remote;
    private final String descriptor;
    private final int supportCode;
    private final int idCode;

    public VendorIdProxy(IBinder remote, String descriptor, int supportCode, int idCode) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.supportCode = supportCode;
        this.idCode = idCode;
    }

    /** The local interface when the binder lives in this process, else a proxy; null for a null binder. */
    public static VendorIdProxy of(IBinder binder, String descriptor, int supportCode, int idCode) {
        if (binder == null) return null;
        Object local = binder.queryLocalInterface(descriptor);
        if (local instanceof VendorIdProxy) return (VendorIdProxy) local;
        return new VendorIdProxy(binder, descriptor, supportCode, idCode);
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean isSupport() throws RemoteException {
        Parcel reply = call(supportCode);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public String getOAID() throws RemoteException {
        Parcel reply = call(idCode);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    private Parcel call(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
