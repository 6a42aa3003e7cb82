/*
 * Stand-in for the GroMore SDK's Kuaishou adapter (not served; see
 * com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog), under the name its copies in app.core give it: the
 * adapter's native ad, which tells the mediation how the ad's app download goes and whether the ad plays its own
 * video. Its notify names are the adapter's (notifyOnIdel too).
 */
package app.core;

import com.kwad.sdk.api.KsNativeAd;

public abstract class DownloadNotifier {
    public KsNativeAd nativeAd;

    public abstract boolean isUseCustomVideo();

    public abstract void notifyOnIdel();

    public abstract void notifyOnDownloadStarted();

    public abstract void notifyOnProgressUpdate(long totalBytes, long currentBytes, int progress, int status);

    public abstract void notifyOnDownloadPause(long totalBytes, long currentBytes, String fileName, String appName);

    public abstract void notifyOnDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

    public abstract void notifyOnDownloadFinished(long totalBytes, String fileName, String appName);

    public abstract void notifyOnInstalled(String fileName, String appName);
}
