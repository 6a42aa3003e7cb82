/*
 * Checks start-up while the licence check refuses. No startRequest reaches the game on its own,
 * the guarded config fetch sends exactly one, and a LicenseRecoveredEvent posted on the event bus
 * sends a second. The other tests cover shortcut publishing from AppConfigStore and a refused
 * licence that is reported only once. tearDown stops the server, clears the cached uid and
 * replaces the shared config with an empty AppConfigBean, because the shortcut test writes into
 * that config.
 */
package com.like.xx

import android.content.pm.ShortcutManager
import app.core.ApdidManager
import app.core.AppConfigStore
import app.core.EventBusHelper
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.shortcut.ShortcutBean
import core.LicenseRecoveredEvent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerStandIn

/** The start's licence and config check (L3, L4, L12, G16). The licence SDK's stand-in refuses, so config work begins behind the gate. */
@RunWith(RobolectricTestRunner::class)
class LicenseStartTest {
    @get:Rule
    val host = GameHostRule()

    @After
    fun tearDown() {
        AppServerStandIn.stop()
        ApdidManager.cachedUid = null
        AppConfigStore.config = AppConfigBean()
    }

    @Test
    fun theGameIsToldToStartOnceTheConfigIsInAndAgainAfterARecoveredLicence() {
        AppServerStandIn.start()
        // Ten seconds of looper time pass with the server up, yet no startRequest goes out,
        // because the gate holds the config work back.
        GameHostRule.idleFor(10_000)
        assertEquals(0, GameHostRule.count("startRequest"))
        // the guarded fetch the licence task started, run behind the gate
        host.activity.appViewModel.configManager().licenseChecker!!.fetchConfig()
        // Alternates a real 10 ms sleep with 50 ms of looper time, for up to 500 rounds, so that
        // both background work and posted callbacks can make progress.
        for (i in 0 until 500) {
            if (GameHostRule.count("startRequest") > 0) break
            Thread.sleep(10)
            GameHostRule.idleFor(50)
        }
        assertEquals(1, GameHostRule.count("startRequest"))
        // The config is already in, so the recovery event alone must produce the second
        // startRequest.
        EventBusHelper.getDefault().post(LicenseRecoveredEvent())
        GameHostRule.idleFor(1_000)
        assertEquals(2, GameHostRule.count("startRequest"))
    }

    @Test
    fun theConfiguredShortcutsArePublished() {
        // updateShortcuts reads the shared config, so the config is set before it is called.
        AppConfigStore.config!!.app_shortcuts = listOf(ShortcutBean("sign_in", "Sign in", null))
        host.activity.updateShortcuts()
        val manager = host.activity.getSystemService(ShortcutManager::class.java)
        // Waits up to about 1 s for the publish to show up in dynamicShortcuts.
        for (i in 0 until 100) {
            if (manager.dynamicShortcuts.isNotEmpty()) break
            Thread.sleep(10)
            GameHostRule.idle()
        }
        val shortcut = manager.dynamicShortcuts[0]
        assertEquals("sign_in", shortcut.id)
        // The shortcut's id is also its intent action, and the intent targets AppActivity.
        assertEquals("sign_in", shortcut.intent!!.action)
        assertEquals(AppActivity::class.java.name, shortcut.intent!!.component!!.className)
    }

    @Test
    fun aRefusedLicenceIsReportedToTheGameOnce() {
        host.send("checkLicenseResult", "-1", JSONObject())
        GameHostRule.idleFor(3_000)
        val failed = GameHostRule.reply("onSDKLicenseFailed")
        assertEquals("-1", failed.getString("requestId"))
        assertFalse(failed.getJSONObject("params").getBoolean("success"))
        // Sending the check a second time must not produce another onSDKLicenseFailed, so the
        // count stays at 1.
        host.send("checkLicenseResult", "-1", JSONObject())
        GameHostRule.idleFor(3_000)
        assertEquals(1, GameHostRule.count("onSDKLicenseFailed"))
    }
}
