/*
 * Dialog button handler that branches on mode: mode 0 unpacks a BackgroundTask whose extra is an
 * SslErrorHandler, target a d and data an Activity, and any other mode treats target as a
 * WebViewHolder.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.SslErrorHandler;

import com.alipay.sdk.m.c0.d;
import com.garrilix.common.webview.JLWebView;

public final class WebDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;


    public WebDialogClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ((SslErrorHandler) ((BackgroundTask) target).extra).cancel();
                // The page load is cancelled before the refusal is reported and its time stored,
                // and the activity finishes last.
                StatReporter.report(((d) ((BackgroundTask) target).target).מ, "net", "SSLDenied", "2");
                AppUtils.lastSslDenied = AppUtils.nowMillis();
                ((Activity) ((BackgroundTask) target).data).finish();
                break;
            default:
                // Other modes open a fixed web address with an ACTION_VIEW intent started from the
                // JLWebView's context.
                Uri uri = Uri.parse("https://d.alipay.com");
                JLWebView jLWebView = (JLWebView) ((WebViewHolder) target).webView;
                jLWebView.context.startActivity(new Intent("android.intent.action.VIEW", uri));
                break;
        }
    }

}
