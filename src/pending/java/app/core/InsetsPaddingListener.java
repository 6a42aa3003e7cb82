/*
 * Pads its target view by the system window's top and bottom insets and returns the insets
 * unconsumed, and passes content committed from an input method for that view to an
 * InputConnectionCompat helper.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.alipay.sdk.app.H5PayActivity;

public final class InsetsPaddingListener implements InputConnectionCompat.OnCommitContentListener, OnApplyWindowInsetsListener {
    public final View targetView;

    public InsetsPaddingListener(View view) {
        this.targetView = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int payState = H5PayActivity.պ;
        int top = insets.getSystemWindowInsetTop();
        int bottom = insets.getSystemWindowInsetBottom();
        // Left and right padding are forced to 0, replacing any padding the view had on those
        // sides.
        this.targetView.setPadding(0, top, 0, bottom);
        return insets;
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        View view = this.targetView;
        boolean result = InputConnectionCompat.ᆺ(view, inputContentInfo, flags, opts);
        return result;
    }
}
