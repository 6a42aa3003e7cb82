/* Stand-in for the GroMore SDK's mediation init options (see com.bytedance.sdk.openadsdk.TTAdSdk). */
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    private final MediationConfigUserInfoForSegment userInfo;

    private MediationConfig(MediationConfigUserInfoForSegment userInfo) {
        this.userInfo = userInfo;
    }

    public MediationConfigUserInfoForSegment getUserInfoForSegment() {
        return userInfo;
    }

    /**
     * This stub's builder takes only the user segment info, unlike the SDK's, which takes further
     * mediation options.
     */
    public static final class Builder {
        private MediationConfigUserInfoForSegment userInfo;

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment v) { userInfo = v; return this; }

        public MediationConfig build() { return new MediationConfig(userInfo); }
    }
}
