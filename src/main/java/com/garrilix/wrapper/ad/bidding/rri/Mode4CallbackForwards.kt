/*
 * Turns each ad event for a listener into a deferred action, so the caller decides when, and
 * whether, the event is delivered. The two terminal forwards call TerminalCallback with a false or
 * true flag. guardTerminal turns a RuntimeException from a listener into a -4 result on the
 * failure callback. The other forwards call the matching AdEventListener method when invoked.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.AdEventListener
import app.core.AdRewardItem
import app.core.MediationEcpmHolder
import app.core.RewardInfo
import app.core.StatusListener2
import app.core.TerminalCallback
import com.garrilix.wrapper.ad.constans.GromoreAdType

/** The events MonitoredCallbackAdapter hands to the arbiter, each as the action that delivers it. */
internal fun beforeAdShowAction(callback: AdEventListener, ad: MediationEcpmHolder?): () -> Boolean = { callback.onBeforeAdShow(ad) }

/**
 * Passes false, where forwardFailureTerminal passes true.
 */
internal fun forwardTerminal(terminal: TerminalCallback): () -> Unit = { terminal.onTerminal(false) }

internal fun forwardFailureTerminal(terminal: TerminalCallback): () -> Unit = { terminal.onTerminal(true) }

/** A terminal event whose listener throws is reported to the failure callback as an internal error (-4). */
internal fun guardTerminal(action: () -> Unit, failureCallback: StatusListener2): () -> Unit = {
    try {
        action()
    } catch (e: RuntimeException) {
        // Only RuntimeException is caught; an Error thrown by the action still propagates to the
        // caller.
        failureCallback.onResult(-4, "模式4广告内部异常", false)
    }
}

/**
 * The listener's onFail runs inside guardTerminal, so a failure listener that throws is reported
 * as -4 instead of escaping.
 */
internal fun forwardFailure(callback: AdEventListener, code: Int, msg: String, failureCallback: StatusListener2) =
    guardTerminal({ callback.onFail(code, msg) }, failureCallback)

internal fun forwardSuccess(callback: AdEventListener, ad: MediationEcpmHolder, type: GromoreAdType?): () -> Unit = { callback.onSuccess(ad, type) }

internal fun forwardCancel(callback: AdEventListener, ad: MediationEcpmHolder, type: GromoreAdType?): () -> Unit = { callback.onCancel(ad, type) }

/**
 * Returns the block unchanged, with no guard around it.
 */
internal fun forwardNonTerminalAction(block: () -> Unit): () -> Unit = block

internal fun forwardRewardArrived(callback: AdEventListener, ad: AdRewardItem, info: RewardInfo): () -> Unit = { callback.onRewardArrived(ad, info) }

internal fun forwardAdShow(callback: AdEventListener, ad: MediationEcpmHolder, type: GromoreAdType?): () -> Unit = { callback.onAdShow(ad, type) }

internal fun forwardAdClicked(callback: AdEventListener, ad: MediationEcpmHolder, type: GromoreAdType?): () -> Unit = { callback.onAdClicked(ad, type) }

internal fun forwardVideoComplete(callback: AdEventListener, ad: MediationEcpmHolder, type: GromoreAdType?): () -> Unit = { callback.onVideoComplete(ad, type) }

internal fun forwardAdClose(callback: AdEventListener, ad: MediationEcpmHolder, isReward: Boolean, type: GromoreAdType?): () -> Unit =
    { callback.onAdClose(ad, isReward, type) }

internal fun forwardVideoSkipped(callback: AdEventListener, ad: MediationEcpmHolder, type: GromoreAdType?): () -> Unit = { callback.onVideoSkipped(ad, type) }
