package com.prilarix.sdk.response

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerStandIn

/** The DNS check the game's DNS-tampering report sends: the system's answer against the HTTP DNS service's. */
@RunWith(RobolectricTestRunner::class)
class DnsHijackCheckTest {
    @After
    fun tearDown() = AppServerStandIn.stop()

    @Test
    fun aSystemAnswerSharingNoAddressWithTheServiceIsHijackedAndNoServiceAnswerIsUnknown() {
        val server = AppServerStandIn.start()
        server.dnsRecords["localhost"] = listOf("10.0.0.9")

        // The two results are destructured by position, in the same order as the input list.
        val (hijacked, unknown) = JlNet.checkDnsHijackBatch(listOf("localhost", "127.0.0.1"))

        assertEquals(JlNet.HijackStatus.HIJACKED, hijacked.hijackStatus)
        assertEquals("HIGH", hijacked.riskLevel)
        assertEquals(listOf("10.0.0.9"), hijacked.publicDnsIps)
        assertEquals(hijacked.systemDnsIps, hijacked.suspiciousIps)
        assertEquals(JlNet.HijackStatus.UNKNOWN, unknown.hijackStatus)
        assertEquals(listOf("127.0.0.1"), unknown.systemDnsIps)
    }
}
