/*
 * Dialog click handler that confirms the held JavaScript dialog result whichever button fires it,
 * since which is ignored.
 */
package app.core;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsConfirmListener implements DialogInterface.OnClickListener {
    public final JsResult js;

    public JsConfirmListener(JsResult js) {
        this.js = js;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.js.confirm();
    }
}
