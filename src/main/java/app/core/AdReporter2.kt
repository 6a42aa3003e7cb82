/*
 * Reports ad show and click events through AdReportHelper, passing the params bean and a scene key
 * with each event. Subclasses may override either report method, but both derive the key the same
 * way from scenePrefix and the bean's moduleType.
 */
package app.core

import android.text.TextUtils
import com.garrilix.common.ad.report.AdEvent
import com.garrilix.common.ad.report.AdReportHelper
import com.garrilix.gromore.adapter.ConvertEcpm
import com.garrilix.lib_ad_garrilix_interface.constans.AdType

abstract class AdReporter2(
    val sceneStr: AdReportParamsBean,
    val scenePrefix: String?,
    val aryParam: Array<out String?>?
) : AdReportSink {
    open fun reportShow(adType: AdType, ecpm: AdBiddingInfo) {
        AdReportHelper.reportEvent(
            ecpm,
            adType,
            AdEvent.SHOW,
            sceneStr,
            getSceneKey(adType),
            null
        )
    }

    open fun reportClick(adType: AdType, ecpm: ConvertEcpm) {
        AdReportHelper.reportEvent(
            ecpm,
            adType,
            AdEvent.CLICK,
            sceneStr,
            getSceneKey(adType),
            null
        )
    }

    fun getSceneKey(adType: AdType): String {
        // Rewarded ads, and a null or empty prefix, use moduleType alone. Otherwise the prefix,
        // "_" and moduleType go to wrapText; for example, prefix "home" is combined with "_" and
        // moduleType.
        return if (TextUtils.isEmpty(scenePrefix) || adType == AdType.REWARD) {
           sceneStr.moduleType
        } else {
            StringUtils2.wrapText(
                scenePrefix.orEmpty(),
                "_",
                sceneStr.moduleType
            )
        }
    }
}
