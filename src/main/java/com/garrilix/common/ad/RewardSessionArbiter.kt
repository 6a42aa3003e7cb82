package com.garrilix.common.ad

/** Decides whether an ad's show callback is taken for its session. */
object RewardSessionArbiter {
    /** How a show callback moved its session: turned away, after the SDK show call, or ahead of it. */
    enum class ShowTransition {
        REJECTED,
        CONFIRMED_AFTER_SDK_SHOW,
        CROSSED_FROM_PRE_SHOW,
    }
}
