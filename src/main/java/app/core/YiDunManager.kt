package app.core

import com.garrilix.common.app.JlApp
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener

/** YiDun one-tap phone check: hands back the YiDun token and the carrier's access code, or two empty strings. */
class YiDunManager private constructor() {

    fun phoneValidate(callback: (String, String) -> Unit) {
        val quickLogin = QuickLogin.getInstance()
        quickLogin.init(JlApp.instance)
        quickLogin.onePass(object : QuickLoginTokenListener() {
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                callback(YDToken, accessCode)
            }

            override fun onGetTokenError(YDToken: String, msg: String) {
                callback("", "")
            }
        })
    }

    companion object {
        private val instance = YiDunManager()

        @JvmStatic
        fun get(): YiDunManager = instance
    }
}
