/*
 * Tests HttpDnsResolver against AppServerStandIn's dns service, counting the logged requests that
 * start with "dns " to see when the resolver went to the network. One test checks that a lookup is
 * fetched once, then served from the in-memory cache and saved to preferences. The other checks
 * that repeated failures fall back to system resolution and then suspend the service.
 */
package app.core

import com.prilarix.sdk.http.HttpModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerStandIn

/** The SDK's HTTP DNS, set up at start (NetHelp.init), against the server stand-in's dns service. */
@RunWith(RobolectricTestRunner::class)
class HttpDnsResolverTest {
    @After
    fun tearDown() = AppServerStandIn.stop()

    private fun dnsRequests(server: AppServerStandIn) = server.requests.count { it.startsWith("dns ") }

    @Test
    fun theAppServersDomainIsLookedUpOnceAndThenServedFromTheCache() {
        val server = AppServerStandIn.start()
        server.dnsRecords["app.server"] = listOf("10.0.0.8")
        val resolver = HttpModule.getHttpDnsResolver()!!
        // The shared resolver may already hold entries, so clearing the cache makes the first
        // lookup go to the server.
        resolver.cache.clear()

        assertEquals(listOf("10.0.0.8"), resolver.lookup("app.server").map { it.hostAddress })
        assertEquals(listOf("10.0.0.8"), resolver.lookup("app.server").map { it.hostAddress })
        assertEquals(1, dnsRequests(server))
        // Kept for the next run too.
        assertTrue(resolver.preferences!!.getString("app.server", "")!!.contains("10.0.0.8"))
    }

    @Test
    fun fiveFailedLookupsFallBackToTheSystemAndSuspendTheService() {
        val server = AppServerStandIn.start()
        // A fresh resolver is built for localhost, which has no record on the server, so each
        // lookup fails at the service and falls back to the system's loopback answer.
        val resolver = HttpDnsResolver(DomainConfig.domainName, HttpModule.HTTP_DNS_TOKEN, setOf("localhost"), emptyList())

        repeat(5) {
            assertTrue(resolver.lookup("localhost").all { it.isLoopbackAddress })
        }
        assertEquals(5, dnsRequests(server))
        // After the fifth failure suspendUntil lies in the future, so the sixth lookup skips the
        // service and the count stays at 5.
        assertTrue(resolver.suspendUntil > System.currentTimeMillis())
        resolver.lookup("localhost")
        assertEquals(5, dnsRequests(server))
    }
}
