/*
 * Static helpers for reading the display size in pixels, the app's label, and a preconfigured
 * popup builder; every function works on the passed Context alone and no state is kept between
 * calls.
 */
package app.core

import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.WindowManager
import com.lxj.xpopup.enums.PopupAnimation

open class AppDeviceUtils private constructor(){

    companion object {
        /**
         * 获取手机高度
         */
        fun getPhoneHeightPixels(context: Context): Int {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            // If the default display is null the metrics stay at their defaults, so the returned
            // height is 0.
            windowManager.defaultDisplay?.getMetrics(outMetrics)
            return outMetrics.heightPixels
        }


        /**
         * 获取手机宽度
         */
        fun getPhoneWidthPixels(context: Context): Int {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            // As with the height, a null display leaves the width at 0.
            windowManager.defaultDisplay?.getMetrics(outMetrics)
            return outMetrics.widthPixels
        }

        fun getAppName(context: Context): String {
            // Any exception, including a failed lookup or a label that is not a String and so
            // fails the cast, yields an empty string.
            try {
                val packageManager = context.packageManager
                val packageInfo = packageManager.getApplicationInfo(context.packageName, 0)
                return packageManager.getApplicationLabel(packageInfo) as String
            } catch (e: Exception) {
                return ""
            }
        }

        /**
         * 得到默认的弹窗设置
         */
        fun getXPopupDefaultConfig(context: Context):PopupBuilder{
            // Each call builds a new builder; the caller can override any of these settings before
            // showing.
            return PopupBuilder(context).apply {
                popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
                popupInfo.hasShadowBg = false//去掉了背景黑色阴影
                popupInfo.isDestroyOnDismiss = false
                popupInfo.stateFlag = 1
                popupInfo.isDismissOnTouchOutside = false
                popupInfo.hasStatusBar = false
                popupInfo.shadowColor = Color.parseColor("#dd000000")//自定义阴影
                popupInfo.isLightStatusBar = false
            }
        }
    }

}
