/*
 * Checks the app start on the Robolectric application. Before the agreement is accepted,
 * AppInitializer.initialize leaves stage at 0 and creates no executor. After acceptance, three
 * more initialize calls bring stage to 2, set UMConfigure.initialized and the app's initialized
 * flag, and post a sticky OaidEvent.
 */
package com.garrilix.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.core.AppInitializer;
import app.core.EventBusHelper;
import app.core.KeyValueStore;
import app.core.OaidEvent;

@RunWith(RobolectricTestRunner.class)
public class JlAppStartTest {

    @Test
    public void theSdkStartWaitsForConsentThenRunsItsStepsOnce() throws Exception {
        JlApp app = (JlApp) RuntimeEnvironment.getApplication();
        // The sticky event and the UMConfigure flag are static, so both are cleared first.
        // Otherwise an earlier start in the same process could satisfy the final asserts.
        EventBusHelper.getDefault().removeStickyEvent(OaidEvent.class);
        UMConfigure.initialized = false;
        AppInitializer.initialize();
        assertEquals(0, app.stage);
        assertNull(app.executor);

        KeyValueStore.put("KEY_SHOW_GUIDE", false);
        app.onAgreementAccepted();
        AppInitializer.initialize();
        AppInitializer.initialize();
        // Polls up to 200 rounds. Each round sleeps 20 ms and then advances the main looper 100
        // ms. Work on other threads needs the real sleep, and posts to the main thread need the
        // idle.
        for (int i = 0; i < 200 && !(app.initialized && EventBusHelper.getDefault().getStickyEvent(OaidEvent.class) != null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(UMConfigure.initialized);
        // The extra initialize calls still leave stage at 2.
        assertEquals(2, app.stage);
        assertTrue("the security SDK starts after the steps", app.initialized);
        assertNotNull("the start screens get the device-id event", EventBusHelper.getDefault().getStickyEvent(OaidEvent.class));
    }
}
