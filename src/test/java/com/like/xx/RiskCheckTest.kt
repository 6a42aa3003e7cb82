/*
 * Triggers the start-up risk check by marking the app initialized and the config new, then posting
 * a NoOpHolder on the event bus. Time then moves forward in 50 ms looper steps. A reachable server
 * receives one token upload for the register scene, and the check ends after a single try. With no
 * server listening, each try fails until retryCount reaches three and blocked is set.
 * resetReporter also stops any server, both before and after each test.
 */
package com.like.xx

import app.core.EventBusHelper
import app.core.NoOpHolder
import com.daltalin.gm.viewmodel.manager.InitialYiDunRiskReporter
import com.garrilix.common.app.JlApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerStandIn

/** L8: once the security SDK is up (NoOpHolder), the host runs the start-up risk check, at most three tries. */
@RunWith(RobolectricTestRunner::class)
class RiskCheckTest {
    @get:Rule
    val host = GameHostRule()

    /** The reporter's tries are counted for the whole process; earlier starts may have used them. */
    @Before
    @After
    fun resetReporter() {
        AppServerStandIn.stop()
        InitialYiDunRiskReporter.retryCount = 0
        InitialYiDunRiskReporter.blocked.set(false)
        InitialYiDunRiskReporter.checkInProgress.set(false)
    }

    private fun ready() {
        // Both flags are set before the event is posted.
        JlApp.instance.initialized = true
        host.activity.appViewModel.newConfig = true
        EventBusHelper.getDefault().post(NoOpHolder())
    }

    private fun settle(ms: Long) {
        // Each step sleeps 10 ms of real time for background work and advances the looper by 50
        // ms, so settle(1_000) runs 20 steps.
        for (i in 0 until ms / 50) {
            Thread.sleep(10)
            GameHostRule.idleFor(50)
        }
    }

    @Test
    fun theSecurityTokenGoesToTheServerAndAPassedCheckEndsIt() {
        val server = AppServerStandIn.start()
        ready()
        settle(1_000)
        assertEquals(1, server.requests.count { it.startsWith("uploadYiDunVerifyToken ") && it.contains("scene=register") })
        assertEquals(1, InitialYiDunRiskReporter.retryCount)
        assertEquals(false, InitialYiDunRiskReporter.checkInProgress.get())
    }

    @Test
    fun aCheckThatCannotReachTheServerIsTriedThreeTimesThenBlocked() {
        // Starting the server sets jl.server to its address. The test keeps that value, stops the
        // server and writes the property back, so requests go to an address where nothing listens.
        val port = AppServerStandIn.start().let { System.getProperty("jl.server") }
        AppServerStandIn.stop()
        System.setProperty("jl.server", port)
        ready()
        // Eight seconds of stepped time leaves room for all three failed tries.
        settle(8_000)
        assertEquals(3, InitialYiDunRiskReporter.retryCount)
        assertTrue(InitialYiDunRiskReporter.blocked.get())
    }
}
