package app.core

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat
import java.util.TreeMap

/** Status and navigation bar styling of a screen. */
object StatusBarUtils {
    /** Lets the content draw behind a transparent status bar. */
    @JvmStatic
    fun setupStatusBar(activity: Activity?) {
        val window = activity?.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Light icons on both system bars, for the dark tool screens. */
    @JvmStatic
    fun setupSystemBars(activity: Activity?) {
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int) {
        activity?.window?.statusBarColor = color
    }

    /** A request's parameters as the app's server takes them: signed, with the app's common fields. */
    @JvmStatic
    fun addSign(params: TreeMap<String, String>): TreeMap<String, String> = SdkParamBuilder.buildCommonParams(params)

    /** A withdraw request's signed parameters, with the user's uid; token is the captcha's answer, if any. */
    @JvmStatic
    fun buildWithdrawParams(
        withdrawId: String?,
        money: String,
        prepay: String,
        type: String,
        payType: String,
        token: String
    ): TreeMap<String, String> {
        val params = TreeMap<String, String>()
        val uid = ApdidManager.getUid()
        if (!uid.isNullOrEmpty()) params["uid"] = uid
        params["withdraw_id"] = withdrawId ?: ""
        params["money"] = money
        params["prepay"] = prepay
        params["type"] = type
        params["pay_type"] = payType
        if (token.isNotEmpty()) params["token"] = token
        return addSign(params)
    }
}
