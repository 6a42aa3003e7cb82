/*
 * Holds one warm-up stage: its kind, optional placement, first dispatch time and the action it
 * runs on an activity.
 */
package com.garrilix.common.ad

import android.app.Activity
import java.util.concurrent.atomic.AtomicLong

data class PreloadStage(

    val kind: AdNewHelper.PreloadKind,

    val placementId: String? = null,

    val dispatchedAtMs: AtomicLong = AtomicLong(0L),

    val action: (Activity) -> Unit

)
