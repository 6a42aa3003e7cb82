/*
 * Warm-up stage action that caches a reward ad for its placement, with no callback.
 */
package com.garrilix.common.ad

import android.app.Activity
import app.core.AdManager

class AutoInitRewardCacheStage1(private val rewardId: String) : (Activity) -> Unit {
    override fun invoke(activity: Activity) = AdManager.cacheRewardAd(activity, rewardId, null)
}
