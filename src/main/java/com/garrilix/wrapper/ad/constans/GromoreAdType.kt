/*
 * The ad format that goes with each forwarded ad event; the forwards accept null for it.
 */
package com.garrilix.wrapper.ad.constans

/**
 * GroMore 广告形式。
 */
enum class GromoreAdType {
    REWARD,
    FULL_VIDEO,
    SPLASH,
    NATIVE,
}
