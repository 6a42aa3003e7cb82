/*
 * Wraps a bidding ad whose eCPM info, extras and timestamp are read from whatever binding
 * `bindingHolder` currently holds. `show` runs once per instance: it captures the application
 * context and a weak reference to the Activity, registers a lifecycle watcher on the Application,
 * then checks that the host is still alive. If the host is dead it closes the show gate and
 * reports code -10. Otherwise a main-thread coroutine checks the host again and tries the fallback
 * interstitial. Every failure is reported through `notifyFail`, which swallows exceptions thrown
 * by the callback.
 */
package com.garrilix.wrapper.ad.bidding.rri

import android.app.Activity
import android.app.Application
import android.content.Context
import app.core.ActivityCallbackHolder
import app.core.ActivityLifecycleWatcher
import app.core.BindingHolder
import app.core.CachePolicy
import app.core.FailCallback
import app.core.GuardedListener
import app.core.InterFullHost
import app.core.Marker2
import app.core.MediationEcpmHolder
import app.core.SequenceHolder
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.garrilix.wrapper.ad.interstitialfull.InterFullAdManager
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 模式4运行态广告——展示时绑定到调用方 Activity，竞价结果读自当前绑定的广告。
 */
internal class RRIBiddingAd(
    private val adId: Long,
    private val rewardPlacementId1: String,
    private val rewardPlacementId2: String,
    private val interFullPlacementId: String,
    private val extras: Map<*, *>?,
    private val listener: Marker2?,
    private val biddingParams: GuardedListener?,
    private val commitShowSessionGuard: () -> Boolean,
    private val isRequestCurrent: () -> Boolean,
    private val isCacheGenerationCurrent: () -> Boolean
) : MediationEcpmHolder() {

    /**
     * Each getter reads the binding at call time, so the result follows whichever ad is bound;
     * when nothing is bound this returns null.
     */
    override fun getEcpmInfo(): MediationAdEcpmInfo? = bindingHolder.current()?.ad?.ecpmInfo

    override fun getCachedEcpmInfo(): MediationAdEcpmInfo? = bindingHolder.current()?.ad?.cachedEcpmInfo

    /**
     * When nothing is bound, this returns an empty map and `getTimestamp` returns 0.
     */
    override fun getExtras(): Map<*, *> = bindingHolder.current()?.ad?.extras ?: emptyMap<Any?, Any?>()

    override fun getTimestamp(): Long = bindingHolder.current()?.ad?.timestamp ?: 0L

    /**
     * Set only by `show`; until then `tryShowInterFull` returns early, so the fallback cannot
     * start before `show`.
     */
    @Volatile private var appContext: Context? = null

    /**
     * Read at the moment each failure is reported, and volatile so a callback set from another
     * thread is seen.
     */
    @Volatile internal var failCallback: FailCallback? = null

    @Volatile internal var preCallback: FailCallback? = null

    /**
     * Held weakly so the ad does not keep the Activity alive; passed to `startInterFull`, where it
     * may already be null.
     */
    internal var activityRef: WeakReference<InterFullHost>? = null

    /** show 只许一次 */
    private val showStarted = AtomicBoolean(false)

    /** 展示栅门状态 */
    internal val showGate = SequenceHolder()

    /** ready 之前已请求展示的待展示标记 */
    internal var isPendingShow = false

    /**
     * Together with `isPendingShow`, this decides whether a non-forced fallback may start.
     */
    internal var isReady = false

    /** 回退层插屏链路只启动一次 */
    private val interFullStarted = AtomicBoolean(false)

    /** ready 后，在强制或已有待展示请求时启动回退层插屏 */
    internal fun tryShowInterFull(force: Boolean) {
        // Example: with `isReady` true, `force` false and `isPendingShow` false, this returns; the
        // same call with `force` true goes on.
        if (!isReady || (!force && !isPendingShow)) return
        val ctx = appContext ?: return
        // The flag is claimed after the guards, so a call those guards reject does not use up the
        // single start; once claimed, later calls return even if `startInterFull` threw.
        if (!interFullStarted.compareAndSet(false, true)) return
        try {
            InterFullAdManager.startInterFull(
                interFullPlacementId,
                ctx,
                extras,
                CachePolicy.mode4InterFull(adId),
                force,
                activityRef?.get(),
                isCacheGenerationCurrent,
                listener
            )
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    /**
     * Source for all the eCPM getters and for `toString`.
     */
    internal val bindingHolder = BindingHolder(1)

    /** 把展示终局结果转成失败回调 */
    internal fun onShowOutcome(mode: Mode4ShowOutcome) {
        // `SHOW_THREW` maps to -3, `NO_WINNER` to -1 and the four pre-show rejections to -2; any
        // other outcome reports nothing.
        when (mode) {
            Mode4ShowOutcome.SHOW_THREW -> notifyFail(-3, "\u6a21\u5f0f4\u5e7f\u544a\u5c55\u793a\u5f02\u5e38")
            Mode4ShowOutcome.NO_WINNER -> notifyFail(-1, "\u6a21\u5f0f4\u6682\u65e0\u53ef\u5c55\u793a\u5e7f\u544a")
            Mode4ShowOutcome.PRE_SHOW_BLOCKED,
            Mode4ShowOutcome.PRE_SHOW_REJECTED,
            Mode4ShowOutcome.PREPARATION_REJECTED,
            Mode4ShowOutcome.MARK_SHOW_REJECTED -> notifyFail(-2, "\u6a21\u5f0f4\u5e7f\u544a\u5c55\u793a\u524d\u6821\u9a8c\u5931\u8d25")
            else -> {}
        }
    }

    /**
     * Exceptions from the callback are swallowed so that a failing listener cannot break the show
     * flow.
     */
    internal fun notifyFail(code: Int, msg: String) {
        try {
            failCallback?.onFail(code, msg)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    fun show(activity: Activity) {
        // A second call returns silently, without any fail callback.
        if (!showStarted.compareAndSet(false, true)) return
        var context: Context? = null
        try {
            context = activity.applicationContext
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
        // Reports -4 before any state is set, so `appContext` stays null and the fallback can
        // never start for this instance.
        if (context == null) {
            notifyFail(-4, "\u6a21\u5f0f4\u5e7f\u544a\u5185\u90e8\u5f02\u5e38")
            return
        }
        appContext = context
        val activityReference = WeakReference(activity).also { activityRef = it }
        // `SupervisorJob` keeps a failing child from cancelling the scope; `Main.immediate` runs
        // the launched block inline when already on the main thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        var application: Application? = null
        try {
            application = activity.application
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
        // The holder is null when there is no Application or registration threw, and
        // `unregisterCallbacks` then does nothing.
        val callbackHolder: ActivityCallbackHolder? = if (application == null) {
            null
        } else {
            val watcher = ActivityLifecycleWatcher(WeakReference(activity), this, application, scope)
            try {
                application.registerActivityLifecycleCallbacks(watcher)
                ActivityCallbackHolder(application, watcher)
            } catch (e: RuntimeException) {
                null
            } catch (e: LinkageError) {
                null
            }
        }
        if (!isHostAlive(activity)) {
            // The failure is reported only if this call moved the gate from state 0, so it is not
            // reported when the gate had already left that state.
            val closed = showGate.state.compareAndSet(0, 2)
            unregisterCallbacks(callbackHolder)
            scope.cancel()
            if (closed) {
                notifyFail(-10, "\u6a21\u5f0f4\u5e7f\u544a\u5bbf\u4e3b\u5df2\u9500\u6bc1")
            }
            return
        }
        // The host is checked again through the weak reference because the Activity may have
        // finished by the time this runs; if it has, cleanup happens without a fail callback.
        scope.launch {
            val host = activityReference.get()
            if (host == null || !isHostAlive(host)) {
                unregisterCallbacks(callbackHolder)
                scope.cancel()
                return@launch
            }
            // This call is non-forced, so the fallback starts only if the ad is ready and a show
            // was pending.
            tryShowInterFull(false)
        }
    }

    override fun toString(): String {
        val binding = bindingHolder.current()
        return "RRIBiddingAd(bound=" + (binding != null) + ", kind=" + binding?.kind + ")"
    }

    /**
     * Any exception from the Activity counts as not alive.
     */
    private fun isHostAlive(activity: Activity): Boolean {
        var alive = false
        try {
            if (!activity.isFinishing && !activity.isDestroyed) {
                alive = true
            }
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
        return alive
    }

    private fun unregisterCallbacks(holder: ActivityCallbackHolder?) {
        if (holder == null) return
        try {
            holder.application.unregisterActivityLifecycleCallbacks(holder.callbacks)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }
}
