/*
 * Dialog with no title bar and a transparent window background, so contentView supplies its whole
 * look.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/** The prompt before a big withdraw's captcha or phone check: a dialog showing contentView. */
public class WithdrawVerifyDialog extends Dialog {
    private View contentView;

    public WithdrawVerifyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void setContentView(View view) {
        // Records the view before passing it on. Only this overload updates contentView; the
        // layout-id overload leaves it unchanged.
        contentView = view;
        super.setContentView(view);
    }
}
