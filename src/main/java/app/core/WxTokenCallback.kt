/*
 * The stage 0 callback checks the token answer and enqueues a stage 1 profile request with the
 * same helper, type and start time. The stage 1 callback builds a WechatBean and then either hands
 * it to the listener or marks WeChat bound and resumes the withdraw. OkHttp calls back off the
 * main thread, so each result is posted to a shared main-looper handler.
 */
package app.core

import android.os.Handler
import android.os.Looper
import com.garrilix.common.app.JlApp
import com.garrilix.common.bean.WechatBean
import com.garrilix.common.http.HttpClientHolder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * WeChat's answers after a sign-in: stage 0 is the access-token answer (then the user's profile is
 * asked for), stage 1 the profile. type 1 binds WeChat for the helper's withdraw, type 2 hands the
 * profile to the helper's listener. Each answer is handled on the main thread.
 */
class WxTokenCallback(
    private val helper: WxAuthHelper,
    private val type: Int,
    private val startTime: Long,
    private val stage: Int
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        main.post { failed(if (stage == 0) WechatAuthFailToast(0) else WxUserInfoTask(helper, 0)) }
    }

    override fun onResponse(call: Call, response: Response) {
        // An unreadable or non-JSON body becomes an empty object, so the field checks that follow
        // treat it as a failure.
        val json = try {
            JSONObject(response.body?.string() ?: "")
        } catch (e: Exception) {
            JSONObject()
        }
        // Only the token answer's HTTP code and start time are reported.
        if (stage == 0) ReportTimer.reportValue(type, response.code, 0, startTime)
        main.post {
            if (stage == 0) onToken(json) else onProfile(json)
        }
    }

    private fun onToken(json: JSONObject) {
        val token = json.optString("access_token")
        val openId = json.optString("openid")
        // The profile URL needs both values, so either one missing ends the sign-in.
        if (token.isEmpty() || openId.isEmpty()) {
            failed(WechatAuthFailToast(1))
            return
        }
        HttpClientHolder.okHttpClient.newCall(
            Request.Builder().url("$WX_USER_INFO_URL?access_token=$token&openid=$openId").get().build()
        ).enqueue(WxTokenCallback(helper, type, startTime, 1))
    }

    private fun onProfile(json: JSONObject) {
        if (json.optString("openid").isEmpty()) {
            failed(WxUserInfoTask(helper, 0))
            return
        }
        val bean = WechatBean().apply {
            openid = json.optString("openid")
            nickname = json.optString("nickname")
            headimgurl = json.optString("headimgurl")
            unionid = json.optString("unionid")
        }
        JlApp.instance.isAuthInProgress = false
        if (type == 2) {
            helper.listener?.onWechatLogin(bean)
            return
        }
        val viewModel = helper.viewModel ?: return
        val info = viewModel.withdrawInfo ?: return
        // The open id is stored and bind_wx set before the live data update, so observers already
        // see the bind.
        KeyValueStore.putString("KEY_WX_OPEN_ID", bean.openid ?: "")
        info.bind_wx = true
        viewModel.bindLiveData.value = info.pay_type
        // withdrawMode 0 goes straight to withdrawDirect; any other mode goes through the pay-type
        // flow. Both use the saved position.
        if (viewModel.withdrawMode == 0) {
            viewModel.withdrawDirect(info, viewModel.withdrawPosition)
        } else {
            viewModel.processWithdrawWithPayType(info, viewModel.withdrawPosition)
        }
    }

    private fun failed(notice: Runnable) {
        notice.run()
        // A WxUserInfoTask notice skips fail, so a profile failure does not clear the in-progress
        // flag or send the bind-fail event.
        if (notice !is WxUserInfoTask) fail(helper, "获取微信授权失败")
    }

    companion object {
        private const val WX_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo"
        private val main = Handler(Looper.getMainLooper())

        /** The sign-in failed: a login tells its listener, a withdraw's bind stops the withdraw. */
        @JvmStatic
        fun fail(helper: WxAuthHelper, message: String) {
            JlApp.instance.isAuthInProgress = false
            if (helper.mode == 1) {
                helper.listener?.onLoginError(message)
            } else {
                helper.viewModel?.onBindWxFailEvent(null)
            }
        }
    }
}
