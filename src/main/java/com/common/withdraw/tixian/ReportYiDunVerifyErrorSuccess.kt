/*
 * Handles the server's reply to a reported captcha error. When the reply marks verification as
 * over, the screen gets state code 0 and the shared captcha is destroyed. Any reply text is shown
 * as a toast, whatever the flag says.
 */
package com.common.withdraw.tixian

import android.text.TextUtils
import app.core.ToastUtils
import com.common.withdraw.bean.YiDunVerifyErrorBean
import com.netease.nis.captcha.Captcha

internal class ReportYiDunVerifyErrorSuccess(
    private val model: WithdrawBaseViewModel
) : (YiDunVerifyErrorBean.Result?) -> Unit {
    override operator fun invoke(result: YiDunVerifyErrorBean.Result?) {
        if (result == null) {
            return
        }
        if (result.captcha_verify_out == true) {
            model.stateCallback(0, null)
            try {
                // Errors from destroying the captcha are ignored, so the toast below is still
                // shown.
                Captcha.getInstance().destroy()
            } catch (ignored: Exception) {
            }
        }
        if (!TextUtils.isEmpty(result.captcha_verify_out_text)) {
            ToastUtils.showToast(result.captcha_verify_out_text!!, true, false)
        }
    }
}
