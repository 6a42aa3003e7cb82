package com.like.xx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.cocos.lib.JsbBridge;
import com.daltalin.gm.web.WebViewWithdrawActivity;
import com.garrilix.common.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeCommandTest {
    @Rule
    public GameHostRule host = new GameHostRule();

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
