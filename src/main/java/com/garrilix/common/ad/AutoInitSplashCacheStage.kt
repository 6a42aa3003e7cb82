/*
 * Warm-up stage action that caches a splash ad for its placement, with no callback.
 */
package com.garrilix.common.ad

import android.app.Activity
import app.core.AdManager

class AutoInitSplashCacheStage(private val splashId: String) : (Activity) -> Unit {
    override fun invoke(activity: Activity) = AdManager.cacheSplashAd(activity, splashId, null)
}
