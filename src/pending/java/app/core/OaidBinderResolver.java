/*
 * Reads the advertising identifier (OAID) from a bound service IBinder, choosing between two AIDL
 * interfaces by the type given at construction. readOaid turns the binder into a local interface
 * or a proxy and checks the service's limited-ad-tracking flag before returning the identifier
 * string. Every failure path ends in an OAIDException: a null binder, limited tracking, a null
 * identifier, or any other Throwable, which is wrapped.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

import com.jls.oaid.OAIDException;
import com.jls.oaid.OAIDLog;

public final class OaidBinderResolver implements IdProvider2 {

    /** 0 selects the Honor IDidAidlInterface, anything else the UODIS OpenDeviceIdentifierService. */
    public final int type;

    public final ErrorSink errorSink;

    public OaidBinderResolver(ErrorSink errorSink, int i) {
        this.type = i;
        this.errorSink = errorSink;
    }

    @Override
    public final String readOaid(IBinder iBinder) {
        Object service;
        switch (this.type) {
            case 0:
                try {
                    if (iBinder != null) {
                        // queryLocalInterface returns the in-process implementation when the
                        // service lives in this process; otherwise a proxy wraps the binder for
                        // cross-process calls.
                        IInterface localInterface = iBinder.queryLocalInterface("com.hihonor.openid.IDidAidlInterface");
                        if (localInterface instanceof HonorIdInterface) {
                            service = (HonorIdInterface) localInterface;
                        } else {
                            service = new HonorIdProxy(iBinder);
                        }
                    } else {
                        service = null;
                    }
                    if (service == null) {
                        throw new OAIDException("Honor IDidAidlInterface is null");
                    }
                    HonorIdProxy honorIdProxy = (HonorIdProxy) service;
                    // Limited ad tracking is raised as an error, so callers never receive an
                    // identifier once the service reports it as limited.
                    if (honorIdProxy.isAdTrackingLimited()) {
                        throw new OAIDException("User has disabled advertising identifier");
                    }
                    String oaid = honorIdProxy.getOAID();
                    // A null identifier is logged and raised rather than returned, so a successful
                    // return is never null.
                    if (oaid == null) {
                        OAIDLog.print("Honor native AIDL getOAID() returned null");
                        throw new OAIDException("Honor native AIDL getOAID() returned null");
                    }
                    return oaid;
                } catch (OAIDException e) {
                    throw e;
                } catch (Throwable th) {
                    throw new OAIDException(th);
                }
            // Mirrors case 0 step for step; only the interface descriptor, the proxy class, the
            // getter and the messages differ.
            default:
                try {
                    if (iBinder != null) {
                        IInterface localInterface2 = iBinder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                        if (localInterface2 instanceof UodisIdInterface) {
                            service = (UodisIdInterface) localInterface2;
                        } else {
                            service = new UodisIdProxy(iBinder);
                        }
                    } else {
                        service = null;
                    }
                    if (service == null) {
                        throw new OAIDException("Honor OpenDeviceIdentifierService is null");
                    }
                    UodisIdProxy uodisIdProxy = (UodisIdProxy) service;
                    if (uodisIdProxy.isAdTrackingLimited()) {
                        throw new OAIDException("User has disabled advertising identifier");
                    }
                    String oaid2 = uodisIdProxy.getOaid();
                    if (oaid2 == null) {
                        OAIDLog.print("Honor UODIS AIDL getOaid() returned null");
                        throw new OAIDException("Honor UODIS AIDL getOaid() returned null");
                    }
                    return oaid2;
                } catch (OAIDException e2) {
                    throw e2;
                } catch (Throwable th2) {
                    throw new OAIDException(th2);
                }
        }
    }
}
