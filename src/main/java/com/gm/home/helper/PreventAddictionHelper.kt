/*
 * Enforces play-time limits for minors through one shared instance. A coroutine counts seconds,
 * adds each two-minute batch to a stored total and sends that total through the view model.
 * Observers registered at construction subtract what the server accepted and, when a tip arrives,
 * show a limit dialog whose confirmation closes every activity. checkShowNoAdultDialog must run
 * before the limit answer arrives, because it stores the listener that lets the user in. popupView
 * holds the last dialog this helper showed.
 */
package com.gm.home.helper

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.core.AppConfigManager
import app.core.ApdidManager
import app.core.CompatUtils
import app.core.KeyValueStore
import app.core.SingletonHolder
import android.app.Activity
import com.gm.home.dialog.PreventAddictionDialog
import com.gm.home.viewmodel.PreventAddictionViewModel
import com.garrilix.common.app.JlApp
import com.garrilix.common.bean.RealNameAuthResultBean
import com.lxj.xpopup.core.BasePopupView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 防沉迷助手
 *
 */
class PreventAddictionHelper {
    /**
     * The view model is created lazily on first access, during initObserver.
     */
    companion object : SingletonHolder<PreventAddictionHelper>(::PreventAddictionHelper) {
        private val vm: PreventAddictionViewModel by lazy {
            PreventAddictionViewModel()
        }
    }

    /**
     * The dialog most recently shown here. Each new dialog is stored in it, so a later response
     * can dismiss it.
     */
    private var popupView: BasePopupView? = null
    /**
     * Set by checkShowNoAdultDialog and invoked by the limit observer when the answer carries no
     * tip.
     */
    private var enterAppListener: (() -> Unit)? = null

    /**
     * True while the counting loop runs. It is written on the caller's thread and read inside the
     * coroutine.
     */
    @Volatile
    private var reporting = false

    /**
     * Seconds counted since the last two-minute batch went to storage.
     */
    @Volatile
    private var usageSeconds = 0

    init {
        // Runs before scope and mainHandler are initialized, but the observer lambdas only use
        // mainHandler when a response arrives.
        initObserver()
    }

    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val mainHandler = Handler(Looper.getMainLooper())

    /** After a limit tip is confirmed, play stops: every open activity is closed. */
    private val exitTask = Runnable { ApdidManager.finishAllActivities() }

    private fun initObserver() {
        // A usage report's answer carries the seconds it accepted (reportSuccessTime).
        vm.reportLiveData.observeForever { data ->
            if (data == null) return@observeForever
            //记录扣除已上报时长后的使用时长
            val usageTime =
                KeyValueStore.getInt(
                    "KEY_APP_USE_DURATION_AT_PREVENT_ADDICTION",
                    0
                )
            // putInt takes the value first and the key second. Accepted seconds are subtracted and
            // the result floors at 0: stored 300 with 120 accepted leaves 180, while 400 accepted
            // leaves 0. A null reportSuccessTime counts as 0.
            KeyValueStore.putInt(
                if ((data.reportSuccessTime ?: 0) <= usageTime)
                    usageTime - (data.reportSuccessTime ?: 0)
                else 0,
                "KEY_APP_USE_DURATION_AT_PREVENT_ADDICTION"
            )
            popupView?.dismiss()
            // A tip means the limit is reached. A type 2 dialog is shown, and confirming it closes
            // every activity 150 ms later.
            data.tip?.let { tip ->
                popupView = PreventAddictionDialog.show(
                    ApdidManager.topActivity,
                    2,
                    tip,
                    {
                        popupView?.dismiss()
                        mainHandler.postDelayed(exitTask, 150)
                    },
                )
            }
        }
        // The answer to the limit request sent when the minor notice is confirmed.
        vm.limitLiveData.observeForever { data ->
            if (data == null) return@observeForever
            popupView?.dismiss()
            // With a tip the user is blocked as in the report case. Without one, the stored
            // enterAppListener lets the user in.
            data.tip?.let { tip ->
                popupView = PreventAddictionDialog.show(
                    ApdidManager.topActivity,
                    2,
                    tip,
                    {
                        popupView?.dismiss()
                        mainHandler.postDelayed(exitTask, 150)
                    },
                )
            } ?: run {
                //正常进入应用
                enterAppListener?.invoke()
            }
        }
    }

