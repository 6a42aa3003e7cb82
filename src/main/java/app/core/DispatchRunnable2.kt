package app.core

import android.app.Activity
import java.lang.ref.WeakReference
import com.garrilix.common.ad.Mode4WarmupController
import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal
import com.garrilix.common.webview.JLWebView
import com.garrilix.common.widget.bar.StripeProgressBar
import com.garrilix.fingerprint.NativeBridge
import com.garrilix.fingerprint.log.JLLog
import com.garrilix.fingerprint.oaid.IGetter
import com.garrilix.fingerprint.oaid.OAIDHelper
import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectFragment

/**
 * kind selects a branch, and target and arg are cast to that branch's types, so a wrong pairing
 * throws ClassCastException. kind 5 has no branch of its own and, like any value above 27, falls
 * into the else branch.
 */
class DispatchRunnable2(
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            10 -> {
                val weak = target as WeakReference<Activity>
                val unitId = arg as String
                // The activity is held weakly, so the ad is cached only while it is alive and not
                // finishing. Runtime and linkage errors from the call are swallowed rather than
                // reaching the posting thread.
                val act = weak.get()
                if (act != null && !act.isFinishing && !act.isDestroyed) {
                    try {
                        AdManager.cacheRewardAd(act, unitId, null)
                    } catch (_: RuntimeException) {
                    } catch (_: LinkageError) {
                    }
                }
            }
            11 -> {
                val signal = target as Mode4WarmupRecoverySignal
                val weak2 = arg as WeakReference<Activity>
                // weak2.get() may be null, and it is passed on as is.
                Mode4WarmupController.handleRecoverySignal(signal, weak2.get())
            }
            13 -> {
                val jlWebView13 = target as JLWebView
                val script = arg as String
                jlWebView13.evaluateJavascript(script, null)
            }
            14 -> {
                val stripeProgressBar = target as StripeProgressBar
                val label = arg as String
                StripeProgressBar.updateLabel(stripeProgressBar, label)
            }
            15 -> {
                val fingerprintCollector15 = target as FingerprintCollector
                val latch15 = arg as IndexedLatch
                // The latch is released on every path: after success, or in finally after a
                // failure. A non-fatal throwable completes the session with an empty result.
                // rethrowIfFatal lets a fatal one escape, but the latch is still released.
                try {
                    fingerprintCollector15.completeSession(NativeBridge.collectAll(), latch15.index)
                } catch (t15: Throwable) {
                    try {
                        CompatUtils.rethrowIfFatal(t15)
                        fingerprintCollector15.completeSession("", latch15.index)
                        JLLog.isWarnEnabled()
                    } finally {
                        fingerprintCollector15.releaseLatch(latch15)
                    }
                    return
                }
                fingerprintCollector15.releaseLatch(latch15)
            }
            16 -> {
                val iGetter16 = target as IGetter
                val exception16 = arg as Exception
                iGetter16.onOAIDGetError(exception16)
            }
            17 -> {
                val iGetter17 = target as IGetter
                val p1 = arg as String
                iGetter17.onOAIDGetComplete(p1)
            }
            18 -> {
                val request18 = target as OaidRequest
                val error18 = arg as Exception
                val callbacksToNotify: List<IGetter>
                // finished is checked and set under OAIDHelper.lock, so only the first completion
                // notifies and any later one returns. Callbacks are copied and cleared inside the
                // lock and called outside it.
                synchronized(OAIDHelper.lock) {
                    if (!request18.done) {
                        request18.done = true
                        // The field is cleared only while it still points at this request, so a
                        // newer request is left in place.
                        if (OAIDHelper.pendingRequest === request18) {
                            OAIDHelper.pendingRequest = null
                        }
                        callbacksToNotify = ArrayList(request18.callbacks)
                        request18.callbacks.clear()
                    } else {
                        return
                    }
                }
                // Cancels the pending timeout. The worker is interrupted unless this code is
                // running on it.
                OAIDHelper.mainHandler.removeCallbacks(request18.timeoutTask)
                val worker18 = request18.thread
                if (worker18 != null) {
                    if (worker18 !== Thread.currentThread()) worker18.interrupt()
                }
                for (cb18 in callbacksToNotify) {
                    cb18.onOAIDGetError(error18)
                }
            }
            20 -> {
                val fragment20 = target as ToolLibPhotoSelectFragment
                val maybeList20 = arg as ArrayList<*>?
                fragment20.selectedLiveData.postValue(maybeList20 ?: ArrayList<Any?>())
            }
            22 -> {
                val helper = target as PermissionRequester
                val activity2 = arg as Activity
                if (!helper.requesting || activity2.isFinishing || activity2.isDestroyed) return
                if (helper.popupWindow == null) {
                    helper.popupWindow = PermissionPopupWindow(activity2)
                }
                val popup2 = helper.popupWindow ?: return
                val msg = helper.message
                popup2.show(activity2, msg)
            }
            25 -> {
                val helper25 = target as PermissionRequester
                val activity25 = arg as Activity
                if (!helper25.requesting || activity25.isFinishing || activity25.isDestroyed) return
                if (helper25.popupWindow == null) {
                    helper25.popupWindow = PermissionPopupWindow(activity25)
                }
                val popup25 = helper25.popupWindow ?: return
                val msg25 = helper25.message
                popup25.show(activity25, msg25)
            }
        }
    }
}
