// Piece of app/core/DispatchTask.kt: the secondary constructor and the branches of run()'s `when (opcode)` whose
// classes do not compile yet (other areas' classes, the com.jls OAID library's internals, and library internals
// with obfuscated names). Each goes back into DispatchTask.kt, with its imports, once it does. The last branch was the `else`.
// Its imports: android.app.Activity, android.content.Context, android.content.SharedPreferences, android.graphics.Bitmap, android.media.MediaPlayer, android.os.IBinder, android.os.Parcel, android.view.View, android.view.ViewGroup, androidx.core.app.ActivityCompat, com.garrilix.common.ad.Mode4WarmupController, com.garrilix.tool2.base.module.web.jsinterface.ToolDsMagnifierJsInterface, com.garrilix.tool2.base.module.web.jsinterface.ToolScanJsInterface, com.garrilix.tool2.base.module.web.jsinterface.ToolScanSavePhotoTask, com.garrilix.wrapper.ad.interstitialfull.CacheLoadJob, com.garrilix.wrapper.ad.interstitialfull.InterFullAdManager, com.prilarix.sdk.http.CronetEngineManager, com.prilarix.sdk.response.JlNet, com.jls.oaid.IGetter, com.jls.oaid.OAIDException, com.jls.oaid.OAIDHelper, com.jls.oaid.OAIDLog, com.daltalin.gm.util.InstalledAppsManager.AppListAccessMode, com.luck.picture.libTool.SelectorMainFragment, com.luck.picture.libTool.entity.LocalMedia, com.netease.nis.captcha.h, com.sigmob.sdk.base.utils.w, com.sigmob.sdk.base.views.c, com.sigmob.sdk.videoAd.j, java.util.concurrent.CountDownLatch, java.util.concurrent.TimeUnit, org.chromium.base.Callback, org.chromium.base.ContextUtils, org.chromium.net.CronetEngine, org.json.JSONObject, wendu.dsbridge.CompletionHandler.
    constructor(map: JSONObject, scope: ToolDsMagnifierJsInterface) :
        this(scope, map as Any?, 1)

            /**
             * The instance goes in as the first argument of a static helper on its own class, with
             * the handler cast to CompletionHandler<String>.
             */
            0 -> ToolDsMagnifierJsInterface.completeCall(
                target as ToolDsMagnifierJsInterface,
                payload as CompletionHandler<String>,
            )

            /**
             * The secondary constructor builds this opcode, with the interface as target and the
             * JSON map as payload; handleRequest takes them in the reverse order.
             */
            1 -> ToolDsMagnifierJsInterface.handleRequest(
                payload as JSONObject,
                target as ToolDsMagnifierJsInterface,
            )

            2 -> ToolScanSavePhotoTask.saveBitmap(
                target as ToolScanJsInterface,
                payload as Bitmap,
            )

            /**
             * Continues only when the holder is enabled and the Activity is neither finishing nor
             * destroyed; every other case returns before any view work.
             */
            3 -> {
                val holder = target as PermissionRationale
                val activity = payload as Activity
                if (holder.enabled && !activity.isFinishing) {
                    if (activity.isDestroyed) return
                } else {
                    return
                }
                // The ActivityAdView is created once per holder and cached in holder.adView, so
                // later runs reuse it.
                val adView = holder.adView ?: ActivityAdView(activity).also {
                    holder.adView = it
                }
                adView?.attachTo(activity, holder.placement)
            }

            /**
             * Mirrors the reward-cache failure branch: a String key, the cached job and the fixed
             * code 6.
             */
            4 -> InterFullAdManager.releaseCacheJob(
                target as String,
                payload as CacheLoadJob,
                6,
            )


            /**
             * The callback casts check only that the payload is a function; its parameter and
             * return types are not verified at run time.
             */
            9 -> JlNet.queryBatch(target as List<Nothing>, payload as (Any?) -> Nothing)
            10 -> JlNet.query(target as String, payload as (Any?) -> Nothing)
            11 -> OAIDHelper.ಲ(target as IGetter, payload as String)
            12 -> {
                // Honor OAID: register a callback over the binder and wait up to 5s for the answer
                val service = target as HonorOaidRequest
                // A null binder leaves proxy null, which throws OAIDException into the catch and
                // ends as a reported error.
                val binder = payload as IBinder?

                var proxy: OaidServiceProxy? = null
                // Outcomes live outside the try so the decision after the finally can read both
                // the results and any failure.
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
                    // Single-slot arrays and the latch are shared with the callback, letting it
                    // store results that this thread reads once await returns; untouched slots
                    // keep null, false and -1.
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

                    // Both parcels come from the pool and are recycled in the finally even if
                    // transact throws.
                    val request = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        // An AIDL stub checks this descriptor before reading the callback binder
                        // that follows; flag 0 makes transact wait for the reply, and
                        // readException rethrows any exception the remote wrote into it.
                        request.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService")
                        request.writeStrongBinder(honorCallback)
                        proxy.remote.transact(1, request, reply, 0)
                        reply.readException()
                    } finally {
                        request.recycle()
                        reply.recycle()
                    }
                    // Set only after the transaction returned without an exception.
                    registered = true

                    // await returns false once 5000 ms pass without the latch reaching zero; the
                    // slots are read either way.
                    completed = latch.await(5_000L, TimeUnit.MILLISECONDS)
                    oaid = oaidResult[0]
                    limited = advertisingRestricted[0]
                    successCode = resultCode[0]
                } catch (failure: Throwable) {
                    waitFailure = failure
                } finally {
                    // Throwing InterruptedException clears the thread's interrupt flag, so it is
                    // set again for callers up the stack.
                    if (waitFailure is InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                    // Runs only after a successful transaction; anything registerCallback throws
                    // is dropped so it cannot replace the outcome chosen below.
                    if (registered && proxy != null && waitCallback != null) {
                        try {
                            proxy.registerCallback(waitCallback)
                        } catch (ignored: Throwable) {
                        }
                    }
                }

                when {
                    // Precedence: a caught failure is reported first, then a timeout, and only a
                    // completed wait reaches the result checks.
                    waitFailure != null ->
                        service.reportError(
                            "Honor IOAIDCallBack exception: " + waitFailure.message
                        )

                    !completed ->
                        service.reportError("Honor IOAIDCallBack timeout after 5000ms")

                    else -> {
                        // The completed flag is shared with the timeout path; compareAndSet(false,
                        // true) lets only the first finisher deliver, and that one removes the
                        // pending timeout from ErrorSink.handler and clears it.
                        val oneTime = service.completed
                        val timeoutTask = service.timeoutTask
                        when {
                            // A restricted result fails even when an OAID arrived, by running an
                            // opcode-13 task inline, which calls listener.onOAIDGetError.
                            limited -> {
                                val failureTask = DispatchTask(
                                    service,
                                    OAIDException(
                                        "User has disabled advertising identifier",
                                    ),
                                    13,
                                )
                                if (oneTime.compareAndSet(false, true)) {
                                    ErrorSink.handler.removeCallbacks(timeoutTask)
                                    service.clearTimeout()
                                    failureTask.run()
                                }
                            }

                            // Anything else is reported with its code: a null OAID with code 0
                            // gives "Honor IOAIDCallBack returned null OAID, code=0", while an
                            // empty one says empty instead.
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

            /**
             * Target is the HonorOaidRequest built into the opcode-13 task above.
             */
            13 -> (target as HonorOaidRequest).let { service ->
                service.listener.onOAIDGetError(payload as Exception)
            }

            14 -> (target as ErrorSink).reportOaid(payload as IGetter)
            15 -> (target as OaidRequestHandler).dispatchOaid(payload as IGetter)

            /**
             * The item is added at index 0 of ଯ, yet the insert is notified at index 1 when ಲ is
             * true and at 0 otherwise; the range change then runs from that index for ଯ's new
             * size.
             */
            18 -> {
                val fragment = target as SelectorMainFragment
                val wrap = payload as LocalMedia
                fragment.ߞ().ଯ.add(0, wrap)
                fragment.պ(wrap, false)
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

            27 -> (target as OaidAsyncHandler).handleAsync(payload as com.garrilix.fingerprint.oaid.IGetter)
            /**
             * The payload passes uncast; any opcode without its own branch falls to the last one,
             * which casts target to Context and payload to SharedPreferences.
             */
            28 -> Callback.ᆺ(target as Callback<Any?>, payload)
            else -> ContextUtils.ᆺ(target as Context, payload as SharedPreferences)
