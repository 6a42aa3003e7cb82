/*
 * Reads an OAID string from one of several device-id services reachable through an IBinder,
 * choosing the AIDL interface by the variant fixed at construction. getOaid wraps the binder with
 * the matching stub and checks support where that interface offers it. It then returns the id the
 * service reports. A binder that cannot be wrapped, or an unsupported service, raises
 * OaidLookupException with code 0, and failures inside the remote call propagate as
 * RemoteException.
 */
package app.core;

import android.os.IBinder;
import android.os.RemoteException;

import com.garrilix.fingerprint.oaid.aidl.asus.IDidAidlInterface;
import com.garrilix.fingerprint.oaid.aidl.freeme.IdsSupplier;
import com.garrilix.fingerprint.oaid.aidl.lenovo.IDeviceidInterface;
import com.garrilix.fingerprint.oaid.aidl.samsung.IDeviceIdService;
import com.garrilix.fingerprint.oaid.aidl.zte.MsaIdInterface;

public final class OaidProvider implements OaidQuery {

    /**
     * Values 25 to 28 pick specific stubs and every other value falls to IDeviceIdService; being
     * final, an instance always targets the same interface.
     */
    public final int variant;

    public OaidProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public String getOaid(IBinder binder) throws RemoteException {
        // asInterface yields null for a null binder, so each branch reports a missing binder as an
        // OaidLookupException instead of failing later on a null reference.
        switch (variant) {
            case 25: {
                IDidAidlInterface didInterface = IDidAidlInterface.Stub.asInterface(binder);
                if (didInterface == null) {
                    throw new OaidLookupException("IDidAidlInterface is null", 0);
                }
                // Only IDidAidlInterface and IDeviceidInterface expose isSupport; for those two
                // the id is requested only after it returns true.
                if (!didInterface.isSupport()) {
                    throw new OaidLookupException("IDidAidlInterface#isSupport return false", 0);
                }
                return didInterface.getOAID();
            }
            case 26: {
                MsaIdInterface msaInterface = MsaIdInterface.Stub.asInterface(binder);
                if (msaInterface == null) {
                    throw new OaidLookupException("MsaIdInterface is null", 0);
                }
                return msaInterface.getOAID();
            }
            case 27: {
                IdsSupplier supplier = IdsSupplier.Stub.asInterface(binder);
                if (supplier == null) {
                    throw new OaidLookupException("IdsSupplier is null", 0);
                }
                return supplier.getOAID();
            }
            case 28: {
                IDeviceidInterface deviceIdInterface = IDeviceidInterface.Stub.asInterface(binder);
                if (deviceIdInterface == null) {
                    throw new OaidLookupException("IDeviceidInterface is null", 0);
                }
                if (!deviceIdInterface.isSupport()) {
                    throw new OaidLookupException("IDeviceidInterface#isSupport return false", 0);
                }
                return deviceIdInterface.getOAID();
            }
            // Variant 0, or any value other than 25 to 28, lands here; for example, variant 3
            // reads from IDeviceIdService.
            default: {
                IDeviceIdService service = IDeviceIdService.Stub.asInterface(binder);
                if (service == null) {
                    throw new OaidLookupException("IDeviceIdService is null", 0);
                }
                return service.getOAID();
            }
        }
    }
}
