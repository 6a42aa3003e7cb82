/*
 * Tracks soft keyboard visibility from global layout passes and reports changes to page script.
 * The kind value picks the mode: kind 0 measures a content view for a WebViewActivity and posts a
 * JavaScript call to its web view, while any other kind uses a KeyboardState and its JS bridge.
 * Each mode compares the visible display frame against a view height and reports only on change,
 * keeping the last seen state in the activity or the KeyboardState.
 */
package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.garrilix.common.webview.WebViewActivity;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 0 selects the WebViewActivity mode; any other value selects the KeyboardState mode.
     */
    public final int kind;

    /**
     * Must be a WebViewActivity when kind is 0 and a KeyboardState otherwise, or the cast fails.
     */
    public final Object target;
    /**
     * A View in kind 0 and an Activity in the other mode; each branch casts it accordingly.
     */
    public final KeyEvent.Callback view;

    public KeyboardLayoutListener( Object target, KeyEvent.Callback view, int i) {
        this.kind = i;
        this.target = target;
        this.view = view;
    }

            @Override
            public final void onGlobalLayout() {
                int i = this.kind;
                KeyEvent.Callback callback = this.view;
                int reportedHeight = 0;
                Object target = this.target;
                switch (i) {
                    // The keyboard counts as shown when the hidden strip below the visible frame
                    // exceeds a sixth of the view height.
                    case 0:
                        Rect rect = new Rect();
                        View contentView = (View) callback;
                        contentView.getWindowVisibleDisplayFrame(rect);
                        int screenHeight = contentView.getHeight();
                        // For example, a view 1800 high with frame bottom 1000 gives 800, above
                        // 300, so shown.
                        int keyboardHeight = screenHeight - rect.bottom;
                        boolean isShown = keyboardHeight > screenHeight / 6;
                        WebViewActivity activity = (WebViewActivity) target;
                        // Reporting only on a change in visibility keeps repeated layout passes
                        // from calling the page again.
                        if (isShown != activity.keyboardShown) {
                            activity.keyboardShown = isShown;
                            // A hidden keyboard is reported with height 0 rather than the measured
                            // leftover.
                            if (isShown) {
                                reportedHeight = keyboardHeight;
                            }
                            View webView = activity.webView;
                            if (webView != null) {
                                Object[] args = new Object[2];
                                args[0] = isShown;
                                args[1] = reportedHeight;
                                // The script calls window.onKeyboardStateChange only if the page
                                // defined it, so pages without it get no error.
                                String script = String.format("if(typeof window.onKeyboardStateChange==='function'){window.onKeyboardStateChange(%b, %d);}", args);
                                webView.post(new DispatchRunnable2(webView, script, 13));
                            }
                        }
                        return;
                    // This mode uses a quarter of the root view height as its threshold, not a
                    // sixth.
                    default:
                        KeyboardState kst = (KeyboardState) target;
                        // Cleared on the first pass so this block runs only once per
                        // KeyboardState.
                        if (kst.pendingInit) {
                            DisplayMetrics metrics = ((Activity) callback).getApplicationContext().getResources().getDisplayMetrics();
                            kst.view.getHeight();
                            kst.pendingInit = false;
                            int heightPixels = metrics.heightPixels;
                        }
                        Rect outRect = new Rect();
                        kst.view.getWindowVisibleDisplayFrame(outRect);
                        String frameStr = outRect.toString();

                        int heightDiff = outRect.bottom - outRect.top;
                        // An unchanged visible height means nothing moved, so later passes exit
                        // early without calling the bridge.
                        if (heightDiff == kst.lastVisibleHeight) {
                            return;
                        }
                        int rootHeight = kst.view.getRootView().getHeight();
                        // For example, root 2000 and visible 1200 give 800, above 500, so the
                        // bridge gets true and 800.
                        int diff = rootHeight - heightDiff;
                        if (diff > rootHeight / 4) {
                            if (kst.jsBridge != null) {
                                kst.jsBridge.bridge.callJsKeyboardState(true, diff);
                            }
                        } else {
                            // Below the threshold the keyboard is reported hidden with height 0; a
                            // missing bridge skips the call but the height is still recorded.
                            if (kst.jsBridge != null) {
                                kst.jsBridge.bridge.callJsKeyboardState(false, 0);
                            }
                        }
                        // Stored after reporting so the next pass compares against this frame.
                        kst.lastVisibleHeight = heightDiff;
                        return;
                }
            }

}
