/*
 * Exercises AppConfigManager's start-up config fetch against AppServerStandIn, with a
 * FailureListener that records each outcome as a string in results. The fetch helper calls either
 * fetchConfig or startGuardTimer, then pumps the main looper until a result arrives. tearDown
 * stops the server and resets the shared static state (the cached uid, AppConfigStore and
 * AdConfigHolder), so one test's config cannot leak into the next.
 */
package app.core

import com.garrilix.common.app.JlApp
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.mvvm.secure.LicenseGate
import com.umeng.analytics.MobclickAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn

/**
 * The config fetch at start against the server stand-in. The licence gate refuses the guard timer's fetch
 * (the licence SDK's stand-in refuses), so the fetches that reach the server begin behind it (fetchConfig).
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigManagerTest {
    /**
     * Each callback appends "success <code>" or "fail <code>", so the assertions check both the
     * order and the number of outcomes.
     */
    private val results = ArrayList<String>()
    private val listener = object : FailureListener {
        override fun onSuccess(code: Int, message: String?) {
            results.add("success $code")
        }

        override fun onFail(code: Int, message: String?) {
            results.add("fail $code")
        }
    }

    @After
    fun tearDown() {
        AppServerStandIn.stop()
        ApdidManager.cachedUid = null
        AppConfigStore.config = AppConfigBean()
        AdConfigHolder.config = null
    }

    private fun fetch(guarded: Boolean = false): AppConfigManager {
        // Events are cleared before the manager is built, so the analytics assertions see only
        // what this fetch records.
        MobclickAgent.events.clear()
        val manager = AppConfigManager(listener)
        if (guarded) manager.startGuardTimer() else manager.fetchConfig()
        // The loop polls up to 500 times at 10 ms each, about five seconds, because the response
        // arrives off the main thread. Idling the looper runs the callbacks posted to it, and the
        // final idle drains anything posted after the result.
        for (i in 0 until 500) {
            if (results.isNotEmpty()) break
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
        return manager
    }

    @Test
    fun theServersConfigIsAppliedWithTheUidItGave() {
        val server = AppServerStandIn.start()
        fetch().release()

        assertEquals(listOf("success 200"), results)
        assertTrue(server.requests.single().startsWith("requestAppConfig "))
        // The uid the server handed out must be the one ApdidManager returns and the one persisted
        // under KEY_UID.
        val uid = server.uids.values.single()
        assertEquals(uid, ApdidManager.getUid())
        assertEquals(uid, KeyValueStore.getString("KEY_UID", ""))
        val config = AppConfigManager.appConfig!!
        assertSame(AppConfigStore.config, config)
        assertTrue(config.isNewConfig())
        assertEquals(3, config.yidun_check_risk_count)
        assertEquals("wx0000000000000000", AppKeys.wxAppId)
        assertEquals(false, AdSwitchStore.switchMap["store_splash_ad"])
        assertEquals("reward_main", AdIdConfigCache.getRewardId())
        assertFalse(JlApp.instance.adBlocked)
        assertTrue(MobclickAgent.events.contains("count_app_config_success"))
    }

    @Test
    fun aFailedRequestIsReportedAsAFailure() {
        // The server address left in jl.server by start is saved, the server is stopped, and the
        // property is set again, so the request goes to a port where nothing listens.
        val port = AppServerStandIn.start().let { System.getProperty("jl.server") }
        AppServerStandIn.stop()
        System.setProperty("jl.server", port)
        try {
            fetch()
        } finally {
            System.clearProperty("jl.server")
        }

        assertEquals(listOf("fail -1"), results)
        // The config object still exists after the failure, but isNewConfig is false, so nothing
        // from a server was applied.
        assertFalse(AppConfigManager.appConfig!!.isNewConfig())
        // a transport failure (-1) is not counted as a failed config
        assertFalse(MobclickAgent.events.contains("count_app_config_fail"))
    }

    @Test
    fun theLicenceGateRefusesTheGuardedFetch() {
        val server = AppServerStandIn.start()
        var ready = 0
        val manager = AppConfigManager(listener)
        manager.configListener = object : LicenseCheckCallback() {
            override fun onConfigReady() {
                ready++
            }
        }
        MobclickAgent.events.clear()
        manager.startGuardTimer()
        // Fifty idles let the guard timer fire and the licence check finish. No sleep is needed
        // here because no request leaves the process.
        for (i in 0 until 50) ShadowLooper.idleMainLooper()

        assertEquals(LicenseGate.State.FAILURE, LicenseGate.state)
        // -999 is the code for the refused gate. Unlike the transport failure -1, it is counted as
        // count_app_config_fail.
        assertEquals(listOf("fail -999"), results)
        // onConfigReady must not be called when the gate refuses.
        assertEquals(0, ready)
        assertTrue(server.requests.isEmpty())
        assertTrue(MobclickAgent.events.contains("count_app_config_fail"))
    }
}
