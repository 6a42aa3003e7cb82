/*
 * Forwards each callback of the SDK's KsApkDownloadListener to the matching notify method on its
 * DownloadNotifier. These callbacks carry no sizes or other details, so the adapter passes -1 for
 * numeric arguments and null for object ones.
 */
package app.core;

import com.kwad.sdk.api.KsApkDownloadListener;

public final class ApkDownloadListenerAdapter implements KsApkDownloadListener {
    public final DownloadNotifier owner;

    public ApkDownloadListenerAdapter(DownloadNotifier downloadNotifier) {
        owner = downloadNotifier;
    }

    @Override
    public final void onDownloadFailed() {
        owner.notifyOnDownloadFailed(-1L, -1L, null, null);
    }

    @Override
    public final void onDownloadFinished() {
        owner.notifyOnDownloadFinished(-1L, null, null);
    }

    @Override
    public final void onDownloadStarted() {
        owner.notifyOnDownloadStarted();
    }

    @Override
    public final void onIdle() {
        owner.notifyOnIdel();
    }

    @Override
    public final void onInstalled() {
        owner.notifyOnInstalled(null, null);
    }

    @Override
    public final void onPaused(int i) {
        // The pause percentage i is dropped; only the -1 and null values reach the notifier.
        owner.notifyOnDownloadPause(-1L, -1L, null, null);
    }

    @Override
    public final void onProgressUpdate(int i) {
        // Forwards the progress value i along with -1 sizes and a fixed 2.
        owner.notifyOnProgressUpdate(-1L, -1L, i, 2);
    }
}
