/*
 * Drives license and config startup for the bridge. checkLicense either starts an AppConfigManager
 * guard timer on the old-config path or applies the new config at once. Applying the new config
 * flags the view model, runs the YiDun risk check, starts ad SDK initialization and refreshes
 * launcher shortcuts. checkLicenseResult posts a ScheduledLicenseCheck after 2 seconds while
 * LicenseGate is not enabled; otherwise it requests a license. reportLicenseFailure sends at most
 * one onSDKLicenseFailed event to JS, guarded by failureReported. reportCurHost answers
 * getCurHost.
 */
package com.daltalin.gm.viewmodel.manager

import app.core.AppConfigManager
import app.core.BackgroundExecutor2
import app.core.BridgeContext
import app.core.BuildFlags
import app.core.LicenseCallback
import app.core.LicenseCheckCallback
import app.core.ScheduledLicenseCheck
import com.garrilix.mvvm.secure.LicenseGate
import com.like.xx.AppActivity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class GMConfigManager(ctx: BridgeContext) {

    private val context = ctx

    /** 确保失败回调只触发一次 */
    internal val failureReported = AtomicBoolean(false)


    /* ========== 新配置应用 ========== */
    internal var newConfigApplied = false

    internal var pendingAttempts = 0

    /**
     * Set only on the old-config path of checkLicense.
     */
    internal var licenseChecker: AppConfigManager? = null

    /** 检查密钥授权 */

     fun checkLicense(callback: LicenseCallback) {
        // Throws if AppConfigManager.appConfig is still null, so the config must be loaded before
        // this call.
        val cfg = AppConfigManager.appConfig!!
        if (!cfg.isNewConfig()) {
            val chk = AppConfigManager(
                LicenseCheckCallback(this, callback)
            )
            licenseChecker = chk
            // 绑定回调
            chk.configListener = LicenseCheckCallback(this, callback)
            // The listener is assigned before startGuardTimer, so it is already in place when the
            // timer starts.
            chk.startGuardTimer()
        } else {
            applyNewConfig(callback)
        }
    }

    /** The config is in: YiDun risk check, ad SDK and launch splash, launcher shortcuts. */
    fun applyNewConfig(callback: LicenseCallback) {
        newConfigApplied = true
        val vm = callback.viewModel
        vm.newConfig = true
        vm.securityManager()
        // Receives vm.newConfig, which was set to true two lines above.
        InitialYiDunRiskReporter.check(vm.newConfig)
        // The ad SDK starts here: once it is ready the launch splash follows (at once if it already is).
        vm.adManager().startInitialization()
        val holder = vm.activityHolder()
        if (holder != null) {
            (holder as AppActivity).updateShortcuts()
        }
    }

    /* ========== 触发 SDK 后台校验 ========== */
    /**
     * 授权门控未就绪时 2 秒后重试；就绪后传入非空 noop 回调，并以 WeakReference 持有 manager，
     * 运行时弱引用取出后无则跳过。
     */
     fun checkLicenseResult() {
        if (!LicenseGate.gateEnabled) {
            BackgroundExecutor2.postDelayed(
                ScheduledLicenseCheck(this, 3), 2000L
            )
        } else {
            // Only a weak reference reaches the unavailable handler, so the pending license
            // request does not keep this manager alive.
            val managerRef = WeakReference(this)
            LicenseGate.requestLicense(
                LicenseResultNoop,
                LicenseUnavailableHandler(managerRef)
            )
        }
    }

    /** 上报当前开关 */

     fun reportCurHost(requestId: String) {
        // FORCE_HOST_ON_DEBUG true reports "online"; false reports "test".
        val host = if (BuildFlags.FORCE_HOST_ON_DEBUG) "online" else "test"
        val holder = context.activityHolder()
        if (holder != null) {
            val result = JSONObject().put("curHost", host)
            val response = BridgeContext.buildPayload(requestId, result)
            (holder as AppActivity).sendToJs("getCurHost", response)
        }
    }

    internal companion object {
        /**
         * 授权验证失败回调（→ JS 事件）
         *
         * 将 errMsg 传给 JS 端，仅触发一次。
         */
        fun reportLicenseFailure(manager: GMConfigManager, errMsg: String?) {
            val ctx = manager.context
            // Without an activity this returns before touching failureReported, so a later call
            // that has an activity can still report.
            ctx.activity ?: return // 无 Activity 时不处理
            // compareAndSet lets only the first caller through, even across threads; every later
            // failure is dropped.
            if (manager.failureReported.compareAndSet(false, true)) {
                val errResult = JSONObject().apply {
                    put("success", false)
                    put("errMsg", errMsg ?: "")
                }
                // Uses a fixed "-1" callback id, since no request id is passed in.
                val errJson = BridgeContext.buildPayload("-1", errResult)
                val holder = ctx.activityHolder()
                if (holder != null) {
                    (holder as AppActivity).sendToJs("onSDKLicenseFailed", errJson)
                }
            }
        }
    }
}
