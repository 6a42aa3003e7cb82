/*
 * Warm-up stage action that caches an interstitial ad for its placement, with no callback.
 */
package com.garrilix.common.ad

import android.app.Activity
import app.core.AdManager

class AutoInitInterstitialCacheStage(private val interstitialId: String) : (Activity) -> Unit {
    override fun invoke(activity: Activity) = AdManager.cacheInterstitialAd(activity, interstitialId, null)
}
