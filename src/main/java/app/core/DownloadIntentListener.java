/*
 * Sends each WebView download request to whatever external app handles ACTION_VIEW for the URL.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 将 WebView 的下载请求交给外部应用以 ACTION_VIEW 打开。
 */
public final class DownloadIntentListener implements DownloadListener {
    /**
     * Holds the Activity that was passed in and uses it to launch the viewer.
     */
    public final Context context;

    public DownloadIntentListener(Activity activity) {
        this.context = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Parse or launch failures are all caught, including the case where no app accepts the
        // intent, so the download is dropped without notice.
        try {
            Uri downloadUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, downloadUri);
            // Replaces any existing flags with FLAG_ACTIVITY_NEW_TASK, so the viewer starts in its
            // own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable ignored) {
            // 无法打开时忽略
        }
    }
}
