/*
 * Handles LicenseGate reporting the SDK as unavailable for one HTTPS request. It first records the
 * elapsed-time diagnostic with code -999: stage 2 when this request is still current, stage 3
 * otherwise. It sends the -999 result for requestId only if that recording returns true, the
 * manager is still alive and its generation is still current.
 */
package com.daltalin.gm.viewmodel.manager

import com.garrilix.mvvm.secure.LicenseGate
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class HttpsRequestUnavailableHandler(
    private val managerRef: WeakReference<GMNetworkManager>,
    private val requestGeneration: Long,
    private val manager: GMNetworkManager,
    private val diagnosticRequestId: Long,
    private val diagnosticStartedAtMs: Long,
    private val diagnosticTerminal: AtomicBoolean,
    private val requestId: String
) : (LicenseGate.Unavailable) -> Unit {
    override fun invoke(unavailable: LicenseGate.Unavailable) {
        val requestManager = managerRef.get()
        // False when the manager has been collected, so a dead manager is reported as stage 3.
        val ownerGeneration = requestManager != null &&
            GMNetworkManager.isCurrentRequest(requestManager, requestGeneration)
        // -999：SDK 未授权错误码；阶段 2 为当前请求，3 为非当前请求
        if (!GMNetworkManager.reportElapsedOnce(
                manager,
                diagnosticRequestId,
                diagnosticStartedAtMs,
                -999,
                if (ownerGeneration) 2 else 3,
                diagnosticTerminal
            )) {
            if (requestManager != null) {
                unavailable.source.logName
            }
            // A false return from reportElapsedOnce ends the handler without sending any result.
            return
        }
        if (requestManager == null) {
            return
        }
        if (!ownerGeneration) {
            unavailable.source.logName
            // The request generation is no longer current, so no result is sent for it.
            return
        }
        val callbackId = requestId
        unavailable.source.logName
        GMNetworkManager.sendResult(
            requestManager,
            callbackId,
            -999,
            "SDK未授权，无法提供服务"
        )
    }
}
