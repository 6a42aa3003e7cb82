/*
 * Stand-in for the Kuaishou ad SDK's public API (com.kwad.sdk.api, not served; an ad network, not rebuilt): the
 * listener of an ad's app download. Nothing in the build loads a Kuaishou ad.
 */
package com.kwad.sdk.api;

public interface KsApkDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onPaused(int progress);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
