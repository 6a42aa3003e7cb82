package app.core;

import com.garrilix.fingerprint.oaid.IGetter;
import com.garrilix.fingerprint.oaid.OAIDHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Completes an OAID request with an id on the main thread: only the first outcome counts. The id becomes the
 * warm value (and, with persist, the cached one) only while the request's generation is still current.
 */
public final class OaidCompleteTask implements Runnable {
    public final OaidRequest request;
    public final String oaid;
    public final boolean persist;

    public OaidCompleteTask(OaidRequest request, String oaid, boolean persist) {
        this.request = request;
        this.oaid = oaid;
        this.persist = persist;
    }

    @Override
    public void run() {
        List<IGetter> callbacks;
        boolean current;
        synchronized (OAIDHelper.lock) {
            if (request.done) return;
            request.done = true;
            if (OAIDHelper.pendingRequest == request) OAIDHelper.pendingRequest = null;
            current = request.generation == OAIDHelper.generation.get();
            if (current) OAIDHelper.cachedOaid.set(oaid);
            callbacks = new ArrayList<>(request.callbacks);
            request.callbacks.clear();
        }
        Runnable timeout = request.timeoutTask;
        if (timeout != null) OAIDHelper.mainHandler.removeCallbacks(timeout);
        if (persist && current) OAIDHelper.writeCache(request.context, oaid);
        for (IGetter callback : callbacks) {
            callback.onOAIDGetComplete(oaid);
        }
    }
}
