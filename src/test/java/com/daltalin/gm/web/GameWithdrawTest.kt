/*
 * Plays the game host through GameHostRule: the game asks for the withdraw page, the started
 * WebViewWithdrawActivity is built, and its "android" bridge submits a withdraw. The tests then
 * read the reply the game was sent and what AppServerStandIn received.
 */
package com.daltalin.gm.web

import app.core.WithdrawJsBridge
import com.like.xx.GameHostRule
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import server.AppServerStandIn

/** The game opens the withdraw page over its bridge (G17) and hears how the page's withdraw went (G18). */
@RunWith(RobolectricTestRunner::class)
class GameWithdrawTest {
    @get:Rule
    val game = GameHostRule()
    /**
     * Started in a field, so JUnit's new instance for each test gets a fresh server, which
     * tearDown stops.
     */
    private val server = AppServerStandIn.start()

    /**
     * Kept so tearDown can destroy the page a test opened.
     */
    private var page: ActivityController<WebViewWithdrawActivity>? = null

    @After
    fun tearDown() {
        page?.destroy()
        AppServerStandIn.stop()
    }

    private fun pageScript(): WithdrawJsBridge {
        // The request id -1 must come back in the reply that the page's withdraw produces.
        game.send("openWithdrawPage", "-1", JSONObject().put("url", "https://h5.example/withdraw"))
        page = Robolectric.buildActivity(WebViewWithdrawActivity::class.java, shadowOf(game.activity).nextStartedActivity).setup()
        return shadowOf(page!!.get().webView).getJavascriptInterface("android") as WithdrawJsBridge
    }

    /**
     * Polls up to 5 seconds for the game's reply to method, idling the host by 10 each round; it
     * returns quietly on timeout.
     */
    private fun awaitReply(method: String) {
        val end = System.currentTimeMillis() + 5000
        while (GameHostRule.lastReply(method) == null && System.currentTimeMillis() < end) {
            GameHostRule.idleFor(10)
            Thread.sleep(10)
        }
    }

    @Test
    fun theGameHearsOfTheWithdrawItsPageMade() {
        pageScript().submitWithdraw("""{"withdraw_id":"g1","money":"0.5","pay_type":2,"bind_zfb":true,"type":"1"}""")
        awaitReply("withdrawSuccess")

        val reply = GameHostRule.reply("withdrawSuccess")
        assertEquals("-1", reply.getString("requestId"))
        assertEquals("0.5", reply.getJSONObject("params").getString("money"))
        // The server recorded exactly this one withdraw.
        assertEquals(1, server.withdraws.size)
    }

    @Test
    fun aWithdrawThatNeedsRealNameInfoAsksTheGameForItFirst() {
        // verify_user_info 1 makes the page ask the game for real-name info instead of sending the
        // withdraw.
        pageScript().submitWithdraw("""{"withdraw_id":"g2","money":"0.5","pay_type":2,"bind_zfb":true,"type":"1","verify_user_info":1}""")
        awaitReply("showWithdrawRealNameDialog")

        assertEquals("-1", GameHostRule.reply("showWithdrawRealNameDialog").getString("requestId"))
        assertNull(GameHostRule.lastReply("withdrawSuccess"))
        assertTrue(server.requests.none { it.startsWith("userWithdraw") })
    }
}
