/*
 * Mutable state of one warmup run: the plan, budget and thread limit it started with, plus
 * counters, masks, signals and timestamps that change while it runs.
 */
package app.core

import android.app.Activity
import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal
import com.garrilix.common.ad.mode.Mode4WarmupRuntimeState
import java.lang.ref.WeakReference

/**
 * 一次模式 4 预热的运行状态（只在主线程读写）。
 */
class WarmupRuntime(
    val plan: WarmupPlan,
    activity: Activity,
    val budget: ThreadBudget,
    var threadLimit: Int,
    var splashKey: String?,
    var startElapsed: Long,
) {
    /**
     * Held weakly so the runtime does not keep a destroyed activity alive; get can return null.
     */
    var activityRef: WeakReference<Activity> = WeakReference(activity)
    var state = Mode4WarmupRuntimeState.ACTIVE
    var scheduled: Runnable? = null
    var submitCount = 0
    var failCount = 0
    var retryCount = 0
    var stageIndex = 0
    var reservedMask = 0
    var cycleSubmittedMask = 0
    var readyMaskSnapshot = 0
    var lastStartElapsed = 0L
    var completedAt = 0L
    var active = false
    var recoverySignal: Mode4WarmupRecoverySignal? = null
    var pendingSignal: Mode4WarmupRecoverySignal? = null
    var lastAdEvent = 0L
    var splashCached = false
}
