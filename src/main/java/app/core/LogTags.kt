/*
 * Holds the ad log tag and forwards init to the shared AdSdkInitializer instance.
 */
package app.core

import android.app.Application

/**
 * 广告 SDK 初始化入口（启动页与游戏宿主调用）：init 的结果经 AdInitListener 回调。
 */
class LogTags {
    companion object {
        const val TAG = "JLAd"

        @JvmStatic
        fun init(application: Application, listener: AdInitListener) = AdSdkInitializer.instance.init(application, listener)
    }
}
