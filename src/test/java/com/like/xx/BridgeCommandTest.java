/*
 * Drives the host activity's bridge commands the way the game would, through GameHostRule.send,
 * and checks the results in three places: the replies on JsbBridge.sentToScript, the activities
 * the host starts, or what a local server records. Each test gets a fresh AppActivity from the
 * rule. Replies are looked up by method name, so a test that expects no reply clears sentToScript
 * first or checks lastReply for null. Only the fingerprint test sets the fingerprints field, and
 * tearDown destroys the SDK, clears the server URL property and stops that server if it was
 * started.
 */
package com.like.xx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.cocos.lib.JsbBridge;
import com.daltalin.gm.viewmodel.manager.GMSecurityManager;
import com.garrilix.common.fingerprint.FingerprintUtils;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.fingerprint.FingerprintSDK;
import com.garrilix.fingerprint.server.FingerprintServer;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.AppServerStandIn;
import server.AwaitMainKt;

@RunWith(RobolectricTestRunner.class)
public class BridgeCommandTest {
    @Rule
    public GameHostRule host = new GameHostRule();
    /**
     * Stays null unless the fingerprint test ran, which is why tearDown checks before stopping it.
     */
    private FingerprintServer fingerprints;

    @After
    public void tearDown() {
        // Runs after every test, including ones that never touched the fingerprint SDK, so none of
        // them inherits its instance.
        FingerprintSDK.destroy();
        System.clearProperty(FingerprintUtils.SERVER_URL_PROPERTY);
        if (fingerprints != null) fingerprints.stop();
    }

    @Test
    public void startIdReportSendsTheDevicesSignalsToTheFingerprintServer() throws Exception {
        // The server has to be up and its url set as the property before FingerprintUtils.init
        // runs, because the report is sent to that url.
        fingerprints = FingerprintServer.start(0);
        System.setProperty(FingerprintUtils.SERVER_URL_PROPERTY, fingerprints.url());
        FingerprintUtils.init(host.activity.getApplication());
        host.send("startIDReport", "-1", new JSONObject());
        // startIDReport sends the game nothing the test can wait on. The loop therefore just gives
        // the report about 2 s (200 × 10 ms), idling the main looper at each step so callbacks
        // posted there also run.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            GameHostRule.idle();
        }
        AtomicReference<Object> next = new AtomicReference<>();
        // This is a second fingerprint request made after the report. The server has now seen this
        // device, so the result must not be new.
        FingerprintSDK.getInstance().getFingerprint(new FingerprintSDK.ResultCallback() {
            @Override public void onSuccess(FingerprintSDK.ReportResult result) { next.set(result); }
            @Override public void onError(int code, String message) { next.set(message); }
        });
        // Waits up to 5 s for either callback. An error stores a String, so the cast below throws
        // and fails the test. If neither callback comes, the null makes the isNew read throw
        // instead.
        for (int i = 0; i < 500 && next.get() == null; i++) {
            Thread.sleep(10);
            GameHostRule.idle();
        }
        assertFalse("the server saw the device before", ((FingerprintSDK.ReportResult) next.get()).isNew);
    }

    @Test
    public void getCurHostAnswersUnderTheRequestId() throws Exception {
        // getCurHost answers inside the idle that send already runs, so reply() can be read
        // straight away.
        host.send("getCurHost", "7", new JSONObject());
        JSONObject reply = GameHostRule.reply("getCurHost");
        assertEquals("7", reply.getString("requestId"));
        assertEquals("test", reply.getJSONObject("params").getString("curHost"));
    }

    @Test
    public void startDetectionReportGivesTheReportIdOnlyForASceneReport() throws Exception {
        host.send("startDetectionReport", "3", new JSONObject().put("sceneCode", "video").put("isSceneReport", true));
        assertFalse(GameHostRule.reply("startDetectionReport").getJSONObject("params").getString("reportId").isEmpty());
        // Clearing the list ensures the lastReply check below cannot pick up the scene report's
        // earlier reply.
        JsbBridge.sentToScript.clear();
        // Without isSceneReport the command sends no reply at all.
        host.send("startDetectionReport", "4", new JSONObject().put("sceneCode", "video"));
        assertNull(GameHostRule.lastReply("startDetectionReport"));
    }

    @Test
    public void appListPermissionIsReportedAsNotGrantedWithoutTheSystemPermission() throws Exception {
        // Nothing in the Robolectric application grants the app-list permission. The answer also
        // arrives as the string "false", not as a boolean.
        host.send("isAppListPermissionGranted", "9", new JSONObject());
        JSONObject reply = GameHostRule.reply("isAppListPermissionGranted");
        assertEquals("9", reply.getString("requestId"));
        assertEquals("false", reply.getJSONObject("params").getString("hasPermission"));
    }

    @Test
    public void agreementAndNotificationPagesOpen() throws Exception {
        host.send("openAgreement", "-1", new JSONObject().put("url", "https://example.test/agreement"));
        // getNextStartedActivity removes each intent as it returns it, so the second call below
        // sees the settings intent rather than this one again.
        Intent page = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.test/agreement", page.getStringExtra("Url"));

        host.send("openNotificationSettings", "-1", new JSONObject());
        Intent settings = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(host.activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void checkDnsTamperingLooksEveryAdDomainUpAndItsReportWaitsBehindTheLicenceGate() throws Exception {
        AppServerStandIn server = AppServerStandIn.start();
        try {
            host.send("checkDnsTampering", "-1", new JSONObject());
            // Waits on the main looper, with 5_000 as the limit, until at least eight dns requests
            // are recorded. The loop below then checks every domain in trustedAdDomains by name.
            AwaitMainKt.awaitMain(5_000, () -> server.requests.stream().filter(r -> r.startsWith("dns ")).count() >= 8);
            for (String domain : GMSecurityManager.trustedAdDomains) {
                assertTrue(domain, server.requests.stream().anyMatch(r -> r.startsWith("dns ") && r.contains("domain=" + domain)));
            }
            // A further second of looper time passes; the report is held behind the licence gate,
            // so no Users/dnsHijackReport may have been sent by then.
            GameHostRule.idleFor(1_000);
            assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("Users/dnsHijackReport")));
        } finally {
            AppServerStandIn.stop();
        }
    }

    @Test
    public void aMessageThatIsNotJsonIsDropped() throws Exception {
        // The payload is not valid JSON, so the host must drop it without replying, and lastReply
        // stays null.
        JsbBridge.sendToNative("getCurHost", "{requestId: 7");
        GameHostRule.idle();
        assertNull(GameHostRule.lastReply("getCurHost"));
    }
}
