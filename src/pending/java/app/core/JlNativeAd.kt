/*
 * Native ad holder whose key is the media id with a fixed prefix. Both ecpm info getters return
 * null, and extras returns an empty map whatever map was passed to the constructor.
 */
package app.core

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

class JlNativeAd(mMediaId: String, private val mExtras: Map<String, Any?>) : MediationEcpmHolder() {

    private val mKey: String = "JLAd-JlNativeAd-" + mMediaId

    var nativeAdData: NativeAdData? = null
    var relatedAds: MutableList<Any?>? = null

    override val ecpmInfo: MediationAdEcpmInfo?
        get() = null

    override val cachedEcpmInfo: MediationAdEcpmInfo?
        get() = null

    override val extras: Map<String, Any>
        get() = emptyMap()

    companion object
}
