/*
 * Looks up an OAID through the identity service in the package passed to super. createBindIntent
 * targets that package's service action. getOaidInfo builds the same intent, runs a
 * PermissionRequest with a BlurEffect(this, 21) connection factory, and then copies oaidHolder and
 * limitTrackingHolder into a fresh CollectResult.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

public final class HonorOaidProvider extends BaseProvider {

    public final BooleanHolder limitTrackingHolder;
    public final StringHolder oaidHolder;

    public HonorOaidProvider() {
        super("com.hihonor.id");
        StringHolder stringHolder = new StringHolder();
        // The holders default to "" and false, so a lookup that fills nothing yields an empty oaid
        // and limitTracking false.
        stringHolder.value = "";
        this.oaidHolder = stringHolder;
        BooleanHolder booleanHolder = new BooleanHolder();
        booleanHolder.value = false;
        this.limitTrackingHolder = booleanHolder;
    }

    @Override
    public final ConnectionFactory createConnectionFactory() {
        return new BlurEffect(this, 21);
    }

    @Override
    public final Intent createBindIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.hihonor.id.HnOaIdService");
        intent.setPackage("com.hihonor.id");
        return intent;
    }

    @Override
    public final CollectResult getOaidInfo(Context context) {
        CollectResult collectResult = new CollectResult();
        try {
            Intent intent = new Intent();
            intent.setAction("com.hihonor.id.HnOaIdService");
            intent.setPackage("com.hihonor.id");

            new PermissionRequest(context, intent, new BlurEffect(this, 21)).execute();
            collectResult.oaid = this.oaidHolder.value;
            collectResult.limitTracking = this.limitTrackingHolder.value;
        } catch (Exception e) {
            e.getMessage();
        }
        return collectResult;
    }
}
