/* Stand-in for the GroMore SDK's init configuration (see TTAdSdk). */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public final class TTAdConfig {
    private final Builder b;

    private TTAdConfig(Builder b) {
        this.b = b;
    }

    public String getAppId() {
        return b.appId;
    }

    public String getAppName() {
        return b.appName;
    }

    public MediationConfig getMediationConfig() {
        return b.mediationConfig;
    }

    /**
     * The builder keeps debug, useMediation and customController, but this stub has no getter for
     * them and acts on none of them.
     */
    public static final class Builder {
        String appId;
        String appName;
        boolean debug;
        boolean useMediation;
        TTCustomController customController;
        MediationConfig mediationConfig;

        public Builder appId(String v) { appId = v; return this; }

        public Builder appName(String v) { appName = v; return this; }

        public Builder debug(boolean v) { debug = v; return this; }

        public Builder useMediation(boolean v) { useMediation = v; return this; }

        public Builder customController(TTCustomController v) { customController = v; return this; }

        public Builder setMediationConfig(MediationConfig v) { mediationConfig = v; return this; }

        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
