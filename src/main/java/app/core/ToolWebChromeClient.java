/*
 * Lets the parent handler process each progress update first, then stores the latest value in the
 * owning ToolWebActivity's progress field.
 */
package app.core;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.garrilix.toolweblib.ToolWebActivity;


public final class ToolWebChromeClient extends WebActivityResultHandler {
    public final ToolWebActivity activity;

    public ToolWebChromeClient(@NonNull ToolWebActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        String tag = activity.logTag;
        // WebChromeClient reports progress from 0 to 100, so the field keeps the most recent value
        // in that range.
        activity.progress = newProgress;
    }
}
