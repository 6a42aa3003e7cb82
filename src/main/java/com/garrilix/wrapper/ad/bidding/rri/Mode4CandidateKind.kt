package com.garrilix.wrapper.ad.bidding.rri

/** The three places of a mode-4 bid; fixedOrder breaks the last tie (primary reward, secondary reward, interstitial). */
enum class Mode4CandidateKind(val isReward: Boolean, val fixedOrder: Int) {
    REWARD_PRIMARY(true, 0),
    REWARD_SECONDARY(true, 1),
    INTERFULL(false, 2),
}
