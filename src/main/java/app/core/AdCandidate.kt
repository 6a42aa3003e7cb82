package app.core

/** 租借时对队列中一条广告的判定。 */
data class AdCandidate(
    val item: AdRewardItem,
    val order: Int,
    val keep: Boolean,
    val sameKey: Boolean,
    val expired: Boolean,
    val usable: Boolean,
    val bestEcpm: Float,
    val loadTime: Long,
)
