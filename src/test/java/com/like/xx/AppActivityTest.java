/*
 * Exercises AppActivity, the game host, through GameHostRule. It covers the splash overlay in the
 * content layout, script messages sent with host.send, lifecycle steps on host.controller, and
 * what reaches the script through JsbBridge.sentToScript. splashShown treats any ImageView child
 * of the content layout as the splash overlay. Several checks read shared singletons such as
 * EventReporter3, EventBusHelper and SensorManagerUtil, so a test sets what it needs just before
 * it acts.
 */
package com.like.xx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.DiagnosticState;
import app.core.EventBusHelper;
import app.core.EventReporter3;
import app.core.KeyValueStore;
import app.core.ResourceWrapper;
import app.core.SensorManagerUtil;

import com.netease.htprotect.HTProtect;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Rule
    public GameHostRule host = new GameHostRule();

    private FrameLayout content() {
        return host.activity.getContentLayout();
    }

    /**
     * The overlay counts as shown while any direct child of the content layout is an ImageView.
     */
    private boolean splashShown() {
        FrameLayout content = content();
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof ImageView) return true;
        return false;
    }

    @Test
    public void theStartScreensActionOpensTheGameHostUnderItsSplashUntilTimeout() {
        // The implicit action used by the start screen must resolve to this activity.
        ResolveInfo target = host.activity.getPackageManager()
                .resolveActivity(new Intent("com.gm.app." + host.activity.getPackageName()), 0);
        assertEquals(AppActivity.class.getName(), target.activityInfo.name);
        assertTrue(splashShown());
        // At 9 s the overlay is still up; by 10.1 s it is gone, so the timeout falls between the
        // two.
        GameHostRule.idleFor(9_000);
        assertTrue(splashShown());
        GameHostRule.idleFor(1_100);
        assertFalse(splashShown());
    }

    @Test
    public void closeSplashRemovesTheOverlayAtOnce() throws Exception {
        host.send("closeSplash", "-1", new JSONObject());
        // No idling is needed, because the overlay goes within the send call.
        assertFalse(splashShown());
    }

    @Test
    public void backToSplashOpensTheSplashScreenAndFinishes() throws Exception {
        host.send("backToSplash", "-1", new JSONObject());
        Intent next = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("com.gm.splash." + host.activity.getPackageName(), next.getAction());
        // launch_action is present as an empty string, not missing.
        assertEquals("", next.getStringExtra("launch_action"));
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void memoryPressureGoesToTheGameAsABareLevel() throws Exception {
        // RUNNING_LOW is passed on and UI_HIDDEN is not, so exactly one message reaches the game.
        host.activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        host.activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(1, GameHostRule.count("onMemoryPressure"));
        // The level goes to the script as the bare word "low", not wrapped in JSON.
        assertEquals("[\"onMemoryPressure\",\"low\"]", lastRaw());
    }

    /**
     * Rebuilds the last script message from its first two parts, and any further parts are
     * ignored.
     */
    private static String lastRaw() {
        String[] m = com.cocos.lib.JsbBridge.sentToScript.get(com.cocos.lib.JsbBridge.sentToScript.size() - 1);
        return "[\"" + m[0] + "\",\"" + m[1] + "\"]";
    }

    @Test
    public void diagnosticStateIsPushedOnlyAfterTheGameAsked() throws Exception {
        DiagnosticState on = DiagnosticState.fromArray(new long[] {1, 500, 30, 7, 1});
        EventBusHelper.getDefault().post(new ResourceWrapper(on));
        // Before the game has asked, a state change is not pushed.
        assertNull(GameHostRule.lastReply("diagnosticLogStateChanged"));

        host.send("getDiagnosticLogState", "5", new JSONObject());
        JSONObject state = GameHostRule.reply("getDiagnosticLogState");
        assertEquals("5", state.getString("requestId"));
        // The answer carries diagnosticState 0 and turns on the host's active flag.
        assertEquals(0, state.getJSONObject("params").getInt("diagnosticState"));
        assertTrue(host.activity.getDiagnosticLogActive());

        EventBusHelper.getDefault().post(new ResourceWrapper(on));
        // Once the game has asked, a later post is pushed unasked with requestId "-1".
        JSONObject pushed = GameHostRule.reply("diagnosticLogStateChanged");
        assertEquals("-1", pushed.getString("requestId"));
        assertTrue(pushed.getJSONObject("params").getBoolean("diagnosticEnabled"));
    }

    @Test
    public void aDestroyedHostDropsWhatItWouldSendAndReportsIt() throws Exception {
        host.controller.pause().stop().destroy();
        // After destroy, a send is dropped instead of reaching the script.
        host.activity.sendToJs("getCurHost", "{}");
        assertNull(GameHostRule.lastReply("getCurHost"));
        long[] last = EventReporter3.events.last();
        assertEquals(1503, last[0]);
        // The drop is recorded in EventReporter3 as event 1503 with value 1.
        assertEquals(1, last[1]);
    }

    @Test
    public void yiDunTouchCaptureFollowsStartAndStop() {
        // Touch capture is registered while the host runs and unregistered at stop.
        assertTrue(HTProtect.touchEventsRegistered);
        host.controller.pause().stop();
        assertFalse(HTProtect.touchEventsRegistered);
    }

    @Test
    public void theAccelerometerListensWhileTheHostIsInFront() {
        SensorManager sensors = host.activity.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Set before the resume that starts listening.
        KeyValueStore.putBoolean("KEY_SHOW_GUIDE", false);
        // Clears the held SensorManager so the one with the added accelerometer is fetched on
        // resume.
        SensorManagerUtil.INSTANCE.setSensorManager(null);
        host.controller.pause().resume();
        assertTrue(SensorManagerUtil.INSTANCE.getListening());
        assertTrue(shadowOf(sensors).hasListener(SensorManagerUtil.INSTANCE.getSensorListener()));
        // Pause alone unregisters the listener.
        host.controller.pause();
        assertFalse(SensorManagerUtil.INSTANCE.getListening());
        assertFalse(shadowOf(sensors).hasListener(SensorManagerUtil.INSTANCE.getSensorListener()));
    }
}
