package app.core

import android.app.Activity
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * One screen's WeChat sign-in: mode 0 binds WeChat for a withdraw of viewModel, mode 1 signs in and
 * hands the profile to listener.
 */
class WxAuthHelper {
    @JvmField
    var activity: Activity? = null

    @JvmField
    var viewModel: WithdrawBaseViewModel? = null

    @JvmField
    var listener: WechatLoginListener? = null

    @JvmField
    var wxApi: IWXAPI? = null

    @JvmField
    var mode = 0
}
