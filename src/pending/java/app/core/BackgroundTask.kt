/*
 * A Runnable that multiplexes many unrelated jobs behind one integer kind, with three untyped
 * slots: target, data and extra. What each slot holds and how it is cast differs per kind. run
 * dispatches on kind to one of these jobs: ad-slot loads followed by a report, a payment call,
 * JavaScript evaluation, a warning dialog, a zip download, an activity launch, an encrypted JSON
 * POST, view positioning, camera flash and facing changes, a task-executor step, or, for any other
 * kind, a message sequence on u629.ҟ. The kind is fixed at construction, and the slots must hold
 * the types that branch casts to, or run throws ClassCastException.
 */
package app.core

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.hardware.camera2.CameraAccessException
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.alipay.sdk.app.PayTask
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet
import com.google.android.gms.tasks.Task
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.engine.orchestrator.CameraState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import top.zibin.luban.u629

class BackgroundTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val data: Any?,
    @JvmField val extra: Any?
) : Runnable {

    /**
     * The Int comes last here but becomes kind, with ctx going to extra and txt to data. For
     * example, BackgroundTask(loader, ctx, slot, 1) builds kind 1 with target=loader, data=slot
     * and extra=ctx.
     */
    constructor(ta: Any?, ctx: Context?, txt: Any?, dur: Int) : this(dur, ta, txt, ctx)

    /**
     * Always builds kind 8, with tk as target, ifp as data and evt as extra, matching the casts in
     * that branch.
     */
    constructor(ifp: String?, evt: JSONObject?, tk: String?) : this(8, tk, ifp, evt)

    /**
     * Nothing is returned. Failures are either caught and logged inside a branch or propagate out
     * of run to whichever thread executes it.
     */
    override fun run() {
        when (kind) {
            // Kinds 0 to 2 load an ad slot using the loader in target, the slot values in data and
            // a Context in extra, then report the class name. Kind 1 passes the application
            // context and casts extra as non-null, so a null Context throws there.
            0 -> {
                (target as GdtAdLoader).load(data as MediationAdSlotValueSet?, extra as Context?)
                EventReporter2.report(BackgroundTask::class.java.name, extra as Context?)
            }
            1 -> {
                (target as AdSlotLoader).load((extra as Context).applicationContext, data as MediationAdSlotValueSet?)
                EventReporter2.report(BackgroundTask::class.java.name, (extra as Context).applicationContext)
            }
            2 -> {
                (target as KsAdLoader).load(extra as Context?, data as MediationAdSlotValueSet?)
                EventReporter2.report(BackgroundTask::class.java.name, extra as Context?)
            }
            3 -> {
                // Hands the three slots unchanged to PayTask.a.
                PayTask.a(target as PayTask?, data as AuthCallback?, extra as String?)
            }
            4 -> {
                (data as WebView).evaluateJavascript(extra as String?, JsResultCallback())
            }
            5 -> {
                // Kind 5 builds a warning dialog on the Activity in data. Its negative button
                // reports clicks to WebDialogClickListener with this task and 0.
                val onClosedListener = WebDialogClickListener(this, 0)
                val activity = data as Activity?
                val builder = AlertDialog.Builder(activity)
                val exitBtnStr = "确定"
                if (!TextUtils.isEmpty(exitBtnStr)) {
                    builder.setNegativeButton("确定", onClosedListener)
                }
                builder.setTitle("安全警告")
                builder.setMessage("安全连接证书校验无效，将无法保证访问数据的安全性，请安装支付宝后重试。")
                val dialog = builder.create()
                // Touching outside does not close the dialog, and key events go to
                // DialogKeyListener2, leaving the button as the way out.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setOnKeyListener(DialogKeyListener2())
                // show can throw, for example when the window token is no longer valid. The
                // throwable is caught and its stack trace is written to a string, so the failure
                // does not escape run.
                try {
                    dialog.show()
                } catch (ee: Throwable) {
                    DeviceUtils.formatLogTag("mspl", "showDialog ")
                    val sw = StringWriter()
                    val pw = PrintWriter(sw)
                    ee.printStackTrace(pw)
                    sw.toString()
                }
            }
            6 -> {
                // Kind 6: target is the DownloadState giving the directory, data is the
                // DownloadRequest with the URL, and extra is the HostController called on success.
                val st = target as DownloadState
                val dirPath = st.path
                val dir = File(dirPath)
                // The directory is wiped and recreated, so downloading.zip is written into an
                // empty folder.
                if (dir.exists()) {
                    DeviceUtils2.deleteRecursively(dirPath)
                }
                dir.mkdir()
                val url = (data as DownloadRequest).url
                val zipPath = StringUtils2.joinPath(StringBuilder(), st.path, "/downloading.zip")
                val ctrl = extra as HostController
                var conn: HttpURLConnection? = null
                try {
                    val u = URL(url)
                    conn = u.openConnection() as HttpURLConnection
                    conn.connect()
                    val code = conn.responseCode
                    // Any status other than 200, including other 2xx codes, becomes an IOException
                    // and is handled by the same catch as network errors.
                    if (code != 200) {
                        val msg = "Server returned HTTP " + conn.responseCode
                        conn.errorStream?.close()
                        throw IOException(msg)
                    }
                    conn.contentLength
                    val outFile = File(zipPath)
                    if (outFile.exists()) {
                        outFile.delete()
                    }
                    conn.inputStream.use { input ->
                        FileOutputStream(outFile).use { output ->
                            val buffer = ByteArray(4096)
                            // Copies in 4096-byte chunks until read returns -1. A 10000-byte body
                            // takes reads of 4096, 4096 and 1808 bytes.
                            while (true) {
                                val bytesRead = input.read(buffer)
                                if (bytesRead == -1) {
                                    break
                                }
                                output.write(buffer, 0, bytesRead)
                            }
                            // Runs after the last byte is written, while the file stream is still
                            // open, before use closes it.
                            ctrl.checkAndUpdateLocalData()
                        }
                    }
                } catch (ex: Throwable) {
                    // On any failure, including a non-200 status, the downloading flag is cleared
                    // on ctrl.secondary, not on st.
                    DeviceUtils.logStackTrace(ex)
                    (ctrl.secondary as DownloadState).downloading = false
                } finally {
                    conn?.disconnect()
                }
            }
            7 -> {
                try {
                    // Kind 7: the Activity in state is preferred. If it is null, the error is
                    // reported and the Context from state.info is used; if that is null too,
                    // nothing is started.
                    val state = target as SchemeLaunchState
                    val activity = state.activity
                    val intent = data as Intent?
                    if (activity != null) {
                        activity.startActivity(intent)
                    } else {
                        ErrorReporter.reportError(state.info, "biz", "ErrActNull2", "")
                        val ctx = state.info.context
                        if (ctx != null) {
                            ctx.startActivity(intent)
                        }
                    }
                } catch (t: Throwable) {
                    val state = target as SchemeLaunchState
                    ErrorReporter.reportException(state.info, "biz", "ErrActEx2", t)
                    FileHasher.reportFailure(state.activity, state.info, "startActivityEx")
                    // Setting status before notify means any thread woken from waiting on extra
                    // reads scheme_failed. The notify must happen inside a synchronized block on
                    // the same object, or it throws IllegalMonitorStateException.
                    synchronized(extra!!) {
                        try {
                            state.status = "scheme_failed"
                            (extra as java.lang.Object).notify()
                        } catch (inner: Throwable) {
                            ErrorReporter.reportException(state.info, "biz", "BSAResultEx", inner)
                        }
                    }
                }
            }
            8 -> {
                // Kind 8: data is ifp, extra is the event JSON, and target is the token tk passed
                // to EncryptUtils.encryptBody.
                val ifp = data as String
                val evt = extra as JSONObject
                val tk = target as String
                val endpoint = "https://analytics.oceanengine.com/sdk/app/"
                var conn: HttpURLConnection? = null
                var os: OutputStream? = null
                var inStream: InputStream? = null
                try {
                    val u = URL(endpoint)
                    conn = u.openConnection() as HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.useCaches = false
                    // Connecting and reading each time out after 5000 ms, bounding how long the
                    // executing thread can block.
                    conn.connectTimeout = 5000
                    conn.readTimeout = 5000
                    conn.setRequestProperty("enable-encrypt", "1")
                    conn.setRequestProperty("Content-Type", "application/json")
                    conn.doOutput = true
                    conn.doInput = true
                    conn.connect()
                    os = conn.outputStream
                    // The body is the encrypted form of evt, encoded with CharsetHolder.charset
                    // and sent with the enable-encrypt header set to 1.
                    val encrypted = EncryptUtils.encryptBody(tk, evt)
                    val bytes = encrypted.toString().toByteArray(CharsetHolder.charset)
                    os.write(bytes)
                    os.close()
                    inStream = conn.inputStream
                    // The whole response is read and parsed as JSON. A non-JSON reply throws
                    // JSONException, which is an Exception, and lands in the catch.
                    val resStr = String(StatStore.readBytes(inStream), CharsetHolder.charset)
                    val resJson = JSONObject(resStr)
                    inStream.close()
                    val respCode = conn.responseCode
                    val lid = conn.getHeaderField("X-Tt-Logid")
                    val respMsg = "post: response: " + respCode + "\t" + conn.getHeaderField("X-Tt-Logid")
                    val logEnabled = ConvertLogger.logConfig.enabled
                } catch (e: Exception) {
                    if (conn != null) {
                        try {
                            conn.getHeaderField("X-Tt-Logid")
                        } catch (e2: Exception) {
                        }
                    }
                    val errMsg = "request error" + e.message
                    val logEnabled = ConvertLogger.logConfig.enabled
                } finally {
                    // The streams may already be closed above; closing them here covers paths
                    // where an exception skipped those calls.
                    conn?.disconnect()
                    os?.close()
                    inStream?.close()
                }
            }
            9 -> {
                // Kind 9 centres the view layout.ة[1] on the PointF in data by subtracting half
                // its width and height. A 100x40 view at (300, 200) gets translation (250, 180).
                val holder = target as MarkerHolder
                val layout = holder.controller.layout
                val point = data as PointF
                val iconView = layout.ة[1] as View?
                if (iconView != null) {
                    iconView.clearAnimation()
                    val xi = (point.x - iconView.width / 2).toInt()
                    val yi = (point.y - iconView.height / 2).toInt()
                    iconView.translationX = xi.toFloat()
                    iconView.translationY = yi.toFloat()
                }
                for (listener in (holder.controller.listeners as CopyOnWriteArrayList<MarkerListener>)) {
                    listener!!
                }
            }
            10 -> {
                // Kind 10: applyFlash writes the Flash from data into the request builder and
                // reports whether anything changed.
                val s = target as CameraSession
                val b = s.requestBuilder
                val pending = data as Flash?
                val changed = s.applyFlash(b, pending)
                // In PREVIEW, the flash is first forced OFF and one capture is issued with that
                // request. Then flashMode is set to the Flash in extra and the preview is
                // refreshed. Outside PREVIEW, the preview is refreshed only when applyFlash
                // reported a change.
                if (s.engine.state == CameraState.PREVIEW) {
                    s.flashMode = Flash.OFF
                    s.applyFlash(s.requestBuilder, pending)
                    try {
                        s.captureSession.capture(s.requestBuilder.build(), null, null)
                    } catch (e: CameraAccessException) {
                        // CameraAccessException is rethrown as the type produced by
                        // CameraSession.toCameraException.
                        throw CameraSession.toCameraException(e)
                    }
                    s.flashMode = extra as Flash?
                    s.applyFlash(s.requestBuilder, pending)
                    s.updatePreview()
                } else if (changed) {
                    s.updatePreview()
                }
            }
            11 -> {
                // Kind 11: a Facing that isFacingSupported accepts restarts the session; otherwise
                // extra is stored as pendingFacing.
                val cc = target as CameraController
                val newFacing = data as Facing?
                if (cc.isFacingSupported(newFacing)) {
                    cc.restartSession()
                } else {
                    cc.pendingFacing = extra as Facing?
                }
            }
            12 -> {
                // Kind 12 logs the upper-cased request name, calls req.callable to obtain a Task,
                // and routes its completion to HostWrapper(this).
                val te = target as TaskExecutor
                val req = data as TaskRequest
                try {
                    val namePrefix = req.name.uppercase(Locale.getDefault())
                    val args1 = arrayOf<Any?>(namePrefix, "- Executing.")
                    TaskLogger.log(1, args1)
                    val task = req.callable.call() as Task<Any?>
                    val handler = extra as MainThreadHandler
                    val listener = HostWrapper(this)
                    // A task that is already complete is delivered at once: inline when already on
                    // handler.thread, otherwise posted to handler.handler, so its callback runs on
                    // that thread.
                    if (task.isComplete) {
                        val r = CompleteRunnable(listener, task)
                        if (Thread.currentThread() == handler.thread) {
                            r.run()
                        } else {
                            handler.handler.post(r)
                        }
                    } else {
                        task.addOnCompleteListener(handler.executor, listener)
                    }
                } catch (ex: Exception) {
                    val prefix2 = req.name.uppercase(Locale.getDefault())
                    val args = arrayOf<Any?>(prefix2, "- Finished with ERROR.", ex)
                    TaskLogger.log(1, args)
                    if (req.notifyOnError) {
                        val tagName = (te.config as TaskConfig).logTag
                        ErrorReporter2.report(tagName, ex, false)
                    }
                    req.completion.trySetException(ex)
                    synchronized(te.lock) {
                        TaskExecutor.finishTask(te, req)
                    }
                }
            }
            13 -> {
                // Kinds 13 to 18 each load through a different loader in target, with slot values
                // in data, then report through AdReporter. Kinds 13, 14, 17 and 18 cast extra to a
                // non-null Context and report its application context; 15 and 16 report extra as
                // given. Only 13 and 14 pass a Context to load.
                val ksSlotLoader = target as KsSlotLoader
                val context13 = extra as Context
                ksSlotLoader.load(context13.applicationContext, data as com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet?)
                AdReporter.report(BackgroundTask::class.java.name, context13.applicationContext)
            }
            14 -> {
                val rewardLoader = target as KsRewardLoader
                val context14 = extra as Context
                rewardLoader.load(context14.applicationContext, data as com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet?)
                AdReporter.report(BackgroundTask::class.java.name, context14.applicationContext)
            }
            15 -> {
                val splashLoader = target as KsSplashLoader
                val context15 = extra as Context?
                splashLoader.load(data as com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet?)
                AdReporter.report(BackgroundTask::class.java.name, context15)
            }
            16 -> {
                val feedLoader = target as KsFeedLoader
                val context16 = extra as Context?
                feedLoader.load(data as com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet?)
                AdReporter.report(BackgroundTask::class.java.name, context16)
            }
            17 -> {
                val drawLoader = target as KsDrawLoader
                val context17 = extra as Context
                drawLoader.load(data as com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet?)
                AdReporter.report(BackgroundTask::class.java.name, context17.applicationContext)
            }
            18 -> {
                val nativeLoader = target as KsNativeLoader
                val context18 = extra as Context
                nativeLoader.load(data as com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet?)
                AdReporter.report(BackgroundTask::class.java.name, context18.applicationContext)
            }
            else -> {
                // For any other kind, message 1 is sent on comp.ҟ, then u629.ᆺ runs with extra and
                // data. On success, message 0 carries the result; an IOException is sent as
                // message 2. Other exceptions escape run without a follow-up message.
                val comp = target as u629
                try {
                    comp.ҟ.sendMessage(comp.ҟ.obtainMessage(1))
                    val result = u629.ᆺ(
                        comp,
                        extra as Context?,
                        data as DataSource?
                    )
                    comp.ҟ.sendMessage(comp.ҟ.obtainMessage(0, result))
                } catch (e: IOException) {
                    comp.ҟ.sendMessage(comp.ҟ.obtainMessage(2, e))
                }
            }
        }
    }
}
