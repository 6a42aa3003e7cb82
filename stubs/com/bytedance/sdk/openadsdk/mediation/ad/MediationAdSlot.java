/* Stand-in for the GroMore SDK's mediation request options (see com.bytedance.sdk.openadsdk.TTAdSdk). */
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public final class MediationAdSlot {
    private final Map<String, Object> extras;
    private final boolean muted;
    private final float volume;
    private final boolean bidNotify;

    private MediationAdSlot(Builder b) {
        extras = b.extras;
        muted = b.muted;
        volume = b.volume;
        bidNotify = b.bidNotify;
    }

    public Map<String, Object> getExtraObject() {
        return extras;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Volume and bidNotify are stored without any getter, so nothing reads them back in this stub.
     */
    public static final class Builder {
        final Map<String, Object> extras = new HashMap<>();
        boolean muted;
        float volume = 1f;
        boolean bidNotify;

        public Builder setExtraObject(String key, Object value) { extras.put(key, value); return this; }

        public Builder setMuted(boolean v) { muted = v; return this; }

        public Builder setVolume(float v) { volume = v; return this; }

        public Builder setBidNotify(boolean v) { bidNotify = v; return this; }

        public MediationAdSlot build() { return new MediationAdSlot(this); }
    }
}
