package app.core

import com.garrilix.common.app.JlApp
import com.garrilix.fingerprint.oaid.IGetter
import com.garrilix.fingerprint.oaid.OAIDHelper
import com.umeng.commonsdk.UMConfigure
import kotlin.jvm.internal.Ref

/**
 * One of the start's OAID sources, run on an IO thread: kind 0 is the app's own vendor lookup ("jl"),
 * kind 1 asks Umeng. Both report to InitReporter with the shared lock and flags.
 */
class InitRunnable(
    private val lock: Any,
    private val startTime: Long,
    private val itemStart: Long,
    private val listener: OaidResultListener,
    private val jlCompleted: Ref.BooleanRef,
    private val umengCompleted: Ref.BooleanRef,
    private val terminalDelivered: Ref.BooleanRef,
    private val kind: Int,
) : Runnable, IGetter {

    override fun run() {
        val app = InitReporter.app ?: JlApp.instance
        if (kind == 0) {
            OAIDHelper.requestOaid(app, this, OAIDHelper.generation.get(), false)
        } else {
            UMConfigure.getOaid(app, OaidCallback2(lock, startTime, itemStart, listener, jlCompleted, umengCompleted, terminalDelivered))
        }
    }

    override fun onOAIDGetComplete(oaid: String?) = report(0, oaid)

    override fun onOAIDGetError(error: Exception?) = report(1, null)

    private fun report(status: Int, oaid: String?) {
        InitReporter.report(status, startTime, itemStart, listener, lock, oaid, "jl", jlCompleted, umengCompleted, terminalDelivered, false)
    }
}
