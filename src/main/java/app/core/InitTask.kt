/*
 * Runs one numbered start-up step per instance, chosen by step, so single steps can be posted to
 * handlers and executors. Step 1 drives the chain: it runs steps 3 and 4 inline, schedules step 5
 * three seconds later, posts step 6 and then shuts the app executor down. Steps 5 and 7 only wrap
 * steps 9 and 8 and swallow their runtime and linkage errors. Step 4 queues two InitRunnable jobs
 * on the shared IO executor; these jobs and every fallback report share one lock object and three
 * boolean flags.
 */
package app.core

import android.os.SystemClock
import androidx.arch.core.executor.ArchTaskExecutor
import com.garrilix.common.app.JlApp
import com.garrilix.common.fingerprint.FingerprintUtils
import com.garrilix.fingerprint.log.JLLog
import com.jls.oaid.OAIDLog
import com.netease.htprotect.HTProtect
import com.netease.htprotect.HTProtectConfig
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import kotlin.jvm.internal.Ref

class InitTask(
    val app: JlApp,
    val step: Int
) : Runnable {
    override fun run() {
        // Steps 10, 11 and any number not listed all end in startServices.
        when (step) {
            0 -> {
                JlApp.debug
                // Step 0 only hands over to dispatch with code 2 and no argument.
                app.dispatch(2, null)
            }

            1 -> {
                val executor = app.executor
                try {
                    // Failures of the individual SDK steps must not stop the rest of the start-up.
                    try {
                        InitTask(app, 3).run()
                    } catch (e: RuntimeException) {
                    } catch (e: LinkageError) {
                    }
                    try {
                        InitTask(app, 4).run()
                    } catch (e: RuntimeException) {
                    } catch (e: LinkageError) {
                    }
                    // Step 5, and through it the fingerprint step 9, runs 3000 ms later on the
                    // app's handler.
                    app.handler.postDelayed(InitTask(app, 5), 3000L)
                    app.postTask(InitTask(app, 6))
                } finally {
                    // Shut down in finally, so this happens even if scheduling steps 5 or 6
                    // throws.
                    executor.shutdown()
                }
            }

            2 -> app.finishInit()

            3 -> {
                JlApp.debug
                UMConfigure.submitPolicyGrantResult(JlApp.instance, true)
                UMConfigure.setLogEnabled(false)
                UMConfigure.preInit(app, "YOUR_UMENG_APP_KEY", JlApp.instance.channel)
                // Full init and the manual page mode run only in the main process; preInit runs in
                // every process.
                if (UMUtils.isMainProgress(app)) {
                    UMConfigure.init(app, "YOUR_UMENG_APP_KEY", JlApp.instance.channel, 1, "")
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
                }
            }

            4 -> {
                JlApp.debug
                InitReporter.app = app
                OAIDLog.setDebug(false)

                val handler = HtpCallbackHandler(app)
                // The lock object and the three flags are handed to both jobs and to every report
                // call below, so they all record one shared outcome.
                val condition = Any()
                val finished = Ref.BooleanRef()
                val success = Ref.BooleanRef()
                val countedFail = Ref.BooleanRef()
                val initStart = SystemClock.elapsedRealtime()
                val itemStart = SystemClock.elapsedRealtime()
                val executor = ArchTaskExecutor.getIOThreadExecutor()

                // A rejected or failed submission is reported right away with code 4, a recoverable OOM with code 5.
                try {
                    executor.execute(InitRunnable(condition, initStart, itemStart, handler, finished, success, countedFail, 0))
                } catch (e: RuntimeException) {
                    InitReporter.report(4, initStart, itemStart, handler, condition, null, "jl", finished, success, countedFail, true)
                } catch (e: OutOfMemoryError) {
                    // Only an OOM that OomGuard judges recoverable becomes a report with code 5;
                    // any other is rethrown.
                    if (!OomGuard.isRecoverable(e)) {
                        throw e
                    }
                    InitReporter.report(5, initStart, itemStart, handler, condition, null, "jl", finished, success, countedFail, true)
                }

                try {
                    // Job index 1 is reported under "umeng" with a final false argument, while
                    // index 0 above uses "jl" with true.
                    executor.execute(InitRunnable(condition, initStart, itemStart, handler, finished, success, countedFail, 1))
                } catch (e: RuntimeException) {
                    InitReporter.report(4, initStart, itemStart, handler, condition, null, "umeng", finished, success, countedFail, false)
                } catch (e: OutOfMemoryError) {
                    if (!OomGuard.isRecoverable(e)) {
                        throw e
                    }
                    InitReporter.report(5, initStart, itemStart, handler, condition, null, "umeng", finished, success, countedFail, false)
                }
            }

            5 -> {
                JlApp.debug
                try {
                    InitTask(app, 9).run()
                } catch (e: RuntimeException) {
                } catch (e: LinkageError) {
                }
            }

            6 -> {
                // The started flag is set before the stage moves to 1.
                app.initStarted.set(true)
                app.setStage(1)
            }

            7 -> {
                JlApp.debug
                try {
                    InitTask(app, 8).run()
                } catch (e: RuntimeException) {
                } catch (e: LinkageError) {
                }
            }

            8 -> {
                JlApp.debug
                val initStartedAt = SystemClock.elapsedRealtime()
                // The stored start time lets the failure paths below compute how long init ran
                // before failing.
                app.initStartTime.set(initStartedAt)
                EventReporter3.report(1350, 0, 0L, 1L, 3)

                val hideConfig = HTProtectConfig()
                hideConfig.setGameKey("")
                hideConfig.setServerType(1)
                hideConfig.setChannel(app.channel)
                val handler = HtpCallbackHandler(app)
                // Null when appConfig is null; passed on to HTProtect.init without a check.
                val configProductId = AppConfigManager.appConfig?.yidun_product_id

                try {
                    HTProtect.init(app.applicationContext, configProductId, handler, hideConfig)
                } catch (e: RuntimeException) {
                    // getAndSet(0) reads the start time and clears it; a stored value of 0 gives
                    // duration 0, while start 1000 and now 1250 give 250, and Math.max keeps it
                    // from going negative.
                    val startedAt = app.initStartTime.getAndSet(0L)
                    EventReporter3.report(
                        1351, -1,
                        if (startedAt > 0L) Math.max(0L, SystemClock.elapsedRealtime() - startedAt) else 0L,
                        0L, 0
                    )
                    // Rethrown after reporting code -1; when run through step 7 the error is then
                    // swallowed there.
                    throw e
                } catch (e: LinkageError) {
                    val startedAt = app.initStartTime.getAndSet(0L)
                    EventReporter3.report(
                        1351, -2,
                        if (startedAt > 0L) Math.max(0L, SystemClock.elapsedRealtime() - startedAt) else 0L,
                        0L, 0
                    )
                    // Same as above with code -2 for linkage errors.
                    throw e
                }
            }

            9 -> {
                JlApp.debug
                JLLog.setEnabled(false)
                FingerprintUtils.init(JlApp.instance.applicationContext)
                // The success callback gets the app and index 0, the failure callback only the
                // app.
                FingerprintUtils.getFingerprint(FingerprintSuccessCallback(app, 0), FingerprintFailureCallback(app))
            }

            10 -> {
                JlApp.debug
                app.startServices()
            }

            11 -> {
                JlApp.debug
                app.startServices()
            }

            else -> {
                val mode = NetworkChangeCallback.DEFAULT_MODE
                JlApp.debug
                app.startServices()
            }
        }
    }
}
