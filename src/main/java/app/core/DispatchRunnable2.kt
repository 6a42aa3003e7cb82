/*
 * A single Runnable that carries an untyped target, an untyped argument and an integer kind. On
 * run() it casts both to the types that kind expects and performs one action, such as caching a
 * reward ad, running a script in a web view, finishing a fingerprint session, delivering OAID
 * results or showing a permission popup. The caller must pair kind with matching target and arg
 * types, because a mismatch fails with a ClassCastException only when the runnable runs.
 */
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

class DispatchRunnable2(
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 10 holds the activity weakly, so a queued runnable does not keep it alive. The
            // ad is cached only if the activity is still present and neither finishing nor
            // destroyed, and runtime or linkage errors from the ad call are swallowed.
            10 -> {
                val weak = target as WeakReference<Activity>
                val unitId = arg as String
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
                val weak = arg as WeakReference<Activity>
                // weak.get() may be null, and it is passed on as is.
                Mode4WarmupController.handleRecoverySignal(signal, weak.get())
            }
            13 -> {
                val webView = target as JLWebView
                val script = arg as String
                // Passing a null callback discards the script's result value.
                webView.evaluateJavascript(script, null)
            }
            14 -> {
                val stripeProgressBar = target as StripeProgressBar
                val label = arg as String
                StripeProgressBar.updateLabel(stripeProgressBar, label)
            }
            15 -> {
                val collector = target as FingerprintCollector
                val latch = arg as IndexedLatch
                // Kind 15 completes the session at the latch's index with all native fingerprint
                // data. On any throwable, the throwable first goes to rethrowIfFatal, then the
                // session is completed with an empty string. The finally releases the latch even
                // if that path throws, and the early return keeps the release below from running a
                // second time, so the latch is released once on either path.
                try {
                    collector.completeSession(NativeBridge.collectAll(), latch.index)
                } catch (t: Throwable) {
                    try {
                        CompatUtils.rethrowIfFatal(t)
                        collector.completeSession("", latch.index)
                        JLLog.isWarnEnabled()
                    } finally {
                        collector.releaseLatch(latch)
                    }
                    return
                }
                collector.releaseLatch(latch)
            }
            16 -> {
                val getter = target as IGetter
                val exception = arg as Exception
                getter.onOAIDGetError(exception)
            }
            17 -> {
                val getter = target as IGetter
                val oaid = arg as String
                getter.onOAIDGetComplete(oaid)
            }
            18 -> {
                val request = target as OaidRequest
                val error = arg as Exception
                val callbacksToNotify: List<IGetter>
                // Checking and setting done under OAIDHelper.lock lets only one run deliver this
                // error per request; a later run returns without notifying anyone.
                synchronized(OAIDHelper.lock) {
                    if (!request.done) {
                        request.done = true
                        if (OAIDHelper.pendingRequest === request) {
                            OAIDHelper.pendingRequest = null
                        }
                        // The callbacks are copied and cleared while the lock is held, then
                        // invoked after it is released, so they run without holding
                        // OAIDHelper.lock.
                        callbacksToNotify = ArrayList(request.callbacks)
                        request.callbacks.clear()
                    } else {
                        return
                    }
                }
                // Cancels the pending timeout for this request. It then interrupts the worker
                // thread unless this code is running on that worker, which would only set its own
                // interrupt flag.
                OAIDHelper.mainHandler.removeCallbacks(request.timeoutTask)
                val worker = request.thread
                if (worker != null) {
                    if (worker !== Thread.currentThread()) worker.interrupt()
                }
                for (callback in callbacksToNotify) {
                    callback.onOAIDGetError(error)
                }
            }
            20 -> {
                val fragment = target as ToolLibPhotoSelectFragment
                // A null list is posted as an empty list, so observers never receive null from
                // this branch.
                val list = arg as ArrayList<*>?
                fragment.selectedLiveData.postValue(list ?: ArrayList<Any?>())
            }
            // Kinds 22 and 25 share this path. Nothing is shown unless a request is still in
            // progress and the activity is alive, and the popup window is created on first use and
            // then reused.
            22, 25 -> {
                val helper = target as PermissionRequester
                val activity = arg as Activity
                if (!helper.requesting || activity.isFinishing || activity.isDestroyed) return
                if (helper.popupWindow == null) {
                    helper.popupWindow = PermissionPopupWindow(activity)
                }
                val popup = helper.popupWindow ?: return
                val msg = helper.message
                popup.show(activity, msg)
            }
        }
    }
}
