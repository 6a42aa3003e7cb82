/*
 * Forwards an ad's FailCallback events onto a Mode4CallbackArbiter. Reward, show, click, video and
 * close events go through dispatchNonTerminal, while success, cancel and failure go through
 * dispatchTerminal together with the terminal callback. onBeforeAdShow is the one call that waits
 * for an answer: it queues its action on the arbiter, drains the queue itself if no thread is
 * draining, and blocks on a latch until the result is ready. Here the arbiter's closed, draining,
 * drainOwner and queue fields are touched only under arbiter.lock, and the drain runs after the
 * lock is released.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.AdEventListener
import app.core.AdRewardItem
import app.core.FailCallback
import app.core.MediationEcpmHolder
import app.core.Mode4CallbackArbiter
import app.core.OpenGate
import app.core.RewardInfo
import app.core.StatusListener2
import app.core.TerminalCallback
import com.garrilix.wrapper.ad.constans.GromoreAdType

internal class MonitoredCallbackAdapter(
    private val terminalCallback: TerminalCallback,
    private val callback: AdEventListener,
    arbiter: Mode4CallbackArbiter,
    failureCallback: StatusListener2,
) : FailCallback {
    private val arbiter: Mode4CallbackArbiter = arbiter
    private val failureCallback: StatusListener2 = failureCallback
    override fun onBeforeAdShow(adInfo: MediationEcpmHolder?): Boolean {
        // Early exit before the action is built; closed is checked again below because it can
        // change once the lock is dropped.
        synchronized(arbiter.lock) {
            if (arbiter.closed) return false
        }
        val action = beforeAdShowAction(callback, adInfo)
        val inline = Thread.currentThread()
        val result = OpenGate()
        // While draining is set no other thread drains, so if the drain owner queued and waited
        // here, the action would sit waiting on this same thread.
        var runInline = false
        var drain = false
        synchronized(arbiter.lock) {
            if (arbiter.closed) return false
            if (arbiter.draining && arbiter.drainOwner === inline) {
                // Called from the thread that is already draining the queue: run the action directly.
                runInline = true
            } else {
                arbiter.queue.addLast(Mode4CallbackArbiterDispatchAction(result, arbiter, true, action))
                // The first thread to queue while nobody drains becomes drainOwner and runs
                // drainQueue after leaving the lock; later threads only enqueue and wait.
                if (!arbiter.draining) {
                    arbiter.draining = true
                    arbiter.drainOwner = inline
                    drain = true
                }
            }
        }
        if (drain) {
            arbiter.drainQueue()
        }
        return if (runInline) {
            try {
                // An exception from the action returns true, the same as an open result.
                action()
            } catch (e: RuntimeException) {
                true
            } catch (e: LinkageError) {
                true
            }
        } else {
            var interrupted = false
            // Keeps waiting until the latch opens even if interrupted, then restores the interrupt
            // flag so callers still see it.
            while (true) {
                try {
                    result.latch.await(); break
                } catch (e: InterruptedException) {
                    interrupted = true
                }
            }
            if (interrupted) Thread.currentThread().interrupt()
            result.open
        }
    }

    override fun onFail(errorCode: Int, errorMsg: String) {
        // Failure passes forwardFailure's action straight to the arbiter, while success and cancel
        // wrap theirs in guardTerminal with failureCallback.
        val terminal = forwardFailureTerminal(terminalCallback)
        val listener = forwardFailure(callback, errorCode, errorMsg, failureCallback)
        arbiter.dispatchTerminal(terminal, listener)
    }

    override fun onRewardArrived(ad: AdRewardItem, info: RewardInfo) {
        forwardNonTerminal(forwardRewardArrived(callback, ad, info))
    }

    override fun onAdShow(ad: MediationEcpmHolder, type: GromoreAdType?) {
        forwardNonTerminal(forwardAdShow(callback, ad, type))
    }

    override fun onAdClicked(ad: MediationEcpmHolder, type: GromoreAdType?) {
        forwardNonTerminal(forwardAdClicked(callback, ad, type))
    }

    /**
     * Shared path for every non-terminal event; forwardNonTerminalAction wraps the block before
     * the arbiter sees it.
     */
    fun forwardNonTerminal(block: () -> Unit) {
        arbiter.dispatchNonTerminal(forwardNonTerminalAction(block))
    }

    override fun onVideoComplete(ad: MediationEcpmHolder, type: GromoreAdType?) {
        forwardNonTerminal(forwardVideoComplete(callback, ad, type))
    }

    override fun onAdClose(ad: MediationEcpmHolder, isReward: Boolean, type: GromoreAdType?) {
        forwardNonTerminal(forwardAdClose(callback, ad, isReward, type))
    }

    override fun onVideoSkipped(ad: MediationEcpmHolder, type: GromoreAdType?) {
        forwardNonTerminal(forwardVideoSkipped(callback, ad, type))
    }

    override fun onSuccess(ad: MediationEcpmHolder, type: GromoreAdType?) {
        val success = forwardSuccess(callback, ad, type)
        val terminal = forwardTerminal(terminalCallback)
        arbiter.dispatchTerminal(terminal, guardTerminal(success, failureCallback))
    }

    override fun onCancel(ad: MediationEcpmHolder, type: GromoreAdType?) {
        val cancel = forwardCancel(callback, ad, type)
        val terminal = forwardTerminal(terminalCallback)
        arbiter.dispatchTerminal(terminal, guardTerminal(cancel, failureCallback))
    }

}
