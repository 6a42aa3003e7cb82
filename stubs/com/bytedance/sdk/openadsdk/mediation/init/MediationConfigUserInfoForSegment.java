/* Stand-in for the GroMore SDK's user segment info (see com.bytedance.sdk.openadsdk.TTAdSdk). */
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.Map;

public final class MediationConfigUserInfoForSegment {
    private String userId;
    private String channel;
    private Map<String, String> customInfos;

    public void setUserId(String v) { userId = v; }

    public void setChannel(String v) { channel = v; }

    public void setCustomInfos(Map<String, String> v) { customInfos = v; }

    public String getUserId() { return userId; }

    public String getChannel() { return channel; }

    public Map<String, String> getCustomInfos() { return customInfos; }
}
