/*
 * Callable that returns the video URL of a DownloadNotifier's native ad when that notifier uses
 * custom video.
 */
package app.core;

import com.kwad.sdk.api.KsNativeAd;

import java.util.concurrent.Callable;

public final class VideoUrlCallable implements Callable<Object> {
    public final DownloadNotifier ad;

    public VideoUrlCallable(DownloadNotifier downloadNotifier) {
        this.ad = downloadNotifier;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        DownloadNotifier downloadNotifier = this.ad;
        // An empty string, never null from this method itself, comes back when custom video is off
        // or no native ad is set.
        if (downloadNotifier.isUseCustomVideo()) {
            KsNativeAd ksNativeAd = downloadNotifier.nativeAd;
            if (ksNativeAd == null) {
                return "";
            }
            return ksNativeAd.getVideoUrl();
        }
        return "";
    }
}
