/*
 * Binds Honor's id service for one getter. HonorOaidConnection receives the binding and settles
 * the outcome. deliverOaid covers a bind that does not happen, and an outcome that asked to unbind
 * before bindService returned.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.garrilix.fingerprint.oaid.IGetter;

/** Honor's id service host: deliverOaid binds com.hihonor.id's HnOaIdService and answers the getter once. */
public final class OaidHost {
    public static final String PACKAGE = "com.hihonor.id";
    public static final String ACTION = "com.hihonor.id.HnOaIdService";
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Context context;

    public OaidHost(Context context) {
        this.context = CompatUtils.getAppContext(context);
    }

    public void deliverOaid(IGetter getter) {
        HonorOaidConnection connection = new HonorOaidConnection(this, getter);
        try {
            // A non-fatal throw skips this assignment, so connected keeps its earlier value.
            connection.connected = context.bindService(new Intent(ACTION).setPackage(PACKAGE), connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
        }
        // Without a binding no answer can arrive, so the getter is failed at once.
        if (!connection.connected) {
            connection.fail("Honor HnOaIdService not available");
        } else if (connection.unbindRequested.get()) {
            // An outcome that came during bindService could not unbind yet.
            connection.unbind();
        }
    }
}
