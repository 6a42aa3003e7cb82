/*
 * Start callback for GDTAdSdk that reports to the adapter configuration how long startup took and
 * whether it succeeded.
 */
package app.core;

import com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration;
import com.qq.e.comm.managers.GDTAdSdk;

public final class GdtInitListener implements GDTAdSdk.OnStartListener {

    public final GdtAdapterConfiguration configuration;

    /**
     * Captured by the creator before startup begins; both callbacks pair it with the completion
     * time.
     */
    public final long startTime;

    public GdtInitListener(GdtAdapterConfiguration configuration, long startTime) {
        this.configuration = configuration;
        this.startTime = startTime;
    }

    @Override
    public void onStartFailed(Exception e) {
         // Failure reports status 0 with the same timing pair; the exception itself is not
         // forwarded.
         long end = System.currentTimeMillis();
        configuration.notifyInitTime(0, startTime, end);

    }


    @Override
    public void onStartSuccess() {
        long end = System.currentTimeMillis();
        // Success reports status 1, so the configuration tells the outcomes apart only by this
        // flag.
        configuration.notifyInitTime(1, startTime, end);
    }
}
