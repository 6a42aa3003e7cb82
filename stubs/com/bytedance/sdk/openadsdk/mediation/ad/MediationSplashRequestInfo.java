/*
 * Stand-in for the GroMore SDK's splash request info (see com.bytedance.sdk.openadsdk.TTAdSdk): the app, placement
 * and mediation ids of a splash request, as its subclass hands them on.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationSplashRequestInfo {
    private final String appId;
    private final String placementId;
    private final String appName;
    private final String mediationId;

    public MediationSplashRequestInfo(String appId, String placementId, String appName, String mediationId) {
        this.appId = appId;
        this.placementId = placementId;
        this.appName = appName;
        this.mediationId = mediationId;
    }
}
