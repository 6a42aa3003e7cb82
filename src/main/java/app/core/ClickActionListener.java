/*
 * Click handler for WebViewActivity whose action code chooses between navigating back in the
 * activity and closing it.
 */
package app.core;

import android.view.View;

import com.garrilix.common.webview.WebViewActivity;

public final class ClickActionListener implements View.OnClickListener {

    public final int action;
    public final WebViewActivity activity;

    public ClickActionListener(WebViewActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 calls goBack; every other value, including negative ones, falls to finish, so
        // an unknown code closes the activity.
        int i = this.action;
        WebViewActivity webViewActivity = this.activity;
        switch (i) {
            case 0:
                webViewActivity.goBack();
                return;
            default:
                webViewActivity.finish();
                return;
        }
    }
}
