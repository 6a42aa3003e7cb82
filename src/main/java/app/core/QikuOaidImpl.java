/*
 * Reads an OAID from a system binder service named "qikuid" and delivers it through an IGetter
 * callback. supported and doGet both obtain the binder through resolveBinder. resolveBinder finds
 * it by reflection on android.os.ServiceManager and caches either the binder or a lookup failure
 * in volatile fields under a lock. doGet sends a raw transaction with an empty request parcel and
 * reads an exception header and then a string from the reply.
 */
package app.core;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.jls.oaid.IGetter;
import com.jls.oaid.IOAID;
import com.jls.oaid.OAIDException;
import com.jls.oaid.OAIDLog;

public final class QikuOaidImpl implements IOAID {
    /**
     * Once set, the cached binder is returned on the fast path without taking the lock.
     */
    public volatile IBinder serviceBinder;
    public final Object lock = new Object();
    /**
     * Set only when the reflective lookup throws, so later calls return null without locking or
     * retrying.
     */
    public volatile boolean lookupFailed = false;
    public final Context context;

    public QikuOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public final boolean supported() {
        if (this.context == null) {
            return false;
        }
        return resolveBinder() != null;
    }

    @Override
    public final void doGet(IGetter getter) {
        // With no context or no getter the call returns silently and no callback fires.
        if (this.context == null || getter == null) {
            return;
        }
        IBinder resolveBinder = resolveBinder();
        if (resolveBinder == null) {
            getter.onOAIDGetError(new OAIDException("QiKU service (qikuid) not available"));
            return;
        }
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String readString;
            try {
                // A false return from transact is turned into a RemoteException, so the catch
                // below reports it through the getter.
                if (!resolveBinder.transact(6, data, reply, 0)) {
                    throw new RemoteException("transact(TRANSACTION_getOAID) returned false");
                }
                // readException rethrows any exception the service wrote into the reply before the
                // string is read.
                reply.readException();
                readString = reply.readString();
            } finally {
                // Both parcels are recycled even when the transaction or a read throws.
                data.recycle();
                reply.recycle();
            }
            // An empty string is reported as an error, the same as null.
            if (readString == null || readString.isEmpty()) {
                getter.onOAIDGetError(new OAIDException("QiKU OAID is null or empty"));
            } else {
                getter.onOAIDGetComplete(readString);
            }
        } catch (Throwable t) {
            OAIDLog.print(t);
            // Exceptions are passed to the getter as they are; other throwables, such as errors,
            // are first wrapped in an OAIDException.
            getter.onOAIDGetError(t instanceof Exception ? (Exception) t : new OAIDException(t));
        }
    }

    // Looks up the "qikuid" system service once; a failed lookup is not retried.
    public final IBinder resolveBinder() {
        if (this.serviceBinder != null) {
            return this.serviceBinder;
        }
        if (this.lookupFailed) {
            return null;
        }
        // The checks are repeated under the lock so concurrent first callers perform the lookup
        // only once.
        synchronized (this.lock) {
            if (this.serviceBinder == null) {
                if (this.lookupFailed) {
                    return null;
                }
                try {
                    // If getService returns null without throwing, neither field changes, and the
                    // next call looks the service up again.
                    this.serviceBinder = (IBinder) Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", String.class).invoke(null, "qikuid");
                } catch (Throwable t) {
                    OAIDLog.print(t);
                    this.lookupFailed = true;
                    return null;
                }
            }
            return this.serviceBinder;
        }
    }
}
