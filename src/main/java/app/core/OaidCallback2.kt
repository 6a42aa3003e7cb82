/*
 * Receives the OAID from the Umeng SDK and hands it to InitReporter.report with source "umeng" and
 * fromTimeout false. It passes on the shared lock and the three completion flags, which are held
 * by reference, so the reporter sees and updates the same state as the code that built this
 * callback.
 */
package app.core

import com.umeng.commonsdk.listener.OnGetOaidListener
import kotlin.jvm.internal.Ref

internal class OaidCallback2(
    private val resultLock: Any,
    private val startTime: Long,
    private val timeoutMillis: Long,
    private val resultListener: OaidResultListener,
    private val jlCompleted: Ref.BooleanRef,
    private val umengCompleted: Ref.BooleanRef,
    private val terminalDelivered: Ref.BooleanRef,
) : OnGetOaidListener {
    override fun onGetOaid(oaid: String?) {
        InitReporter.report(
            status = if (!oaid.isNullOrBlank()) 0 else 1,
            startTime = startTime,
            timeoutMillis = timeoutMillis,
            listener = resultListener,
            lock = resultLock,
            oaid = oaid,
            source = "umeng",
            jlCompleted = jlCompleted,
            umengCompleted = umengCompleted,
            terminalDelivered = terminalDelivered,
            fromTimeout = false,
        )
    }
}
