/* Stand-in for the Kuaishou ad SDK (see com.kwad.sdk.api.KsApkDownloadListener): a loaded full-screen video ad, which tells whether it can be shown. */
package com.kwad.sdk.api;

public interface KsFullScreenVideoAd {
    boolean isAdEnable();
}
