/* Stand-in for the GroMore SDK's ad request (see TTAdSdk). */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public final class AdSlot {
    private final Builder b;

    private AdSlot(Builder b) {
        this.b = b;
    }

    public String getCodeId() {
        return b.codeId;
    }

    public String getUserID() {
        return b.userId;
    }

    public TTAdLoadType getAdLoadType() {
        return b.loadType;
    }

    public MediationAdSlot getMediationAdSlot() {
        return b.mediationAdSlot;
    }

    public static final class Builder {
        String codeId;
        String userId;
        TTAdLoadType loadType = TTAdLoadType.LOAD;
        int orientation;
        int width;
        int height;
        MediationAdSlot mediationAdSlot;

        public Builder setCodeId(String v) { codeId = v; return this; }

        public Builder setUserID(String v) { userId = v; return this; }

        public Builder setAdLoadType(TTAdLoadType v) { loadType = v; return this; }

        public Builder setOrientation(int v) { orientation = v; return this; }

        public Builder setImageAcceptedSize(int w, int h) { width = w; height = h; return this; }

        public Builder setExpressViewAcceptedSize(float w, float h) { width = (int) w; height = (int) h; return this; }

        /**
         * This stub ignores the ad count and returns the builder unchanged, unlike the SDK's
         * builder, which keeps the count for the request.
         */
        public Builder setAdCount(int count) { return this; }

        public Builder setMediationAdSlot(MediationAdSlot v) { mediationAdSlot = v; return this; }

        public AdSlot build() { return new AdSlot(this); }
    }
}
