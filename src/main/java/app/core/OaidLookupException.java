package app.core;

import android.os.RemoteException;

/** An OAID lookup that gave no id (a vendor service call among them); code is 0 for every reason the lookups know. */
public final class OaidLookupException extends RemoteException {
    public final int code;

    public OaidLookupException(String message, int code) {
        super(message);
        this.code = code;
    }

    public OaidLookupException(Throwable cause, int code) {
        super(cause == null ? null : String.valueOf(cause));
        initCause(cause);
        this.code = code;
    }
}
