/*
 * Wraps one GroMore price record, which may be null, as AdBiddingInfo for reporting. The
 * constructor copies channel, sub-channel and ritType into extra when they are present. Each
 * getter reads through the record, and getEncryptEcpm passes the eCPM through CipherHelper.
 */
package com.garrilix.gromore.adapter

import app.core.AdBiddingInfo
import app.core.CipherHelper
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

/**
 * GroMore 的价格信息转为上报用的竞价信息；showId 标识这一次展示。
 */
class ConvertEcpm(
    private val info: MediationAdEcpmInfo?,
    private val showIdValue: String?,
    private val placementId: String?,
) : AdBiddingInfo() {
    init {
        info?.channel?.let { extra["channel"] = it }
        info?.subChannel?.let { extra["subChannel"] = it }
        info?.let { extra["ritType"] = it.ritType }
    }

    override fun getEncryptEcpm(): String? = info?.ecpm?.let { CipherHelper.encrypt(it) }

    override fun getEcpm(): String? = info?.ecpm

    override fun getRequestId(): String? = info?.requestId

    override fun getShowId(): String? = showIdValue

    /**
     * The caller's placement id wins, and the record's slotId is used only when placementId is
     * null.
     */
    override fun getSlotId(): String? = placementId ?: info?.slotId

    override fun getNetworkName(): String? = info?.sdkName
}
