package app.core;

import com.garrilix.fingerprint.log.JLLog;
import com.garrilix.tool2.base.module.web.jsinterface.ToolScanJsInterface;
import com.garrilix.tool2.base.module.web.jsinterface.ToolScanJsInterface$registerForActivityResult$1;
import com.sigmob.sdk.nativead.y;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.base.CommandLine;

/**
 * One Runnable class for four different deferred calls. Each constructor fixes kind and decides
 * what target, value, data and code hold; run() casts them back the same way.
 */
public final class TaskRunnable2 implements Runnable {

    /** Selects which stored call {@link #run()} performs. */
    public final int kind;

    public final Object target;

    public final Serializable value;

    public final Object data;

    public final int code;

    public TaskRunnable2(ToolScanJsInterface toolScanJsInterface, String str, String str2, int i) {
        this.kind = 1;
        this.target = toolScanJsInterface;
        this.value = str;
        this.data = str2;
        this.code = i;
    }

    @Override
    public final void run() {
        int i = this.kind;
        int code = this.code;
        Serializable value = this.value;
        Object data = this.data;
        Object target = this.target;
        switch (i) {
            case 0:
                AtomicBoolean atomicBoolean = (AtomicBoolean) target;
                NativeAdListener nativeAdListener = (NativeAdListener) data;
                String str = (String) value;
                // compareAndSet lets only the first runnable sharing this flag deliver onError;
                // later ones return without calling the listener.
                if (atomicBoolean.compareAndSet(false, true)) {
                    try {
                        nativeAdListener.onError(code, str);
                        return;
                    } catch (Throwable th) {
                        // A listener failure goes through rethrowIfFatal; if that returns, the
                        // failure is not propagated.
                        CompatUtils.rethrowIfFatal(th);
                        JLLog.isErrorEnabled();
                        return;
                    }
                }
                return;
            case 1:
                ToolScanJsInterface$registerForActivityResult$1.ᆺ((ToolScanJsInterface) target, (String) value, (String) data, code);
                return;
            case 2:
                y.ᆺ((y) target, (List) data, code, (String) value);
                return;
            // Kind 3, and any other value, lands here.
            default:
                CommandLine.ᆺ((CommandLine) target, (Map) data, (ArrayList) value, code);
                return;
        }
    }

    /**
     * Here data holds the list and value the string, the reverse of the ToolScanJsInterface
     * constructor.
     */
    public TaskRunnable2(y yVar, List list, int i, String str) {
        this.kind = 2;
        this.target = yVar;
        this.code = i;
        this.data = list;
        this.value = str;
    }

    /**
     * target is the shared once-flag and data the listener, matching the casts in case 0.
     */
    public TaskRunnable2(NativeAdListener nativeAdListener, AtomicBoolean atomicBoolean, int i, String str) {
        this.kind = 0;
        this.target = atomicBoolean;
        this.data = nativeAdListener;
        this.code = i;
        this.value = str;
    }

    /**
     * The list goes into value, which is possible because ArrayList is Serializable.
     */
    public TaskRunnable2(CommandLine commandLine, Map map, ArrayList arrayList, int i) {
        this.kind = 3;
        this.target = commandLine;
        this.data = map;
        this.value = arrayList;
        this.code = i;
    }
}
