package com.garrilix.common.ad.report

import com.garrilix.common.ad.Mode4WarmupController
import com.garrilix.common.ad.report.net.AdReportOutbox
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The report outbox is one per process and retries on real-time backoff. A test that shows ads sends its reports to
 * a closed port unless it starts the server stand-in, and at its end waits for the send in flight to settle (its
 * answer comes through the main looper) and empties the queue, so none of its reports reaches a later test; the
 * warm-up's success stamp is cleared too.
 */
class AdReportOutboxRule : ExternalResource() {
    override fun before() {
        settle()
        System.setProperty("jl.server", "127.0.0.1:1")
    }

    override fun after() {
        settle()
        System.clearProperty("jl.server")
    }

    fun settle() {
        // The outbox's tasks already queued (a report the test just enqueued) run first.
        val drained = CountDownLatch(1)
        AdReportOutbox.submit { drained.countDown() }
        drained.await(1, TimeUnit.SECONDS)
        val inFlight = AdReportOutbox::class.java.getDeclaredField("inFlightKey").apply { isAccessible = true }
        var left = 100
        while (inFlight.get(null) != null && left-- > 0) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // A send whose answer was posted to an ended test's looper never settles: it is let go (its late answer no
        // longer matches and is ignored), as the outbox's own 30 s timeout would.
        inFlight.set(null, null)
        RuntimeEnvironment.getApplication().getSharedPreferences("jl_ad_report_outbox", 0).edit().clear().commit()
        // A wake-up still scheduled holds the ended test's app: the next test's retries schedule their own.
        AdReportOutbox::class.java.getDeclaredField("nextDueAtMs").apply { isAccessible = true }.set(null, 0L)
        // The warm-up's success stamp is on another test's clock: each test's warm-up starts afresh.
        Mode4WarmupController::class.java.getDeclaredMethod("resetAutoInitState").apply { isAccessible = true }.invoke(Mode4WarmupController)
    }
}
