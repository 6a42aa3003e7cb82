/*
 * A Binder stub that receives the OAID service's onResult transaction, stores its three values in
 * slot 0 of the caller's arrays and then counts the latch down, so a thread that awaits the latch
 * sees them filled.
 */
package app.core;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

/**
 * The app's side of Honor's IOAIDCallBack: the service calls onResult(resultCode, limited, oaid), which
 * fills the one-element arrays and counts the latch down.
 */
public final class HonorCallback extends Binder {
    public static final String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDCallBack";
    public static final int TRANSACTION_onResult = FIRST_CALL_TRANSACTION;

    public final int[] resultCodes;
    public final boolean[] disabledFlags;
    public final String[] oaids;
    public final CountDownLatch latch;

    public HonorCallback(int[] resultCodes, boolean[] disabledFlags, String[] oaids, CountDownLatch latch) {
        this.resultCodes = resultCodes;
        this.disabledFlags = disabledFlags;
        this.oaids = oaids;
        this.latch = latch;
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other transaction code goes to Binder's default handling.
        if (code != TRANSACTION_onResult) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        // The reads follow the parcel's order: an int code, then an int flag where any non-zero
        // value is true, then the OAID string.
        resultCodes[0] = data.readInt();
        disabledFlags[0] = data.readInt() != 0;
        oaids[0] = data.readString();
        latch.countDown();
        if (reply != null) reply.writeNoException();
        return true;
    }
}