    /**
     * 开始上报应用使用时间
     */
    @Synchronized
    fun startReportAppTime() {
        //若未开启防沉迷或者已经是成年人，则不需要上报使用时间
        if (
            AppConfigManager.appConfig?.is_show_prevent_addiction == 0 ||
            AppConfigManager.appConfig?.isIs_adult == true
        ) {
            // A null config fails both comparisons, so counting still starts.
            return
        }
        // A second call while the loop runs does nothing.
        if (reporting) return
        reporting = true
        scope.launch {
            try {
                // Each pass waits a second on the default dispatcher, then handles storage and
                // reporting on the main thread. The return@withContext exits below leave only that
                // block, not the loop.
                while (reporting) {
                    delay(1000)
                    usageSeconds += 1
                    withContext(Dispatchers.Main) {
                        // At 120 seconds the batch is added to storage, so a stored 60 becomes
                        // 180, and the counter restarts at 0.
                        if (usageSeconds >= 2 * 60) {
                            // The two minutes join the stored, not yet reported usage time.
                            KeyValueStore.putInt(
                                KeyValueStore.getInt("KEY_APP_USE_DURATION_AT_PREVENT_ADDICTION", 0) + usageSeconds,
                                "KEY_APP_USE_DURATION_AT_PREVENT_ADDICTION"
                            )
                            //若已经是成年人，则不需要上报使用时间
                            usageSeconds = 0
                            // Reporting happens only when isIs_adult is exactly false. A null
                            // config or flag skips it and leaves the time in storage.
                            if (AppConfigManager.appConfig?.isIs_adult != false) {
                                return@withContext
                            }

                            // Locks the same monitor as the synchronized methods. Without a
                            // network connection, the stored total waits for a later batch.
                            synchronized(this@PreventAddictionHelper) {
                                if (!CompatUtils.isNetworkAvailable(JlApp.instance)) {
                                    return@withContext
                                }
                                val duration =
                                    KeyValueStore.getInt(
                                        "KEY_APP_USE_DURATION_AT_PREVENT_ADDICTION",
                                        0
                                    )
                                // The whole stored total is sent, not just this batch; the report
                                // observer then subtracts what was accepted.
                                if (duration > 0) {
                                    //使用上报已使用的时长
                                    vm.requestPreventAddictionReport(
                                        duration,
                                    )
                                }
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation of scope is passed on. Any other exception ends the loop silently.
                throw e
            } catch (e: Exception) {
            } finally {
                // Clearing the flag lets a later startReportAppTime launch a new loop.
                reporting = false
            }
        }
    }

    /**
     * 显示非成年人防沉迷弹窗
     * @return Boolean true-显示了防沉迷弹窗，不需要继续处理流程 false-没有显示弹窗，后续流程继续
     */
    fun checkShowNoAdultDialog(
        mActivity: Activity,
        resultBean: RealNameAuthResultBean?,
        enterAppListener: () -> Unit
    ): Boolean {
        resultBean?.is_adult()
        AppConfigManager.appConfig?.is_show_prevent_addiction
        // Stored even when no dialog is shown, for the limit observer to call later.
        this.enterAppListener = enterAppListener
        //若开启了防沉迷，且未成年，则显示非成年人防沉迷弹窗
        if (resultBean?.is_adult() == false &&
            AppConfigManager.appConfig?.is_show_prevent_addiction == 1 &&
            resultBean.tip != null
        ) {
            // A type 1 notice for a minor. Confirming it requests the limit, whose answer arrives
            // through limitLiveData. The caller must not enter the app itself when true is
            // returned.
            popupView = PreventAddictionDialog.show(
                mActivity,
                1,
                resultBean.tip,
                {
                    vm.requestPreventAddictionLimit()
                },
            )
            //显示防沉迷弹窗 不需要继续处理流程
            return true
        }
        return false
    }

    /**
     * Content of the last limit tip shown by checkReachPreventAddiction, so the same tip is not
     * shown twice. It is cleared when that dialog is confirmed.
     */
    private var lastTipContent = ""

    /**
     * 检查是否到达防沉迷
     * @return Boolean true-显示了防沉迷弹窗，不需要继续处理流程 false-后续流程继续
     */
    @Synchronized
    fun checkReachPreventAddiction(show: Boolean?): Boolean {
        //若开启了防沉迷，且未成年，则检查是否到达防沉迷
        if (AppConfigManager.appConfig?.is_show_prevent_addiction == 0 ||
            AppConfigManager.appConfig?.isIs_adult == true
        ) {
            return false
        }
        if (AppConfigManager.appConfig?.tip == null) {
            // Without a tip in the config, the limit counts as not reached.
            return false
        }
        // A dialog appears only when show is true and the content differs from the last tip shown.
        if (show == true &&
            !TextUtils.equals(
                AppConfigManager.appConfig?.tip?.content,
                lastTipContent
            )
        ) {
            //显示防沉迷弹窗
            lastTipContent = AppConfigManager.appConfig?.tip?.content ?: ""
            popupView = PreventAddictionDialog.show(
                ApdidManager.topActivity,
                2,
                AppConfigManager.appConfig?.tip,
                {
                    popupView?.dismiss()
                    lastTipContent = ""
                    mainHandler.postDelayed(exitTask, 150)
                },
            )
        }
        // True whenever a minor has a tip, even if no dialog was shown on this call.
        return true
    }
}
