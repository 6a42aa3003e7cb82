/* Stand-in for the GroMore SDK's per-ad mediation state (see com.bytedance.sdk.openadsdk.TTAdSdk). */
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationBaseManager {
    private final MediationAdEcpmInfo info;
    private boolean shown;
    private final long loadedAt = android.os.SystemClock.elapsedRealtime();
    private final long ttlMs;
    private final boolean express;

    public MediationBaseManager(MediationAdEcpmInfo info, long ttlMs, boolean express) {
        this.info = info;
        this.ttlMs = ttlMs;
        this.express = express;
    }

    /** Ready until shown or until its time to live runs out. */
    public boolean isReady() {
        return !shown && android.os.SystemClock.elapsedRealtime() - loadedAt < ttlMs;
    }

    public boolean isExpress() {
        return express;
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return info;
    }

    /** The price of the ad that was shown; null before the show. */
    public MediationAdEcpmInfo getShowEcpm() {
        return shown ? info : null;
    }

    public void markShown() {
        shown = true;
    }
}
