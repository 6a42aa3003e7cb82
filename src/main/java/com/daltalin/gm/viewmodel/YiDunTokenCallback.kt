/*
 * Consumes a token result from the anti-cheat SDK once for each shared tokenConsumed flag.
 * Failures are reported through YiDunViewModel.reportTokenResult with either an SDK code or a
 * negative local code. A valid token is sent to the view model by event name for OAID, by the
 * given scene for GAME, and by the type's event name used as a scene otherwise. Each request
 * carries a server callback built from the same terminal flag, start time, retry count and caller
 * callback.
 */
package com.daltalin.gm.viewmodel

import com.netease.htprotect.callback.GetTokenCallback
import com.netease.htprotect.result.AntiCheatResult
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 易盾 Token 回调 — SDK 获取 Token 的入口回调，
 * 根据业务类型（OAID/GAME）分派到不同的 token 请求策略。
 */
class YiDunTokenCallback(
    val tokenConsumed: AtomicBoolean,
    val businessType: YiDunBusinessType,
    val viewModel: YiDunViewModel,
    val scene: String,
    val terminal: AtomicBoolean,
    val startTime: Long,
    val retryCount: Int,
    val callback: ((String?) -> Unit)?
) : GetTokenCallback {

    override fun onResult(result: AntiCheatResult?) {
        // Only the first delivery passes the compareAndSet, so duplicate or racing results are
        // ignored.
        if (!tokenConsumed.compareAndSet(false, true)) return
        try {
            if (result == null) {
                // The failure codes are -2 for a null result, -6 for code 200 with a blank token,
                // the SDK's own code otherwise, -3 for a RuntimeException and -4 for a
                // LinkageError. For example, code 401 reports 401, while code 200 with token ""
                // reports -6.
                YiDunViewModel.reportTokenResult(terminal, startTime, retryCount, callback, false, -2, 1L)
                return
            }
            val resultCode = result.code
            val token = result.token
            if (resultCode != 200 || token.isNullOrBlank()) {
                val errorCode = if (resultCode == 200) -6 else resultCode
                YiDunViewModel.reportTokenResult(terminal, startTime, retryCount, callback, false, errorCode, 1L)
                return
            }
            when (businessType) {
                YiDunBusinessType.OAID ->
                    viewModel.requestTokenByEvent(
                        token,
                        businessType.eventName,
                        serverResultCallback(terminal, startTime, retryCount, callback)
                    )
                YiDunBusinessType.GAME ->
                    viewModel.requestTokenByScene(
                        token, scene,
                        serverResultCallback(terminal, startTime, retryCount, callback)
                    )
                else ->
                    viewModel.requestTokenByScene(
                        token,
                        businessType.eventName.toString(),
                        serverResultCallback(terminal, startTime, retryCount, callback)
                    )
            }
        } catch (e: RuntimeException) {
            YiDunViewModel.reportTokenResult(terminal, startTime, retryCount, callback, false, -3, 1L)
        } catch (e: LinkageError) {
            YiDunViewModel.reportTokenResult(terminal, startTime, retryCount, callback, false, -4, 1L)
        }
    }
}
