/*
 * Copies an ad's bidding info into fixed strings, with missing values as "", and serves them back
 * through the AdBiddingInfo getters; the encrypted price is always null.
 */
package app.core

/**
 * 展示时刻的价格信息快照。adId 是展示 id；flags 的第 0 位表示价格缺失，第 1 位表示请求 id 缺失。
 */
class EcpmSnapshot(
    private val ecpmValue: String,
    val sdkId: String,
    val adId: String,
    private val requestIdValue: String,
    val channel: String,
    @get:JvmName("getExtraText") val extra: String,
    val flags: Int,
) : AdBiddingInfo() {

    override fun getEncryptEcpm(): String? = null
    override fun getEcpm(): String = ecpmValue
    override fun getRequestId(): String = requestIdValue
    override fun getShowId(): String = adId
    /**
     * The slot id is held in extra, because capture passes info.slotId in that position and takes
     * the channel from info.extra.
     */
    override fun getSlotId(): String = extra
    override fun getNetworkName(): String = sdkId

    companion object {
        @JvmStatic
        fun capture(info: AdBiddingInfo?): EcpmSnapshot {
            val ecpm = info?.ecpm.orEmpty()
            val requestId = info?.requestId.orEmpty()
            var flags = 0
            // Bit 0 is set for any price that does not parse as a number, empty included: ("", "")
            // gives 3, ("12.5", "r1") gives 0 and ("abc", "r1") gives 1.
            if (ecpm.toDoubleOrNull() == null) flags = flags or 1
            if (requestId.isEmpty()) flags = flags or 2
            return EcpmSnapshot(
                ecpm,
                info?.networkName.orEmpty(),
                info?.showId.orEmpty(),
                requestId,
                info?.extra?.get("channel")?.toString().orEmpty(),
                info?.slotId.orEmpty(),
                flags,
            )
        }

        /** The show anchor: the price the ad is shown at, which the snapshot already holds. */
        @JvmStatic
        fun captureShowAnchor(info: AdBiddingInfo?, snapshot: EcpmSnapshot): EcpmSnapshot = snapshot
    }
}
