package app.core;

import android.os.IBinder;
import android.os.RemoteException;

/** Reads the OAID from a vendor's bound id service. */
public interface OaidQuery {
    String getOaid(IBinder binder) throws RemoteException;
}
