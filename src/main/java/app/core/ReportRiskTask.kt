package app.core

import com.daltalin.gm.viewmodel.manager.InitialYiDunRiskReporter

/**
 * Ends one start-up risk check on the main thread. A check that did not pass is tried again after
 * 1.5 s, then 4 s; when the third one fails too, the reporter stays blocked.
 */
class ReportRiskTask(private val passed: Boolean, private val attempt: Int) : Runnable {
    override fun run() {
        val reporter = InitialYiDunRiskReporter
        reporter.checkInProgress.set(false)
        if (passed) return
        if (attempt <= reporter.retryDelays.size) {
            reporter.mainHandler.postDelayed({ reporter.check(true) }, reporter.retryDelays[attempt - 1])
        } else {
            reporter.blocked.set(true)
        }
    }
}
