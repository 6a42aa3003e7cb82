package com.garrilix.common.utils.ali

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.core.BackgroundExecutor2
import com.alipay.sdk.app.AuthTask

/**
 * Alipay sign-in: runs Alipay's authorisation (it blocks) off the main thread, then hands the auth
 * code to onSuccess, or Alipay's message to onFail, on the main thread.
 */
object AliAuthUtils {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun startAuth(activity: Activity, authInfo: String?, onSuccess: (String) -> Unit, onFail: (String?) -> Unit) {
        BackgroundExecutor2.execute {
            val answer = AuthTask(activity).authV2(authInfo, true)
            val result = (answer["result"] ?: "").split("&").associate {
                val i = it.indexOf('=')
                if (i < 0) it to "" else it.substring(0, i) to it.substring(i + 1)
            }
            val authCode = result["auth_code"]
            main.post {
                if (answer["resultStatus"] == "9000" && result["result_code"] == "200" && !authCode.isNullOrEmpty()) {
                    onSuccess(authCode)
                } else {
                    onFail(answer["memo"])
                }
            }
        }
    }
}
