/*
 * Sends game messages through GameHostRule and checks the replies the host sends back to the
 * script side. Before each test, AdSdkStart.fresh() resets the ad layer and adLayer turns on the
 * reward, interstitial and splash switches with one placement id per kind. AdNetworkStandIn
 * answers each load and records it. Replies are read with GameHostRule.reply, count and lastReply.
 * Time moves with GameHostRule.idleFor, so ad playback finishes inside each test. Config values a
 * test changes are set back right after use, because AppConfigStore.config is shared.
 */
package com.like.xx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.core.AdConfigHolder;
import app.core.AdSwitchStore;
import app.core.AppConfigStore;

import com.bytedance.sdk.openadsdk.AdNetworkStandIn;
import com.garrilix.common.ad.AdSdkStart;
import com.garrilix.common.ad.report.AdReportOutboxRule;
import com.garrilix.common.app.JlApp;
import com.garrilix.wrapper.ad.bidding.splashPage.SplashAdActivity;
import com.garrilix.common.bean.AdIdConfigBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    @Rule
    public GameHostRule host = new GameHostRule();

    @Rule
    public AdReportOutboxRule reports = new AdReportOutboxRule();

    @Before
    public void adLayer() {
        AdSdkStart.fresh();
        Map<String, Boolean> switches = new HashMap<>();
        for (String key : new String[] {"reward_ad", "cqp_ad", "store_splash_ad"}) switches.put(key, true);
        AdSwitchStore.switchMap = switches;
        AdIdConfigBean ids = new AdIdConfigBean();
        ids.getAid_list().setSkip_reward_id("hostReward");
        ids.getAid_list().setFive_s_reward_id("hostSkip5");
        ids.getAid_list().setCqp_id("hostInter");
        ids.getAid_list().setKp_id("hostSplash");
        AdConfigHolder.config = ids;
    }

    /**
     * Body of a video request: the scene the game shows it in, and type "1". The scene comes back
     * as adScene in the close and fail replies.
     */
    private static JSONObject video(String scene) throws Exception {
        return new JSONObject().put("videoScene", scene).put("type", "1");
    }

    @Test
    public void rewardVideoShowsThenClosesAndASecondRequestMeanwhileIsTurnedAway() throws Exception {
        host.send("showGameMixVideo", "41", video("sign"));
        // Request 42 arrives while 41 is still playing, and it gets no show, close or fail reply
        // of its own.
        host.send("showGameSkip5Video", "42", video("box"));
        GameHostRule.idleFor(10_000);
        JSONObject shown = GameHostRule.reply("onAdShow");
        assertEquals("41", shown.getString("requestId"));
        // The show reports its price as a string with two decimals.
        assertEquals("100.00", shown.getJSONObject("params").getString("showEcpm"));
        JSONObject closed = GameHostRule.reply("onAdClose");
        assertEquals("41", closed.getString("requestId"));
        assertEquals("sign", closed.getJSONObject("params").getString("adScene"));
        assertEquals(1, GameHostRule.count("onAdShow"));
        assertEquals(1, GameHostRule.count("onAdClose"));
        assertNull(GameHostRule.lastReply("onAdFail"));
    }

    @Test
    public void skip5VideoSkippedAndAFailedLoadEachGoBackToTheGame() throws Exception {
        // The viewer skips, so the game hears onAdSkip and no onAdShow.
        AdNetworkStandIn.fill("hostSkip5").viewer(AdNetworkStandIn.Viewer.SKIP);
        host.send("showGameSkip5Video", "43", video("box"));
        GameHostRule.idleFor(10_000);
        assertEquals("43", GameHostRule.reply("onAdSkip").getString("requestId"));
        assertNull(GameHostRule.lastReply("onAdShow"));

        // a placement the config left empty: the network answers with an error, and the game hears it
        AdConfigHolder.config.getAid_list().setSkip_reward_id("");
        host.send("showGameMixVideo", "44", video("sign"));
        GameHostRule.idleFor(10_000);
        JSONObject failed = GameHostRule.reply("onAdFail").getJSONObject("params");
        assertEquals("sign", failed.getString("adScene"));
    }

    @Test
    public void comingBackToTheReadyAppShowsTheHotLaunchSplashOnce() {
        // Marks the app as initialized before the host goes to the background and comes back.
        JlApp.instance.initialized = true;
        // A full background and foreground round trip of the host activity.
        host.controller.pause().stop().restart().start().resume();
        GameHostRule.idleFor(100);
        Intent splash = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), splash.getComponent().getClassName());
        // The pending flag is cleared once the splash has been started.
        assertFalse(JlApp.instance.hotLaunchPending);
        Robolectric.buildActivity(SplashAdActivity.class, splash).setup();
        // Lets the splash ad run to its end before the second round trip.
        GameHostRule.idleFor(7_000);
        host.controller.pause().stop().restart().start().resume();
        GameHostRule.idleFor(100);
        // The second return starts nothing, so the hot-launch splash appears once.
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }

    @Test
    public void comingBackToTheForegroundInMode4WarmsItsCachesUp() {
        // Mode 4 is set only for this round trip and goes back to 0 right after it.
        AppConfigStore.config.setIncentiveBidding(4);
        host.controller.windowFocusChanged(true).pause().stop().restart().start().resume();
        GameHostRule.idleFor(10_000);
        AppConfigStore.config.setIncentiveBidding(0);
        // Coming back warmed the reward cache, which shows as a load of the reward placement.
        assertTrue(AdNetworkStandIn.requests.toString(), AdNetworkStandIn.requests.contains("reward:hostReward"));
    }

    @Test
    public void interstitialEndsAsInterFullEvents() throws Exception {
        // Interstitial requests carry adType and from, and adType comes back as adScene.
        host.send("showInterFullAd", "45", new JSONObject().put("adType", "level").put("from", "pass"));
        GameHostRule.idleFor(10_000);
        assertEquals("level", GameHostRule.reply("onInterFullAdClose").getJSONObject("params").getString("adScene"));

        // one priced below the config's skip threshold is not shown, and ends the same way
        AppConfigStore.config.setJiliad_cqp_ecpm_skip_threshold("500");
        host.send("showInterFullAd", "46", new JSONObject().put("adType", "level").put("from", "pass"));
        GameHostRule.idleFor(10_000);
        // Cleared before the assertion, so a failure doesn't leave the threshold set for other
        // tests.
        AppConfigStore.config.setJiliad_cqp_ecpm_skip_threshold("");
        assertEquals("46", GameHostRule.reply("onInterFullAdClose").getString("requestId"));
    }
}
