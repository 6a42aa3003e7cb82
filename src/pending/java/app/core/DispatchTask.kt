package app.core

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.IBinder
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import com.garrilix.common.ad.Mode4WarmupController
import com.garrilix.tool2.base.module.web.jsinterface.ToolDsMagnifierJsInterface
import com.garrilix.tool2.base.module.web.jsinterface.ToolScanJsInterface
import com.garrilix.tool2.base.module.web.jsinterface.ToolScanSavePhotoTask
import com.garrilix.wrapper.ad.interstitialfull.CacheLoadJob
import com.garrilix.wrapper.ad.interstitialfull.InterFullAdManager
import com.garrilix.wrapper.ad.reward.RewardAdCache
import com.garrilix.wrapper.ad.reward.ShowTask
import com.garrilix.wrapper.ad.splash.SplashAdManager
import com.prilarix.sdk.http.CronetEngineManager
import com.prilarix.sdk.response.JlNet
import com.jls.oaid.IGetter
import com.jls.oaid.OAIDException
import com.jls.oaid.OAIDHelper
import com.jls.oaid.OAIDLog
import com.daltalin.gm.util.InstalledAppsManager.AppListAccessMode
import com.daltalin.gm.viewmodel.manager.GMAdManager
import com.daltalin.gm.viewmodel.manager.GMSystemManager
import com.luck.picture.libTool.SelectorMainFragment
import com.luck.picture.libTool.entity.LocalMedia
import com.netease.nis.captcha.h
import com.sigmob.sdk.base.utils.w
import com.sigmob.sdk.base.views.c
import com.sigmob.sdk.videoAd.j
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.chromium.base.Callback
import org.chromium.base.ContextUtils
import org.chromium.net.CronetEngine
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

/**
 * One Runnable for many posted jobs: opcode selects the branch, and target and payload must have
 * the types that branch casts to, or run throws ClassCastException.
 */
