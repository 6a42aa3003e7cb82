package com.garrilix.common.ad

import app.core.AdInitListener
import app.core.LogTags
import com.bytedance.sdk.openadsdk.AdNetworkStandIn
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The ad network's stand-in loads nothing before the SDK has started: a test that loads ads begins with a fresh ad
 * network and the SDK started as the app starts it (LogTags.init: AdSdkInitializer, which also sets the GroMore adapter).
 */
object AdSdkStart {
    @JvmStatic
    fun fresh() {
        AdNetworkStandIn.reset()
        LogTags.init(RuntimeEnvironment.getApplication(), object : AdInitListener {
            override fun onSuccess() {}
            override fun onFail(code: String, msg: String) {}
        })
        ShadowLooper.idleMainLooper(AdNetworkStandIn.initDelayMs, TimeUnit.MILLISECONDS)
    }
}
