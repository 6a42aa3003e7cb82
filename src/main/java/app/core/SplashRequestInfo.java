/*
 * Concrete splash-ad mediation request that passes its app, placement, app name and mediation ids
 * unchanged to the base class.
 */
package app.core;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

public final class SplashRequestInfo extends MediationSplashRequestInfo {
    public SplashRequestInfo(String appId, String placementId, String appName, String mediationId) {
        super(appId, placementId, appName, mediationId);
    }
}
