/*
 * Abstract base whose single container field holds different things by kind: a HashMap from
 * pending Retrofit calls to listeners, a CopyOnWriteArrayList, a keyframe list, or an application
 * context for kind 4. Each method casts container to the type it needs, so it may only be called
 * on an instance whose kind matches. enqueueCall registers a listener before enqueuing, and
 * removeCall takes it out under the same lock.
 */
package app.core;

import android.content.Context;
import android.view.Surface;

import com.garrilix.fingerprint.log.JLLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;

public abstract class MultiTypeContainer implements Animatable {
    public final int kind;
    public Object container;

    public MultiTypeContainer(Object container, int kind) {
        this.kind = kind;
        this.container = container;
    }

    public MultiTypeContainer(Context context) {
        this.kind = 4;
        this.container = CompatUtils.getAppContext(context);
    }

    /**
     * Kind 3 gets a CopyOnWriteArrayList, kind 5 leaves container null, and every other kind gets
     * a HashMap.
     */
    public MultiTypeContainer(int kind) {
        this.kind = kind;
        if (kind != 3) {
            if (kind != 5) {
                this.container = new HashMap();
                return;
            }
            return;
        }
        this.container = new CopyOnWriteArrayList();
    }

    public static RequestListener removeCall(MultiTypeContainer multi, Call call) {
        // Locking on the map itself pairs with enqueueCall, so only one caller can take a given
        // listener.
        synchronized ((Map) multi.container) {
            return (RequestListener) ((Map) multi.container).remove(call);
        }
    }

    public static void invokeSafely(String str, String str2, FingerprintMap client) {
        try {
            // Throwables from the request are passed to rethrowIfFatal; any it does not rethrow
            // are swallowed here.
            client.request(str, str2);
        } catch (Throwable th) {
            CompatUtils.rethrowIfFatal(th);
            JLLog.isErrorEnabled();
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        // Kind 0 prints its values, e.g. "values=[1, 2]", and an empty string for an empty list;
        // other kinds use Object.toString.
        switch (this.kind) {
            case 0:
                StringBuilder sb2 = new StringBuilder();
                if (!((List) this.container).isEmpty()) {
                    sb2.append("values=");
                    sb2.append(Arrays.toString(((List) this.container).toArray()));
                }
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final boolean isEmpty2() {
        // A list holding a single keyframe whose isStatic is true also counts as empty.
        return ((List) this.container).isEmpty() || (((List) this.container).size() == 1 && ((Keyframe) ((List) this.container).get(0)).isStatic());
    }

    public void clear2() {
        if (!((CopyOnWriteArrayList) this.container).isEmpty()) {
            ((CopyOnWriteArrayList) this.container).clear();
        }
    }

    public abstract void setSurface(Surface surface);

    /**
     * 获取值列表
     */
    @Override
    public final List getValues() {
        return (List) this.container;
    }

    public final void enqueueCall(Call call, RequestListener ueb) {
        synchronized ((Map) this.container) {
            ((Map) this.container).put(call, ueb);
        }
        // The listener is stored before enqueue so the PendingCallCallback finds it even if the
        // call completes at once.
        call.enqueue(new PendingCallCallback(this));
    }
}
