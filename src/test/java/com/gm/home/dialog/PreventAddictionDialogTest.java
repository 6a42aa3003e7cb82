/*
 * Checks PreventAddictionDialog.show. A null activity gives null and shows nothing. Showing a
 * second tip closes the first and makes the new popup current. The tip's content fills tv_content,
 * and tv_confirm runs the given callback. The callback's count is kept in an int[] because a Java
 * lambda cannot assign to a local variable.
 */
package com.gm.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garrilix.common.bean.PreventAddictionTipBean;
import com.home.activity.R;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreventAddictionDialogTest {

    @Test
    public void showsOneTipAtATimeAndConfirmRunsTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreventAddictionTipBean tip = new PreventAddictionTipBean();
        tip.setContent("您今日游戏时间已用完");
        int[] confirmed = {0};

        // With no activity there is nothing to attach to, so no popup is returned.
        assertNull(PreventAddictionDialog.show(null, 2, tip, () -> null));
        BasePopupView first = PreventAddictionDialog.show(activity, 1, tip, () -> null);
        BasePopupView second = PreventAddictionDialog.show(activity, 2, tip, () -> {
            confirmed[0]++;
            return null;
        });
        // The second show closed the first, so only one tip is up and current points to the
        // latest.
        assertFalse(first.isShow());
        assertTrue(second.isShow());
        assertSame(second, PreventAddictionDialog.current);
        // The text shown is the tip bean's content, unchanged.
        assertEquals("您今日游戏时间已用完", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("退出游戏", ((TextView) second.findViewById(R.id.tv_confirm)).getText().toString());

        second.findViewById(R.id.tv_confirm).performClick();
        // One click ran the second popup's callback exactly once.
        assertEquals(1, confirmed[0]);
    }
}
