/*
 * Sends SDK requests through JlNet.requestGeneric to the local server and blocks until each one is
 * answered. The test marks uid 100001 as expired and sees 11008 on an ordinary request. It then
 * checks that AuthTokenManager sends no token request while the licence gate refuses. Finally it
 * calls Users/authToken directly, after which the same records request succeeds.
 */
package com.prilarix.sdk.response

import app.core.AuthTokenManager
import app.core.KeyValueStore
import com.prilarix.sdk.http.HttpErrorException
import com.prilarix.sdk.http.SubscriberResultListener
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import java.util.TreeMap

/** The SDK's requests: an expired auth token answers 11008; the token request is gated, and renews it behind the gate. */
@RunWith(RobolectricTestRunner::class)
class JlNetTest {
    @After
    fun tearDown() = AppServerStandIn.stop()

    private fun request(path: String, params: Map<String, String>): String {
        // Set by whichever callback runs; the loop below waits for it.
        var answer: String? = null
        JlNet.requestGeneric(path, "POST", TreeMap(params), "3", object : SubscriberResultListener<String> {
            override fun onSuccess(result: String) { answer = "ok $result" }
            override fun onError(e: HttpErrorException) { answer = "error ${e.code} ${e.message}" }
            override fun onSubscribe(d: Disposable) {}
        })
        // Waits up to 5 s of wall time, idling the main looper so callbacks posted there can run.
        // If no answer arrives, answer!! throws and fails the test.
        val end = System.currentTimeMillis() + 5000
        while (answer == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return answer!!
    }

    @Test
    fun anExpiredTokenAnswers11008UntilTheTokenRequestRenewsIt() {
        val server = AppServerStandIn.start()
        server.uids["device"] = "100001"
        server.expiredTokens.add("100001")
        // The stored uid matches the one the server knows about and has marked expired.
        KeyValueStore.put("KEY_UID", "100001")
        // The same params are used again after the token is renewed, so the second call differs
        // only in the token's state.
        val records = mapOf("uid" to "100001", "type" to "1", "page" to "1")
        assertEquals("error 11008 登录已过期", request("getWithdrawRecord", records))

        // The app's token request goes through the licence gate, which refuses it: nothing is sent.
        AuthTokenManager.requestAuthToken()
        // A single idle lets any main-looper work from the token request run before the check
        // below.
        ShadowLooper.idleMainLooper()
        assertTrue(server.requests.none { it.startsWith("Users/authToken") })

        // This call goes straight to requestGeneric rather than through AuthTokenManager. Its
        // success clears the expiry, so the repeated records request now returns data.
        assertEquals("ok {\"uid\":\"100001\"}", request("Users/authToken", mapOf("uid" to "100001")))
        assertEquals("ok []", request("getWithdrawRecord", records))
    }
}
