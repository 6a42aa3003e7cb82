/*
 * Reads the device advertising identifier on Asus phones by finding a vendor service in one of two
 * candidate packages and handing an explicit intent for it to OaidBinder, which reports to the
 * supplied IGetter. supported() only checks that either package is installed. doGet() repeats that
 * check, then resolves the concrete service, first by intent action and then by a fixed class
 * name. When any step finds nothing, doGet() reports an OAIDException to the getter.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.jls.oaid.IGetter;
import com.jls.oaid.IOAID;
import com.jls.oaid.OAIDException;
import com.jls.oaid.OAIDLog;

import java.util.List;

public final class AsusOaidProvider implements IOAID {

    /**
     * Candidate packages, tried in this order by both lookups and by supported(); the first match
     * wins.
     */
    public static final String[] packageNames = {"com.asus.msa.SupplementaryDID", "com.asus.msa.sdid"};

    public final Context context;

    public AsusOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public final void doGet(final IGetter getter) {
        // With no context or getter the call returns without invoking any callback.
        if (context == null || getter == null) {
            return;
        }
        if (!supported()) {
            getter.onOAIDGetError(new OAIDException("Asus OAID service not installed"));
            return;
        }
        Intent intent = null;
        try {
            for (String pkg : packageNames) {
                Intent query = new Intent("com.asus.msa.action.ACCESS_DID");
                query.setPackage(pkg);
                List<ResolveInfo> list = context.getPackageManager().queryIntentServices(query, 0);
                // The first resolved service is used, turned into an explicit intent through its
                // component name.
                if (null != list && !list.isEmpty()) {
                    ServiceInfo serviceInfo = list.get(0).serviceInfo;
                    intent = new Intent().setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
                    break;
                }
            }
            if (null == intent) {
                // Fall back to the service class name inside each package
                for (String pkg : packageNames) {
                    Intent query = new Intent()
                            .setClassName(pkg, pkg + ".SupplementaryDIDService");
                    if (context.getPackageManager().resolveService(query, 0) != null) {
                        intent = query;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // Lookup failures are only logged; intent stays null, so the getter receives the
            // not-found error below.
            OAIDLog.print(e);
        }
        if (null == intent) {
            getter.onOAIDGetError(new OAIDException("Asus SupplementaryDIDService not found"));
            return;
        }
        OaidBinder binder = new OaidBinder(context, getter, new OaidProvider(15));
        binder.bind(intent);
    }

    @Override
    public final boolean supported() {
        if (context == null) {
            return false;
        }
        for (String pkg : packageNames) {
            try {
                // getPackageInfo throws for a package that is not installed; that is swallowed and
                // the next candidate is tried.
                PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, 0);
                if (pi != null) {
                    return true;
                }
            } catch (Throwable e) {
            }
        }
        return false;
    }
}
