package com.daltalin.gm.viewmodel.manager

import app.core.AdConfig

/** The SDK never showed the ad in time: the game gets onAdFail with the profile's show code. */
internal class SessionWatchdogTimeout(
    private val owner: GMAdManager,
    private val requestId: String,
    private val videoScene: String,
    private val profile: AdConfig,
) : () -> Unit {
    override fun invoke() = owner.notifyAdFailed(requestId, videoScene, profile.showCode, profile.showMsg)
}

/** A shown ad never ended in time: the game gets onAdFail with the profile's cleanup code. */
internal class PostShowCleanupWatchdogTimeout(
    private val profile: AdConfig,
    private val owner: GMAdManager,
    private val requestId: String,
    private val videoScene: String,
) : () -> Unit {
    override fun invoke() = owner.notifyAdFailed(requestId, videoScene, profile.cleanupCode, profile.cleanupMsg)
}
