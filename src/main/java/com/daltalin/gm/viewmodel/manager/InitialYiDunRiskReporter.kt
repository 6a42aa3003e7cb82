/*
 * Runs the registration-scene YiDun risk check on the main thread, at most three times in total
 * and one at a time, unless blocked. check() moves itself onto the main looper, and it needs the
 * app to be ready, needCheck to be true, and either the stored login_check_risk flag (default 1)
 * or the config flag to be on. Each run counts an attempt and starts the check with a listener
 * that posts a ReportRiskTask to the main handler; errors and thrown exceptions post a failed
 * result.
 */
package com.daltalin.gm.viewmodel.manager

import android.os.Handler
import android.os.Looper
import app.core.AppConfigManager
import app.core.KeyValueStore
import app.core.ReportRiskTask
import app.core.RiskListener
import com.garrilix.common.app.JlApp
import com.daltalin.gm.viewmodel.YiDunBusinessType
import com.daltalin.gm.viewmodel.YiDunViewModel
import java.util.concurrent.atomic.AtomicBoolean

object InitialYiDunRiskReporter {
    @JvmField
    var riskListener: RiskListener? = null

    @JvmField
    var retryCount = 0

    @JvmField
    val retryDelays = longArrayOf(1500L, 4000L)

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * compareAndSet on this flag lets only one check run at a time; a call made while it is true
     * returns at once.
     */
    @JvmField
    val checkInProgress = AtomicBoolean(false)

    /**
     * While true, no new checks start; setEnabled(x) stores !x, and the flag starts false, so
     * checks are allowed until disabled.
     */
    @JvmField
    val blocked = AtomicBoolean(false)

    /** The start turns the check on once consent and the config are through (RiskCheckManager.setEnabled). */
    @JvmStatic
    fun setEnabled(enabled: Boolean) = blocked.set(!enabled)

    @JvmStatic
    fun check(needCheck: Boolean) {
        // Re-posting to the main looper keeps retryCount and the handler posts on a single thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { check(needCheck) }
            return
        }
        // The condition short-circuits: a stored flag of 1 skips the config read, and otherwise
        // appConfig must be non-null because of the !!.
        val riskCheckSwitch =
            JlApp.instance.isReady && needCheck &&
                    (KeyValueStore.getInt("login_check_risk", 1) == 1 || AppConfigManager.appConfig!!.isYidun_check_risk())

        if (!riskCheckSwitch) {
            return
        }

        // 最多检测 3 次；已拦截或正在检测时跳过
        if (retryCount >= 3 || blocked.get()) return
        if (!checkInProgress.compareAndSet(false, true)) return

        // Attempts are numbered 1..3; for example, with retryCount at 2 this run is attempt 3 and
        // later calls return early.
        val attempt = retryCount + 1
        retryCount = attempt
        val viewModel = YiDunViewModel()
        // 返回值未使用
        AppConfigManager.appConfig!!.isYidun_check_risk()
        try {
            val businessType = YiDunBusinessType.REGISTER
            YiDunViewModel.initBusinessType(businessType)
            YiDunViewModel.startRiskCheck(
                viewModel,
                businessType,
                attempt,
                object : RiskListener {
                    override fun onResult(riskLevel: String, detailsJson: String) {
                        // Only a level of "HIGH", in any case, reports false; every other level
                        // reports true.
                        mainHandler.post(ReportRiskTask(!riskLevel.equals("HIGH", ignoreCase = true), attempt))
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        mainHandler.post(ReportRiskTask(false, attempt))
                    }
                },
            )
        } catch (e: RuntimeException) {
            // Throwing during setup, including a LinkageError from missing classes, still reports
            // a failed attempt.
            mainHandler.post(ReportRiskTask(false, attempt))
        } catch (e: LinkageError) {
            mainHandler.post(ReportRiskTask(false, attempt))
        }
    }
}
