package app.core;

import android.content.Context;

import com.garrilix.fingerprint.oaid.IGetter;

import java.util.ArrayList;
import java.util.List;

/** One running OAID lookup and the callers waiting for it; its state is guarded by OAIDHelper.lock. */
public final class OaidRequest {
    public final Context context;
    public final int generation;
    public final long timeoutMs;
    public final boolean ignoreEmptyCache;
    public final List<IGetter> callbacks = new ArrayList<>();
    public boolean done;
    public Exception error;
    public volatile Thread thread;
    public volatile Runnable timeoutTask;

    public OaidRequest(Context context, int generation, long timeoutMs, boolean ignoreEmptyCache) {
        this.context = context;
        this.generation = generation;
        this.timeoutMs = timeoutMs;
        this.ignoreEmptyCache = ignoreEmptyCache;
    }
}
