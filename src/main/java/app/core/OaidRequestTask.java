package app.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.garrilix.fingerprint.oaid.OAIDHelper;

import java.util.Locale;

/**
 * kind 0 runs an OAID request on its worker thread: it picks the phone maker's id service and binds it, the
 * answer coming back through OaidGetterCallback. kind 1 is the request's timeout, run on the main thread.
 */
public final class OaidRequestTask implements Runnable {
    public final OaidRequest request;
    public final int kind;

    public OaidRequestTask(OaidRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            OAIDHelper.failRequest(request, new OaidLookupException("OAID request timed out after " + request.timeoutMs + " ms", 0));
            return;
        }
        OaidGetterCallback getter = new OaidGetterCallback(request);
        try {
            lookup(getter);
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
            OAIDHelper.failRequest(request, t instanceof Exception ? (Exception) t : new OaidLookupException(t, 0));
        }
    }

    /** Each maker's id service, bound with the reader (OaidProvider variant) that speaks its interface; Honor's callback service; 360's system service; Huawei's settings. */
    private void lookup(OaidGetterCallback getter) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        Intent intent = new Intent();
        int variant;
        switch (maker) {
            case "ASUS":
                intent.setAction("com.asus.msa.action.ACCESS_DID");
                intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
                variant = 25;
                break;
            case "ZTE":
            case "NUBIA":
                intent.setAction("com.bun.msa.action.bindto.service");
                intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
                variant = 26;
                break;
            case "FREEMEOS":
            case "SSUI":
                intent.setAction("android.service.action.msa");
                intent.setPackage("com.android.creator");
                variant = 27;
                break;
            case "LENOVO":
            case "MOTOROLA":
                intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
                variant = 28;
                break;
            case "HUAWEI": {
                String oaid = DeviceUtils.INSTANCE.getOaidFromSettings(request.context, Build.MANUFACTURER);
                if (oaid != null) {
                    getter.onOAIDGetComplete(oaid);
                } else {
                    getter.onOAIDGetError(new OaidLookupException("No OAID in the settings, or ad tracking is limited", 0));
                }
                return;
            }
            case "HONOR":
                // Honor's service answers through a registered callback; it is bound from the main thread.
                OaidHost.mainHandler.post(new DispatchTask(new OaidHost(request.context), getter, 25));
                return;
            case "QIKU":
            case "360":
                // 360's id is read from its "qikuid" system service, no binding needed.
                new QikuOaidImpl(request.context).doGet(getter);
                return;
            case "SAMSUNG":
                intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                variant = 0;
                break;
            default:
                getter.onOAIDGetError(new OaidLookupException("OAID is not supported on " + Build.MANUFACTURER, 0));
                return;
        }
        OaidServiceConnection.bind(request.context, intent, getter, new OaidProvider(variant));
    }
}
