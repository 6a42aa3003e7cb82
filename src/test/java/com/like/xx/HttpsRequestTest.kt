/*
 * Checks two things while the licence check refuses: what the game receives from httpsRequest, and
 * what a request sent directly through JlNet.requestGeneric delivers when it uses the host's own
 * RequestCallback. The bridge route must answer -999 and send nothing to the server. The direct
 * route builds the same callback the gated code uses, so the server's data, or its 11008
 * expired-token code, reaches the game as an httpsRequest reply. tearDown stops the server and
 * clears ApdidManager.cachedUid so that a uid set in one test does not carry into the next.
 */
package com.like.xx

import android.os.SystemClock
import app.core.ApdidManager
import app.core.RequestCallback
import com.daltalin.gm.viewmodel.manager.GMNetworkManager
import com.prilarix.sdk.response.JlNet
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerStandIn
import java.lang.ref.WeakReference
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean

/** The game's httpsRequest: refused by the licence gate from the start; behind it, the server's answers reach the game. */
@RunWith(RobolectricTestRunner::class)
class HttpsRequestTest {
    @get:Rule
    val host = GameHostRule()

    @After
    fun tearDown() {
        AppServerStandIn.stop()
        ApdidManager.cachedUid = null
    }

    /** What the licence gate holds back: executeHttpsRequest's request with its answer handling. */
    private fun sendBehindTheGate(callbackId: String, path: String, params: Map<String, String>) {
        // The callback checks the manager, the current JS session id and the once flag before it
        // sends anything. Taking the session id from the live ctx is what makes isCurrentRequest
        // pass.
        val manager = host.activity.appViewModel.networkManager()
        val session = manager.ctx.getJsRequestSessionId()
        val once = AtomicBoolean()
        val start = SystemClock.elapsedRealtime()
        // sendResult runs only when both checks pass. The check uses the same once flag and start
        // time that were given to RequestCallback.
        val answer = RequestCallback(path, WeakReference(manager), session, manager, 1L, start, once, callbackId) { code, msg ->
            if (GMNetworkManager.isCurrentRequest(manager, session) &&
                GMNetworkManager.reportElapsedOnce(manager, 1L, start, 1, code, once)
            ) {
                GMNetworkManager.sendResult(manager, callbackId, code, msg)
            }
        }
        // TreeMap copies params in key order before they are handed to the request.
        JlNet.requestGeneric(path, "POST", TreeMap(params), "3", answer)
        // Polls for about 5 s and returns as soon as the latest httpsRequest reply carries this
        // callbackId. On timeout it simply returns, so the caller's assertion fails.
        for (i in 0 until 500) {
            GameHostRule.idle()
            if (GameHostRule.lastReply("httpsRequest")?.getString("requestId") == callbackId) return
            Thread.sleep(10)
        }
    }

    @Test
    fun theGatesRefusalReachesTheGameAsMinus999AndNothingIsSent() {
        val server = AppServerStandIn.start()
        // Here params is a JSON-encoded string nested inside the bridge params.
        host.send("httpsRequest", "7", JSONObject().put("path", "getCtxInfo").put("params", "{\"level\":3}"))
        // A second of looper time gives any queued request the chance to reach the server, which
        // is what makes the empty request list below a meaningful check.
        GameHostRule.idleFor(1_000)

        val reply = GameHostRule.reply("httpsRequest")
        assertEquals("7", reply.getString("requestId"))
        assertEquals(-999, reply.getJSONObject("params").getInt("code"))
        assertEquals("SDK未授权，无法提供服务", reply.getJSONObject("params").getString("msg"))
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun behindTheGateTheServersDataOrAnExpiredTokensCodeReachesTheGame() {
        val server = AppServerStandIn.start()
        // The server and the client share uid 100001, and the expired-token case below is keyed on
        // that uid.
        server.uids["device"] = "100001"
        ApdidManager.cachedUid = "100001"

        sendBehindTheGate("8", "getCtxInfo", mapOf("uid" to "100001", "level" to "3"))
        // An accepted request's data becomes the reply's params itself; here that data is an empty
        // object.
        assertEquals("{}", GameHostRule.reply("httpsRequest").getJSONObject("params").toString())

        // Once the uid is marked expired, the server answers the next request with 11008.
        server.expiredTokens.add("100001")
        sendBehindTheGate("9", "getCtxInfo", mapOf("uid" to "100001"))
        val expired = GameHostRule.reply("httpsRequest")
        assertEquals("9", expired.getString("requestId"))
        assertEquals(11008, expired.getJSONObject("params").getInt("code"))
        // The new token is asked for through the licence gate, which refuses it: nothing is sent.
        assertTrue(server.requests.none { it.startsWith("Users/authToken") })
    }

    @Test
    fun aSceneReportGivesTheGameItsIdAndIsStoppedAtTheGate() {
        val server = AppServerStandIn.start()
        host.send("startDetectionReport", "5", JSONObject().put("sceneCode", "withdraw").put("isSceneReport", true))
        assertTrue(GameHostRule.reply("startDetectionReport").getJSONObject("params").getString("reportId").isNotEmpty())

        // The report (Users/detectionReport) goes out as the game's request -1, which the licence gate refuses.
        for (i in 0 until 500) {
            GameHostRule.idle()
            if (GameHostRule.lastReply("httpsRequest") != null) break
            Thread.sleep(10)
        }
        val refused = GameHostRule.reply("httpsRequest")
        assertEquals("-1", refused.getString("requestId"))
        assertEquals(-999, refused.getJSONObject("params").getInt("code"))
        assertTrue(server.requests.isEmpty())
    }
}
