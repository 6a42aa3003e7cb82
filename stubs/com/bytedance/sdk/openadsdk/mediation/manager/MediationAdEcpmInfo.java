/* Stand-in for the GroMore SDK's price info of a served ad (see com.bytedance.sdk.openadsdk.TTAdSdk). */
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdEcpmInfo {
    private final String ecpm;
    private final String sdkName;
    private final String slotId;
    private final String requestId;

    public MediationAdEcpmInfo(String ecpm, String sdkName, String slotId, String requestId) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
        this.slotId = slotId;
        this.requestId = requestId;
    }

    public String getEcpm() { return ecpm; }

    public String getSdkName() { return sdkName; }

    public String getCustomSdkName() { return sdkName; }

    public String getSlotId() { return slotId; }

    public String getRequestId() { return requestId; }

    /**
     * The channel is fixed in this stub, unlike the SDK, which reports the channel of the ad that
     * was served.
     */
    public String getChannel() { return "standin"; }

    public String getSubChannel() { return ""; }

    public int getRitType() { return 0; }
}
