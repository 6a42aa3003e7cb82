/*
 * Stand-in for the GroMore SDK's Kuaishou adapter (not served; see
 * com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog), under the name its copies in app.core give it: the
 * adapter's loader of a full-screen video ad, holding the ad it loaded.
 */
package app.core;

import com.kwad.sdk.api.KsFullScreenVideoAd;

public abstract class KsFullVideoLoader {
    public KsFullScreenVideoAd fullScreenVideoAd;
}
