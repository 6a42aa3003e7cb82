package app.core

import com.garrilix.common.app.JlApp
import com.garrilix.fingerprint.oaid.OAIDHelper
import kotlin.jvm.internal.Ref

/**
 * Joins the start's two OAID sources ("jl", the app's own vendor lookup, and "umeng"): the first id settles
 * the result; failures settle it (with no id) once both sources have reported, or at once when fromTimeout.
 * All reports share lock and the three flags, so the listener hears exactly one result.
 */
object InitReporter {
    /** The application the lookups run in; InitTask sets it before starting them. */
    @JvmField
    var app: JlApp? = null

    /**
     * status 0 carries an id; 1 is no id, 4 a lookup that could not be started, 5 one that ran out of memory.
     * startTime and timeoutMillis are the start's timestamps (elapsedRealtime) the sources were started at.
     */
    @JvmStatic
    fun report(
        status: Int,
        startTime: Long,
        timeoutMillis: Long,
        listener: OaidResultListener,
        lock: Any,
        oaid: String?,
        source: String,
        jlCompleted: Ref.BooleanRef,
        umengCompleted: Ref.BooleanRef,
        terminalDelivered: Ref.BooleanRef,
        fromTimeout: Boolean,
    ) {
        val found = status == 0 && !OAIDHelper.isEmptyOaid(oaid)
        synchronized(lock) {
            if (source == "jl") jlCompleted.element = true else umengCompleted.element = true
            if (terminalDelivered.element) return
            if (!found && !fromTimeout && !(jlCompleted.element && umengCompleted.element)) return
            terminalDelivered.element = true
        }
        listener.onOaidResult(if (found) oaid else null, source)
    }
}
