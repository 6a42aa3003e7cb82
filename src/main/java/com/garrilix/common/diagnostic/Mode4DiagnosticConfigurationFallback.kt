/*
 * Seven plain constants with no fields or methods; the code that reports one decides which
 * applies.
 */
package com.garrilix.common.diagnostic

/** 模式 4 不可用的原因。 */
enum class Mode4DiagnosticConfigurationFallback {
    INVALID_OR_EMPTY_MODE,
    SERVER_AB_SENTINEL,
    CAPABILITY_UNAVAILABLE,
    MODE_GENERATION_UNAVAILABLE,
    NO_ELIGIBLE_CANDIDATE,
    DUPLICATE_OR_CONFLICTING_PLACEMENT,
    LEGACY_MIX_CONFLICT,
}
