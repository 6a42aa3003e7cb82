/* Stand-in for the Kuaishou ad SDK (see com.kwad.sdk.api.KsApkDownloadListener): a loaded native ad and its video's address. */
package com.kwad.sdk.api;

public interface KsNativeAd {
    String getVideoUrl();
}
