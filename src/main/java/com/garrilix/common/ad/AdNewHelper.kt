/*
 * Only groups two nested enums; the private constructor keeps it from being created elsewhere.
 */
package com.garrilix.common.ad

/**
 * 分阶段预热（Mode4WarmupController）的状态与阶段类型。
 */
class AdNewHelper private constructor() {
    enum class AutoInitState { IDLE, SCHEDULED, LOADING, READY, FAILED }

    enum class PreloadKind { PRIMARY_REWARD, SECONDARY_REWARD, OPTIONAL_INTERSTITIAL, OPTIONAL_SPLASH }
}
