/*
 * Callable that logs each check and reports as an Integer whether the loader's full-screen video
 * ad can be shown.
 */
package app.core;

import com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog;
import com.kwad.sdk.api.KsFullScreenVideoAd;

import java.util.concurrent.Callable;

public final class KsReadyChecker implements Callable {
    public final KsFullVideoLoader loader;

    public KsReadyChecker(KsFullVideoLoader ksFullVideoLoader) {
        this.loader = ksFullVideoLoader;
    }

    @Override
    public Object call() {
        KsFullVideoLoader loader = this.loader;
        MediationApiLog.i("TMe", "ks_KsFullVideoLoader isReadyStatus");
        KsFullScreenVideoAd mTTFullVideoObject = loader.fullScreenVideoAd;
        // A null ad and an ad that reports itself disabled both count as not ready.
        boolean loadManager = mTTFullVideoObject != null && mTTFullVideoObject.isAdEnable();
        // The status is 2 when the ad exists and is enabled, and 4 in every other case.
        return Integer.valueOf(loadManager ? 2 : 4);
    }
}
