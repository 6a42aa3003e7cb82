/*
 * Robolectric tests for BaseReplaceFragmentActivity as a generic fragment host. The first test
 * prepares a fragment and a Bundle through the companion launcher and builds the host from the
 * queued Intent. It then checks that the same fragment instance sits in R.id.content with the
 * bundle as its arguments, and that the static pendingFragment is empty afterwards. The second
 * builds the host with no fragment prepared and expects it to finish and post true on its finish
 * event.
 */
package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garrilix.tool2.base.module.BaseReplaceFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J15: any fragment hosted in BaseReplaceFragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceFragmentHostTest {

    @Test
    public void hostsThePreparedFragmentWithTheLaunchExtras() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment page = new Fragment();
        Bundle args = new Bundle();
        args.putString("image_path", "/tmp/a.jpg");
        BaseReplaceFragmentActivity.Companion.replaceFragmentByLauncher(page, caller, args, null);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(BaseReplaceFragmentActivity.class.getName(), started.getComponent().getClassName());
        BaseReplaceFragmentActivity host = Robolectric.buildActivity(BaseReplaceFragmentActivity.class, started).setup().get();

        // assertSame shows that the very object handed to the launcher is attached, not a
        // recreated copy.
        assertSame(page, host.getSupportFragmentManager().findFragmentById(R.id.content));
        assertEquals("/tmp/a.jpg", page.requireArguments().getString("image_path"));
        assertNull(BaseReplaceFragmentActivity.pendingFragment);
    }

    @Test
    public void withNothingPreparedTheHostCloses() {
        // Built with Robolectric's default Intent, bypassing the launcher.
        ActivityController<BaseReplaceFragmentActivity> controller = Robolectric.buildActivity(BaseReplaceFragmentActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals(Boolean.TRUE, controller.get().getFinishEvent().getValue());
    }
}
