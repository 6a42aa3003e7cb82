/*
 * Routes one AdCallback's lifecycle events either to GMAdManager's mixed-video handlers (variant
 * 0) or to its skip-5 handlers (any other variant). The constructor captures the request state,
 * position, app id, scene and config, and each forwarded call passes these back into the manager.
 * Success, failure and skip are each wrapped in manager.tryFinishSession with the shared
 * requestState. onShow acts only when manager.arbitrateShow approves, and start arms a cleanup
 * watchdog the first time requestState moves from 0 to 1. The holder's type depends on variant: a
 * Ref.ObjectRef<AdType?> for variant 0 and an Activity otherwise.
 */
package com.daltalin.gm.viewmodel.manager

import android.app.Activity
import app.core.ActivityViewHelper
import app.core.AdCallback
import app.core.AdConfig
import app.core.AdShowStatus
import app.core.ApdidManager
import app.core.BridgeContext
import com.garrilix.common.app.JlApp
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import com.like.xx.AppActivity
import com.daltalin.gm.service.AdForegroundService
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * [GMAdManager.showGameMixVideo]（variant 0）与 [GMAdManager.showGameSkip5Video]（variant 1）共用的广告回调，按 `variant` 区分两者的处理。
 */
internal class GameAdCallback(
    private val manager: GMAdManager,
    private val requestState: AdShowStatus,
    private val owner: Any,
    private val adPosition: String,
    private val appId: String,
    private val adScene: String,
    private val adConfig: AdConfig,
    private val holder: Any,
    private val sceneTag: String?,
    private val fallbackTag: String?,
    private val variant: Int,
) : AdCallback {
    /**
     * Any variant other than 0, such as 1 or 2, takes the else branch. The holder cast assumes
     * that a variant 0 callback was built with an ObjectRef holder; any other holder throws
     * ClassCastException.
     */
    override fun onSuccess(ecpm: String?, showId: String?) = when (variant) {
        0 -> manager.tryFinishSession(requestState, owner, adPosition) { manager.showGameMixVideoOnSuccess(appId, adScene, showId, ecpm, @Suppress("UNCHECKED_CAST") (holder as Ref.ObjectRef<AdType?>)) }
        else -> manager.tryFinishSession(requestState, owner, adPosition) { manager.showGameSkip5VideoOnSuccess(appId, adScene, showId, ecpm) }
    }
    override fun onFail(code: String?, message: String?, ecpm: String?) = when (variant) {
        0 -> manager.tryFinishSession(requestState, owner, adPosition) { manager.showGameMixVideoOnFail(appId, adScene, code, message, @Suppress("UNCHECKED_CAST") (holder as Ref.ObjectRef<AdType?>), ecpm) }
        else -> manager.tryFinishSession(requestState, owner, adPosition) { manager.showGameSkip5VideoOnFail(appId, adScene, code, message) }
    }
    override fun onShow(adType: AdType, ecpm: String?, showId: String?) {
        when (variant) {
            0 -> {
                // The whole show path runs only when arbitrateShow returns true for this
                // requestState; otherwise onShow does nothing.
                if (manager.arbitrateShow(requestState, adConfig, owner, adPosition, appId, adScene)) {
                    try {
                        // 标记广告正在展示
                        JlApp.广告正在播放 = true
                        adType.adTypeName
                        @Suppress("UNCHECKED_CAST")
                        (holder as Ref.ObjectRef<AdType?>).element = adType
                        // 广告展示期间启动前台服务
                        (manager.host.activityProvider.invoke())
                            ?.takeUnless { it.isFinishing || it.isDestroyed }
                            ?.let { act -> AdForegroundService.start(act, adPosition) }
                        // holder.element is set to adType before this point, and the report below
                        // reads adTypeName from it. The report and the activity view appear only
                        // for REWARD and REWARD_REWARD.
                        if (adType == AdType.REWARD || adType == AdType.REWARD_REWARD) {
                            val adReportString = JSONObject().apply {
                                put("adScene", adScene)
                                put("showEcpm", ecpm.orEmpty())
                                // orEmpty turns a null ecpm, showId or element into an empty
                                // string, so the JSON always carries all five keys.
                                put("adTypeName", holder.element?.adTypeName.orEmpty())
                                put("adStr", manager.encryptEcpmOrEmpty(ecpm))
                                put("showId", showId.orEmpty())
                            }
                            // If activityHolder returns null, the onAdShow bridge call is skipped.
                            // A non-null value must be an AppActivity, or the cast throws a
                            // ClassCastException, which the RuntimeException handler below
                            // catches.
                            val mainActivity = manager.host.activityHolder()
                            mainActivity?.run {
                                this as AppActivity
                                handleAdStatus("onAdShow", BridgeContext.buildPayload(appId, adReportString))
                            }
                            ActivityViewHelper.showActivityView(ApdidManager.topActivity, sceneTag.orEmpty(), fallbackTag.orEmpty())
                        }
                        manager.runRiskCheck()
                    } catch (e: RuntimeException) {
                    } catch (e: LinkageError) {
                    }
                }
            }
            else -> {
                // This variant starts the foreground service with the holder Activity instead of
                // the activity provider. It shows the activity view for every ad type, not only
                // rewarded ones.
                if (manager.arbitrateShow(requestState, adConfig, owner, adPosition, appId, adScene)) {
                    try {
                        JlApp.广告正在播放 = true
                        (holder as Activity).takeUnless { it.isFinishing || it.isDestroyed }
                            ?.let { activity -> AdForegroundService.start(activity, adPosition) }
                        ActivityViewHelper.showActivityView(ApdidManager.topActivity, sceneTag.orEmpty(), fallbackTag.orEmpty())
                        manager.runRiskCheck()
                    } catch (e: RuntimeException) {
                    } catch (e: LinkageError) {
                    }
                }
            }
        }
    }
    override fun onClose(message: String?) {
        when (variant) {
            0 -> {
                // A close is reported as a failed detection with code "-1" only while the session
                // is unfinished and the message is non-empty. A null or empty message is never
                // reported.
                if (!requestState.isFinished && !message.isNullOrEmpty()) {
                    manager.onDetectionReport(false, "-1", "video", message)
                }
            }
            else -> {
            }
        }
    }
    override fun start() {
        when (variant) {
            0 -> {
                // 仅在首次回调（状态 0 → 1）时启动展示后的清理监控
                synchronized(requestState) {
                    // compareAndSet under the requestState lock lets only the first start call,
                    // the one that finds state 0, arm the watchdog. A second call sees 1 and arms
                    // nothing. Variant 1 ignores start.
                    if (requestState.state.compareAndSet(0, 1)) {
                        manager.armPostShowCleanupWatchdog(requestState, owner, adPosition, appId, adScene, adConfig)
                    }
                }
            }
            else -> {
            }
        }
    }
    /**
     * Skip follows the same pattern as success and failure: the variant's handler is passed to
     * tryFinishSession with requestState, owner and adPosition.
     */
    override fun onSkip(ecpm: String?, showId: String?) = when (variant) {
        0 -> manager.tryFinishSession(requestState, owner, adPosition) { manager.showGameMixVideoOnSkip(appId, adScene, showId, ecpm, @Suppress("UNCHECKED_CAST") (holder as Ref.ObjectRef<AdType?>)) }
        else -> manager.tryFinishSession(requestState, owner, adPosition) { manager.showGameSkip5VideoOnSkip(appId, adScene, showId, ecpm) }
    }
}
