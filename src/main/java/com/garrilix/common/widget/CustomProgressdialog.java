/*
 * Builds the dialog's layout in code rather than from XML: a horizontal row holding a spinner and
 * a text view, padded by 16dp on each side. The constructor applies the message and both cancel
 * flags, and setMessage can change the text later.
 */
package com.garrilix.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small waiting dialog: a spinner and a message. */
public class CustomProgressdialog extends Dialog {
    private final TextView messageView;

    public CustomProgressdialog(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels: on a screen of density 3, 16 * 3 = 48 px; the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        setMessage(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