class DispatchTask(
    val target: Any?,
    val payload: Any?,
    val opcode: Int,
) : Runnable {
    /**
     * Argument order is swapped on purpose: scope becomes target and map becomes payload, giving
     * opcode 1.
     */
    constructor(map: JSONObject, scope: ToolDsMagnifierJsInterface) :
        this(scope, map as Any?, 1)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            0 -> ToolDsMagnifierJsInterface.completeCall(
                target as ToolDsMagnifierJsInterface,
                payload as CompletionHandler<String>,
            )

            1 -> ToolDsMagnifierJsInterface.handleRequest(
                payload as JSONObject,
                target as ToolDsMagnifierJsInterface,
            )

            2 -> ToolScanSavePhotoTask.saveBitmap(
                target as ToolScanJsInterface,
                payload as Bitmap,
            )

            3 -> {
                val holder = target as PermissionRationale
                val activity = payload as Activity
                // Nothing is attached when the holder is disabled or the activity is finishing or
                // destroyed.
                if (holder.enabled && !activity.isFinishing) {
                    if (activity.isDestroyed) return
                } else {
                    return
                }
                // The view is created once and cached on the holder, so later runs reuse it.
                val adView = holder.adView ?: ActivityAdView(activity).also {
                    holder.adView = it
                }
                adView?.attachTo(activity, holder.placement)
            }

            4 -> InterFullAdManager.releaseCacheJob(
                target as String,
                payload as CacheLoadJob,
                6,
            )

            5 -> RewardAdCache.failShow(
                target as String,
                payload as ShowTask,
                6,
            )

            6 -> SplashAdManager.splashTokens.remove(target as String, payload)
            7 -> CronetEngineManager.onCreate(target as List<Nothing>, payload as CronetEngine)
            8 -> {
                val resolver = target as HttpDnsResolver
                val domain = payload as String

                try {
                    val record = resolver.fetchRecord(domain)
                    // A record with no addresses counts as a failure and is not saved.
                    if (record != null && record.addresses.isNotEmpty()) {
                        resolver.saveRecord(record)
                        resolver.registerSuccess()
                        record.addresses.toString()
                    } else {
                        resolver.registerFailure()
                    }
                } catch (e: Exception) {
                    e.message
                    e.message
                    resolver.registerFailure()
                } finally {
                    // Always runs, so the domain leaves refreshing even after an exception and a
                    // later refresh can start.
                    resolver.refreshing.remove(domain)
                }
            }

            9 -> JlNet.queryBatch(target as List<Nothing>, payload as (Any?) -> Nothing)
            10 -> JlNet.query(target as String, payload as (Any?) -> Nothing)
            11 -> OAIDHelper.ಲ(target as IGetter, payload as String)
            12 -> {
                // Honor OAID: register a callback over the binder and wait up to 5s for the answer
                val service = target as HonorOaidRequest
                val binder = payload as IBinder?

                var proxy: OaidServiceProxy? = null
                var oaid: String? = null
                var limited = false
                var successCode = -1
                var waitFailure: Throwable? = null
                var registered = false
                var waitCallback: HonorOaidCallback? = null
                var completed = false

                try {
                    proxy = binder?.let { OaidServiceProxy(it) }
                    if (proxy == null) {
                        throw OAIDException("Honor IOAIDService proxy is null")
                    }

                    val latch = CountDownLatch(1)
                    // Single-element arrays give the callback somewhere to write its results,
                    // which are read back here after the wait.
                    val oaidResult = arrayOfNulls<String>(1)
                    val advertisingRestricted = booleanArrayOf(false)
                    val resultCode = intArrayOf(-1)
                    val honorCallback = HonorOaidCallback(
                        resultCode = resultCode,
                        advertisingRestricted = advertisingRestricted,
                        oaid = oaidResult,
                        latch = latch,
                    )
                    waitCallback = honorCallback

                    val request = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        // The remote side reads this interface token before the callback binder,
                        // so the write order must match.
                        request.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService")
                        request.writeStrongBinder(honorCallback)
                        proxy.remote.transact(1, request, reply, 0)
                        // Rethrows an exception sent back by the remote side, so registered stays
                        // false when the call fails.
                        reply.readException()
                    } finally {
                        request.recycle()
                        reply.recycle()
                    }
                    // Set only after transact returns, so the finally block acts only on a
                    // callback that was actually sent.
                    registered = true

                    // Returns false after 5000 ms without a countdown; the values read below then
                    // stay at their defaults of null, false and -1.
                    completed = latch.await(5_000L, TimeUnit.MILLISECONDS)
                    oaid = oaidResult[0]
                    limited = advertisingRestricted[0]
                    successCode = resultCode[0]
                } catch (failure: Throwable) {
                    waitFailure = failure
                } finally {
                    // Catching Throwable clears the interrupt, so the flag is set again for code
                    // further up the stack.
                    if (waitFailure is InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                    // Errors here are swallowed so they cannot replace the outcome decided below.
                    if (registered && proxy != null && waitCallback != null) {
                        try {
                            proxy.registerCallback(waitCallback)
                        } catch (ignored: Throwable) {
                        }
                    }
                }

                when {
                    // Order matters: a thrown failure is reported before a timeout, and a timeout
                    // before any result.
                    waitFailure != null ->
                        service.reportError(
                            "Honor IOAIDCallBack exception: " + waitFailure.message
                        )

                    !completed ->
                        service.reportError("Honor IOAIDCallBack timeout after 5000ms")

                    else -> {
                        val oneTime = service.completed
                        val timeoutTask = service.timeoutTask
                        when {
                            limited -> {
                                // The restriction is passed on as an error through opcode 13, the
                                // same path other OAID errors take.
                                val failureTask = DispatchTask(
                                    service,
                                    OAIDException(
                                        "User has disabled advertising identifier",
                                    ),
                                    13,
                                )
                                // Only the first caller to flip completed reports anything, and
                                // the pending timeout task is cancelled so it cannot report a
                                // second outcome.
                                if (oneTime.compareAndSet(false, true)) {
                                    ErrorSink.handler.removeCallbacks(timeoutTask)
                                    service.clearTimeout()
                                    failureTask.run()
                                }
                            }

                            // An empty OAID is treated like null and reported as an error together
                            // with the result code.
                            oaid?.isNotEmpty() == true -> {
                                OAIDLog.print("Honor OAID from IOAIDCallBack: $oaid")
                                if (oneTime.compareAndSet(false, true)) {
                                    ErrorSink.handler.removeCallbacks(timeoutTask)
                                    service.clearTimeout()
                                    service.listener.onOAIDGetComplete(oaid)
                                }
                            }

                            else ->
                                service.reportError(
                                    "Honor IOAIDCallBack returned " +
                                        (if (oaid == null) "null" else "empty") +
                                        " OAID, code=$successCode"
                                )
                        }
                    }
                }
            }

            13 -> (target as HonorOaidRequest).let { service ->
                service.listener.onOAIDGetError(payload as Exception)
            }

            14 -> (target as ErrorSink).reportOaid(payload as IGetter)
            15 -> (target as OaidRequestHandler).dispatchOaid(payload as IGetter)
            16 -> {
                val activity = target as Activity
                val manager = payload as GMAdManager
                // When the activity is already gone, initialized goes back to false so a later
                // attempt can start again.
                if (activity.isFinishing || activity.isDestroyed) {
                    manager.initialized.set(false)
                    GMAdManager.reportStatus(2, 6L)
                } else {
                    Mode4WarmupController.startAutoInit(activity)
                }
            }

            17 -> (target as GMSystemManager).checkAppListPermission(payload as String?)

            18 -> {
                val fragment = target as SelectorMainFragment
                val wrap = payload as LocalMedia
                fragment.ߞ().ଯ.add(0, wrap)
                fragment.պ(wrap, false)
                // The adapter position is one higher than the list index when ಲ is set; the range
                // change runs from there to the list size.
                val insertIndex = if (fragment.ߞ().ಲ) 1 else 0
                fragment.ߞ().notifyItemInserted(insertIndex)
                fragment.ߞ().notifyItemRangeChanged(insertIndex, fragment.ߞ().ଯ.size)
            }

            19 -> h.ଯ(target as h, payload as String)
            20 -> w.ᆺ(target as ViewGroup, payload as View)
            21 -> c.ᆺ(target as c, payload as String)
            22 -> com.sigmob.sdk.mraid.h.ة(target as com.sigmob.sdk.mraid.h, payload as Context)
            23 -> j.ሑ(target as j, payload as Bitmap)
            24 -> com.sigmob.sdk.videoplayer.j.ಲ(
                target as com.sigmob.sdk.videoplayer.j,
                payload as MediaPlayer,
            )

            25 -> (target as OaidHost).deliverOaid(payload as com.garrilix.fingerprint.oaid.IGetter)
            26 -> (target as HonorOaidConnection).let { connection ->
                connection.getter.onOAIDGetError(payload as Exception)
            }

            27 -> (target as OaidAsyncHandler).handleAsync(payload as com.garrilix.fingerprint.oaid.IGetter)
            28 -> Callback.ᆺ(target as Callback<Any?>, payload)
            else -> ContextUtils.ᆺ(target as Context, payload as SharedPreferences)
        }
    }
}
