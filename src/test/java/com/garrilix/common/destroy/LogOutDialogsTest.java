/*
 * Shows the account-deletion warning and success popups on a bare FragmentActivity and counts how
 * often each confirm callback runs. calls[0] counts the warning's callback and calls[1] the
 * success dialog's. An array is used because the lambdas can only capture effectively final
 * locals.
 */
package com.garrilix.common.destroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.garrilix.common.R;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogOutDialogsTest {

    @Test
    public void warningCanBeCancelledAndTheSuccessDialogOnlyConfirms() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] calls = {0, 0};
        BasePopupView tips = new LogOutTipsDialog(activity, () -> {
            calls[0]++;
            return null;
        }).show();
        // Cancel dismisses the warning without calling back. A new warning is then shown for the
        // confirm click.
        tips.findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, calls[0]);
        tips = new LogOutTipsDialog(activity, () -> {
            calls[0]++;
            return null;
        }).show();
        tips.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, calls[0]);

        BasePopupView success = new LogOutSuccessDialog(activity, () -> {
            calls[1]++;
            return null;
        }).show();
        // The success dialog hides its cancel button and is not dismissed by back, so its confirm
        // is the one action tested.
        assertEquals(View.GONE, success.findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(Boolean.TRUE.equals(success.popupInfo.isDismissOnBackPressed));
        success.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, calls[1]);
    }
}
