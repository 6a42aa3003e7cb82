package app.core

import com.garrilix.common.bean.WechatBean

/** The end of a WeChat sign-in: the user's WeChat profile, or why there is none. */
interface WechatLoginListener {
    fun onLoginError(errMsg: String?)

    fun onWechatLogin(bean: WechatBean?)
}
