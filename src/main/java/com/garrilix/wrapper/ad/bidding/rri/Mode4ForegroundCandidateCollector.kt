package com.garrilix.wrapper.ad.bidding.rri

import android.os.SystemClock
import app.core.ForegroundDiagnosticObserver

/** Times a mode-4 show's foreground loads and tells its observer how each went (3: load accepted, 4..7: its end). */
internal object Mode4ForegroundCandidateCollector {
    fun elapsedMsSince(ms: Long): Long = SystemClock.elapsedRealtime() - ms

    fun reportDiagnostic(observer: ForegroundDiagnosticObserver?, kind: Mode4CandidateKind, status: Int, elapsedMs: Long) {
        observer?.onDiagnostic(kind, status, elapsedMs)
    }
}
