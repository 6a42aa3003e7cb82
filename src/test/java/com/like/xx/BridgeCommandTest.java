package com.like.xx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import app.core.RequestCallback;

import com.cocos.lib.JsbBridge;
import com.daltalin.gm.viewmodel.AppViewModel;
import com.daltalin.gm.viewmodel.manager.GMNetworkManager;
import com.daltalin.gm.web.WebViewWithdrawActivity;
import com.garrilix.common.fingerprint.FingerprintUtils;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.fingerprint.FingerprintSDK;
import com.garrilix.fingerprint.server.FingerprintServer;
import com.prilarix.sdk.response.JlNet;

import java.lang.ref.WeakReference;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class BridgeCommandTest {
    @Rule
    public GameHostRule host = new GameHostRule();
    private FingerprintServer fingerprints;

    @After
    public void tearDown() {
        AppServerStandIn.stop();
        FingerprintSDK.destroy();
        System.clearProperty(FingerprintUtils.SERVER_URL_PROPERTY);
        if (fingerprints != null) fingerprints.stop();
    }

    private static void awaitReply(String method) throws Exception {
        for (int i = 0; i < 500 && GameHostRule.lastReply(method) == null; i++) {
            Thread.sleep(10);
            GameHostRule.idle();
        }
    }

    @Test
    public void httpsRequestIsRefusedByTheLicenceGateAndTheServersAnswerGoesBackBehindIt() throws Exception {
        AppServerStandIn.start();
        host.send("httpsRequest", "21", new JSONObject().put("path", "Users/dnsHijackReport").put("params", "{\"results\":\"[]\"}"));
        JSONObject refused = GameHostRule.reply("httpsRequest");
        assertEquals("21", refused.getString("requestId"));
        assertEquals(-999, refused.getJSONObject("params").getInt("code"));

        // the guarded request itself, as the gate would run it, with the callback the manager gives it
        AppViewModel vm = host.activity.appViewModel;
        GMNetworkManager manager = vm.networkManager();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("results", "[{\"domain\":\"a\"},{\"domain\":\"b\"}]");
        JsbBridge.sentToScript.clear();
        JlNet.requestGeneric("Users/dnsHijackReport", "POST", params, "3", new RequestCallback("Users/dnsHijackReport",
                new WeakReference<>(manager), vm.getJsRequestSessionId(), manager, 1L, 0L, new AtomicBoolean(), "22",
                (code, msg) -> Unit.INSTANCE));
        awaitReply("httpsRequest");
        JSONObject answered = GameHostRule.reply("httpsRequest");
        assertEquals("22", answered.getString("requestId"));
        assertEquals(2, answered.getJSONObject("params").getInt("count"));
    }

    @Test
    public void startIdReportSendsTheDevicesSignalsToTheFingerprintServer() throws Exception {
        fingerprints = FingerprintServer.start(0);
        System.setProperty(FingerprintUtils.SERVER_URL_PROPERTY, fingerprints.url());
        FingerprintUtils.init(host.activity.getApplication());
        host.send("startIDReport", "-1", new JSONObject());
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            GameHostRule.idle();
        }
        AtomicReference<Object> next = new AtomicReference<>();
        FingerprintSDK.getInstance().getFingerprint(new FingerprintSDK.ResultCallback() {
            @Override public void onSuccess(FingerprintSDK.ReportResult result) { next.set(result); }
            @Override public void onError(int code, String message) { next.set(message); }
        });
        for (int i = 0; i < 500 && next.get() == null; i++) {
            Thread.sleep(10);
            GameHostRule.idle();
        }
        assertFalse("the server saw the device before", ((FingerprintSDK.ReportResult) next.get()).isNew);
    }

    @Test
    public void getCurHostAnswersUnderTheRequestId() throws Exception {
        host.send("getCurHost", "7", new JSONObject());
        JSONObject reply = GameHostRule.reply("getCurHost");
        assertEquals("7", reply.getString("requestId"));
        assertEquals("test", reply.getJSONObject("params").getString("curHost"));
    }

    @Test
    public void startDetectionReportGivesTheReportIdOnlyForASceneReport() throws Exception {
        host.send("startDetectionReport", "3", new JSONObject().put("sceneCode", "video").put("isSceneReport", true));
        assertFalse(GameHostRule.reply("startDetectionReport").getJSONObject("params").getString("reportId").isEmpty());
        JsbBridge.sentToScript.clear();
        host.send("startDetectionReport", "4", new JSONObject().put("sceneCode", "video"));
        assertNull(GameHostRule.lastReply("startDetectionReport"));
    }

    @Test
    public void appListPermissionIsReportedAsNotGrantedWithoutTheSystemPermission() throws Exception {
        host.send("isAppListPermissionGranted", "9", new JSONObject());
        JSONObject reply = GameHostRule.reply("isAppListPermissionGranted");
        assertEquals("9", reply.getString("requestId"));
        assertEquals("false", reply.getJSONObject("params").getString("hasPermission"));
    }

    @Test
    public void agreementWithdrawAndNotificationPagesOpen() throws Exception {
        host.send("openAgreement", "-1", new JSONObject().put("url", "https://example.test/agreement"));
        Intent page = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.test/agreement", page.getStringExtra("Url"));

        host.send("openWithdrawPage", "-1", new JSONObject().put("url", "https://example.test/withdraw"));
        Intent withdraw = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(WebViewWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("https://example.test/withdraw", withdraw.getStringExtra("Url"));

        host.send("openNotificationSettings", "-1", new JSONObject());
        Intent settings = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(host.activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void aMessageThatIsNotJsonIsDropped() throws Exception {
        JsbBridge.sendToNative("getCurHost", "{requestId: 7");
        GameHostRule.idle();
        assertNull(GameHostRule.lastReply("getCurHost"));
    }
}
