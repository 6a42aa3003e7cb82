/*
 * Wraps a TTFeedAd so its mediation eCPM data can be read through MediationEcpmHolder, and carries
 * a view and an AdExtra alongside it.
 */
package app.core

import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

class FeedAdWrapper(val nativeAd: TTFeedAd) : MediationEcpmHolder() {

    var adView: View? = null
    var adExtra: AdExtra? = null

    /**
     * Both eCPM getters return null when the ad has no mediation manager. This one gives the best
     * eCPM and the next one gives the shown eCPM.
     */
    override fun getEcpmInfo(): MediationAdEcpmInfo? = nativeAd.mediationManager?.bestEcpm

    override fun getCachedEcpmInfo(): MediationAdEcpmInfo? = nativeAd.mediationManager?.showEcpm

    /**
     * Builds multi-line debug text. The Chinese labels read predicted eCPM, shown eCPM and cache
     * duration, the last being milliseconds since the inherited timestamp.
     */
    override fun toString(): String {
        return buildString {
            nativeAd?.let {
                appendLine("AdName:${it.mediationManager?.bestEcpm?.sdkName}")
                appendLine("预测的Ecpm：${it.mediationManager?.bestEcpm?.ecpm}")
                appendLine("sdkName：${it.mediationManager?.bestEcpm?.sdkName}")
                appendLine("展示的Ecpm：${it.mediationManager?.showEcpm?.ecpm}")
                appendLine("缓存时长：${System.currentTimeMillis() - timestamp}")
            }
        }
    }

    override fun getExtras(): Map<String?, Any?> {
        return emptyMap()
    }
}
