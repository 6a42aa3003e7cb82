/*
 * Sends one GameBBZRequest call to AppServerStandIn and checks both the callback and the request
 * line the server logged. The game's JSON params become key=value pairs next to the stored uid and
 * the common params.
 */
package com.daltalin.gm.request

import app.core.KeyValueStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn

/** The game's server calls: the game's params with the uid and the common signed params, answered to its callback. */
@RunWith(RobolectricTestRunner::class)
class GameBBZRequestTest {
    @After
    fun tearDown() = AppServerStandIn.stop()

    @Test
    fun aGameCallSendsItsParamsWithTheCommonOnesAndAnswersItsCallback() {
        val server = AppServerStandIn.start()
        // The stored uid goes out as uid=100001.
        KeyValueStore.put("KEY_UID", "100001")
        val answers = ArrayList<String>()
        GameBBZRequest().getCtxInfo("{\"level\":\"3\"}", object : GameBBZRequest.IRequestCallback<Any?> {
            override fun onFailed(isServer: Boolean, status: Int, msg: String?) { answers.add("failed $status") }
            override fun onSuccess(result: Any?, status: Int, msg: String?) { answers.add("ok $status") }
        })
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds, idling the main looper so the callback can run there.
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // Exactly one success with status 200, and no failure.
        assertEquals(listOf("ok 200"), answers)
        val sent = server.requests.single { it.startsWith("getCtxInfo ") }
        assertTrue(sent, sent.startsWith("getCtxInfo {"))
        listOf("level=3", "uid=100001", "jmbb=2", "deviceType=1", "sim_card=").forEach { assertTrue(it, sent.contains(it)) }
    }
}
