package com.common.withdraw.tixian

import app.core.ApdidManager
import app.core.ResultCallbackHandler
import app.core.StatusBarUtils
import app.core.WithdrawApi
import app.core.newFingerprintMap
import com.garrilix.common.app.JlApp
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaListener
import com.prilarix.sdk.http.RetrofitApiManager
import java.util.TreeMap

/**
 * The captcha's answers for a withdraw: a solved captcha's token goes with the withdraw and to the
 * server to be checked (YiDunVerifySuccess / YiDunVerifyFailure); a captcha error is reported to the
 * server, which says whether the user is out of tries (ReportYiDunVerifyErrorSuccess / Failure).
 */
class CaptchaValidateListener(private val model: WithdrawBaseViewModel) : CaptchaListener {

    override fun onReady() {
    }

    override fun onValidate(result: String?, validate: String?, msg: String?) {
        model.verifyToken = validate ?: ""
        val params = uidParams()
        params["validate"] = validate ?: ""
        params["captcha_id"] = model.withdrawInfo?.captcha_id ?: ""
        newFingerprintMap().enqueue(
            RetrofitApiManager.getInstance().getApiService(WithdrawApi::class.java).yiDunVerify("yiDunVerify", StatusBarUtils.addSign(params)),
            ResultCallbackHandler(YiDunVerifySuccess(model), YiDunVerifyFailure(model))
        )
    }

    override fun onError(code: Int, msg: String?) {
        val params = uidParams()
        params["code"] = code.toString()
        params["msg"] = msg ?: ""
        newFingerprintMap().enqueue(
            RetrofitApiManager.getInstance().getApiService(WithdrawApi::class.java).reportYiDunVerifyError("reportYiDunVerifyError", StatusBarUtils.addSign(params)),
            ResultCallbackHandler(ReportYiDunVerifyErrorSuccess(model), ReportYiDunVerifyErrorFailure)
        )
    }

    override fun onClose(closeType: Captcha.CloseType?) {
        JlApp.instance.isAuthInProgress = false
    }

    private fun uidParams(): TreeMap<String, String> {
        val params = TreeMap<String, String>()
        val uid = ApdidManager.getUid()
        if (!uid.isNullOrEmpty()) params["uid"] = uid
        return params
    }
}
