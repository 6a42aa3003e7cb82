/*
 * Checks the state the engine is in after start and how it behaves afterwards. A DispatchTask over
 * the QUIC hosts must send only HEAD probes and no ordinary requests. New host-resolver rules must
 * reach the engine only through a rebuild, which happens once the last acquirer has released the
 * engine. The local server records probes and requests separately and serves the DNS records the
 * resolver looks up.
 */
package com.prilarix.sdk.http

import app.core.DispatchTask
import app.core.DomainConfig
import org.chromium.net.ExperimentalCronetEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AppServerStandIn

/** The SDK's Cronet engine, built at start (NetHelp.init → HttpModule.init), against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CronetEngineManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = AppServerStandIn.stop()

    @Test
    fun theEngineBuiltAtStartWarmsTheQuicHostsWithAHeadProbe() {
        val status = CronetEngineManager.getEngineStatus()
        // All three must hold: the engine is built, it is marked available, and its build time was
        // measured at 1 ms or more.
        assertTrue(status.engineBuilt && status.available && status.initDurationMs >= 1)
        // The start's own warm-up (with no server to reach) is over before the server is up.
        for (i in 0 until 500) if (!CronetEngineManager.waitForWarmup()) Thread.sleep(10)
        // The server starts only after the start-up warm-up has finished, so its probe list holds
        // just this test's probe.
        val server = AppServerStandIn.start()

        // run() is called on the test thread, so the probe is already recorded when the assertions
        // run.
        DispatchTask(HttpModule.getQuicHosts().toList(), CronetEngineManager.getEngine(app), 7).run()

        // Expects exactly one probe, carrying the domain name and the SDK's Cronet user agent.
        assertEquals(listOf("${DomainConfig.domainName} PrilaRixSDK/4.0 Cronet"), server.probes)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun newHostRulesRebuildTheEngineOnlyWhenItsLastUserReleasesIt() {
        val server = AppServerStandIn.start()
        server.dnsRecords[DomainConfig.domainName] = listOf("10.0.0.8")
        HttpModule.getHttpDnsResolver()!!.apply { cache.clear() }.lookup(DomainConfig.domainName)
        // Adds a second host, pre-resolved by hand, alongside the one that was looked up.
        CronetEngineManager.injectDnsPreResolve("game.server", "10.0.0.9")

        val inUse = CronetEngineManager.acquireEngine(app)
        // The engine is still held, so the update must leave the same engine in place.
        CronetEngineManager.updateHostResolverRulesIfNeeded(app)
        assertSame(inUse, CronetEngineManager.getEngine(app))

        // Releasing the last hold lets the next getEngine build a new engine whose host rules
        // carry both entries.
        CronetEngineManager.releaseEngine(app)
        val rebuilt = CronetEngineManager.getEngine(app) as ExperimentalCronetEngine
        assertTrue(rebuilt !== inUse)
        assertEquals(mapOf(DomainConfig.domainName to "10.0.0.8", "game.server" to "10.0.0.9"), rebuilt.hostRules)
    }
}
