/*
 * Start screen that shows a progress bar while agreement and startup steps finish, and then moves
 * to the next screen. initView decodes the agreement string into an AgreementBean, posts an
 * AgreementTask after 200 ms and registers for events. The answer to permission request 1000,
 * asked by enterApp, initializes the app; once an OaidEvent has also arrived, scheduleProgress
 * posts another AgreementTask after one second. The FailureListener callbacks clear the inProgress
 * guard, and onFail retries until the fourth failure, when it calls navigateNext. cleanup runs
 * once from either finish or onDestroy and cancels pending tasks, dialogs and event subscriptions.
 */
package com.gm.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gm.home.dialog.UserAgreementDialog;
import com.gm.home.viewmodel.AgreementViewModel;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.home.activity.R;
import com.garrilix.common.app.AppKT;
import com.garrilix.common.app.JlApp;
import com.garrilix.common.base.base.BaseNoDbActivity;
import com.garrilix.common.bean.AgreementBean;
import com.garrilix.common.widget.bar.StripeProgressBar;
import com.daltalin.gm.viewmodel.YiDunViewModel;
import com.daltalin.gm.viewmodel.manager.InitialYiDunRiskReporter;
import com.netease.htprotect.HTProtect;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.ActionDispatcher;
import app.core.ActionTask;
import app.core.AgreementTask;
import app.core.AppConfigManager;
import app.core.AppInitializer;
import app.core.BackgroundExecutor2;
import app.core.CompatUtils;
import app.core.DnsEventReporter;
import app.core.EventBusHelper;
import app.core.EventSubscription;
import app.core.FailureListener;
import app.core.LayoutConfig;
import app.core.LogTags;
import app.core.OaidEvent;
import app.core.TextCodec;
import app.core.ToastUtils;
import app.core.YiDunEvent;

import org.greenrobot.eventbus.ThreadMode;

public class AgreementActivity extends BaseNoDbActivity<AgreementViewModel> implements FailureListener {
    // ── 状态字段 ────────────────────────────────────────────
    public static final int INITIAL_STATE;
    public View progressLayoutView;                   // 进度条所在布局
    public UserAgreementDialog agreementDialog;       // 用户协议弹窗
    public AgreementBean agreement;                   // 协议内容
    public StripeProgressBar progressBar;             // 进度条
    public TextView descriptionView;                  // 描述文字
    public PopupWindow popupWindow;                   // 弹窗
    /**
     * If non-null, cleanup releases this object and sets the field to null.
     */
    public AppConfigManager asyncTask;
    /**
     * Counts onFail calls; the fourth failure stops retrying and calls navigateNext instead.
     */
    public int failCount;                             // 失败次数
    public boolean stateSaved;                        // 状态是否已保存
    public YiDunViewModel yiDunModel;                 // 易盾 ViewModel
    /**
     * Set when the permission answer arrives before the OAID event; onOaidEvent then clears it and
     * schedules the next step.
     */
    public boolean pendingNavigation;                 // 等待跳转标志
    public ActionTask timeoutTask;                    // 延迟 200ms 执行的任务
    public ActionTask progressTask;                   // 延迟 1s 执行的任务
    private ActionTask yiDunTask;                     // 延迟 300ms 执行的任务
    /**
     * Guards scheduleProgress so that only one delayed step is posted at a time. It is cleared by
     * cleanup and by both FailureListener callbacks.
     */
    public final AtomicBoolean inProgress = new AtomicBoolean(false);  // 是否正在执行
    public boolean oaidReady;                         // OAID 是否已返回
    public boolean cleanedUp;                         // 是否已清理
    public boolean isForeground;                      // 是否在前台
    public boolean pendingEnter;                      // 回到前台后进入

    static {
        INITIAL_STATE = 0;
    }

    // ── 布局 ──────────────────────────────────────────────
    @Override
    public final int layoutId() { return R.layout.activity_agree; }

    // ── 初始化 ────────────────────────────────────────────
    @Override
    public final void initView(Bundle savedInstanceState) {
        // Dark status-bar icons are chosen so that they stay visible on the white bars set below.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();

        progressLayoutView = findViewById(R.id.progressLay);
        progressBar = findViewById(R.id.progress);           // 进度条控件
        descriptionView = findViewById(R.id.desTv);          // 描述文字

        yiDunModel = new YiDunViewModel();
        String text = getString(com.garrilix.common.R.string.user_agreement);
        // The string resource is passed through TextCodec.decode before Gson parses it; if the
        // decoded text is not valid JSON, fromJson throws and initView does not finish.
        agreement = new Gson().fromJson(TextCodec.decode(text), AgreementBean.class);

        // 200ms 后执行
        timeoutTask = new AgreementTask(this, 1);
        // The task is kept in timeoutTask so that cleanup can cancel it if the screen closes
        // within 200 ms.
        BackgroundExecutor2.postDelayed(timeoutTask, 200L);

        DnsEventReporter.getInstance().reportEvent(this, "count_xieyi");
        progressBar.setProgress(0f);
        LayoutConfig.Companion.getLayoutType();

        descriptionView.setText(getString(com.garrilix.common.R.string.tool_start_page_loading_text));

        // Registration is skipped when this activity is already registered, and cleanup
        // unregisters it under the same check.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    // ── OAID 回调 ─────────────────────────────────────────
    @EventSubscription(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onOaidEvent(OaidEvent event) {
        // The flag is read before oaidReady is set. If the permission answer is already waiting,
        // navigation resumes here; otherwise onRequestPermissionsResult later sees oaidReady and
        // schedules the step itself.
        boolean wasPending = pendingNavigation;
        oaidReady = true;
        if (wasPending) {
            pendingNavigation = false;
            scheduleProgress();
        }
    }

    // ── Activity 生命周期 ─────────────────────────────────
    @Override
    public final void onResume() {
        super.onResume();
        stateSaved = false;
        isForeground = true;
        // Consent given while in the background enters once the screen is back.
        if (pendingEnter) {
            pendingEnter = false;
            enterApp();
        }
    }

    @Override
    public final void onPause() { super.onPause(); isForeground = false; }

    /** After consent: asks for the phone permission; its answer (code 1000) drives the start. */
    public final void enterApp() {
        // Only request code 1000 is handled in onRequestPermissionsResult, and that handler goes
        // on without reading grantResults.
        requestPermissions(new String[] {android.Manifest.permission.READ_PHONE_STATE}, 1000);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public final void finish() {
        // cleanup runs before super.finish so that tasks and dialogs stop first; the cleanedUp
        // flag makes the later call from onDestroy return at once.
        cleanup();
        super.finish();
    }

    @Override
    public final void onDestroy() { cleanup(); super.onDestroy(); }

    // ── 权限回调 ──────────────────────────────────────────
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1000) {
            // The app is notified and initialized whatever the permission outcome was.
            JlApp.instance.onPermissionResult();
            JlApp.instance.getApplicationContext();
            AppInitializer.initialize();

            // Progress moves to 1 here and to 4 if the next step is scheduled at once; for layout
            // type 1 with loading enabled, navigateNext later sets it to 100.
            if (progressBar != null) progressBar.setProgress(1.0f);

            if (oaidReady) {
                scheduleProgress(); // OAID 已返回，直接走跳转流程
                if (progressBar != null) progressBar.setProgress(4.0f);
            } else {
                // OAID 还没返回，等 onOaidEvent 触发
                pendingNavigation = true;
            }

            // The popup is dismissed whether navigation starts now or waits for the OAID event.
            if (popupWindow != null) popupWindow.dismiss();
        }
    }

    // ── 易盾事件 ──────────────────────────────────────────
    @EventSubscription(threadMode = ThreadMode.MAIN)
    public final void onYiDunEvent(YiDunEvent event) {
        // 延迟 300ms 执行
        BackgroundExecutor2.removeCallbacks(yiDunTask);
        // The earlier task was removed just above, so a burst of events yields one run, 300 ms
        // after the last event.
        yiDunTask = new AgreementTask(this, 0);
        BackgroundExecutor2.postDelayed(yiDunTask, 300L);
    }

    // ── 核心逻辑 ──────────────────────────────────────────

    /** 清理资源，防止内存泄漏 */
    public final void cleanup() {
        // Both finish and onDestroy call this method, so the flag turns the second call into an
        // immediate return.
        if (cleanedUp) return;
        cleanedUp = true;

        // The three tasks are cancelled before their references are dropped, because
        // removeCallbacks needs the same object that was posted.
        inProgress.set(false);
        BackgroundExecutor2.removeCallbacks(timeoutTask);
        BackgroundExecutor2.removeCallbacks(progressTask);
        BackgroundExecutor2.removeCallbacks(yiDunTask);
        timeoutTask = null;
        progressTask = null;
        yiDunTask = null;

        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        popupWindow = null;

        if (agreementDialog != null) {
            // Loss of state is allowed because cleanup may run after the activity state has been
            // saved.
            agreementDialog.dismissAllowingStateLoss();
            agreementDialog = null;
        }

        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }

        if (yiDunModel != null) {
            HTProtect.unregisterTouchEvent(); // 注销易盾触摸监听
            yiDunModel = null;
        }

        if (asyncTask != null) {
            asyncTask.release();
            asyncTask = null;
        }
    }

    /** 延迟 1 秒执行下一步，已在执行时不重复 */
    public final void scheduleProgress() {
        // compareAndSet checks and sets the flag in one step; while it stays true, until
        // onSuccess, onFail or cleanup clears it, further calls post nothing.
        if (!inProgress.compareAndSet(false, true)) return; // 已在运行，不重复
        // Any older task is removed before posting, so at most one progress step is pending.
        BackgroundExecutor2.removeCallbacks(progressTask);
        progressTask = new AgreementTask(this, 2);
        BackgroundExecutor2.postDelayed(progressTask, 1000L);
    }

    /** 跳转到下一页面 */
    public final void navigateNext() {
        if (isDestroyed() || isFinishing() || isFinishing()) return;

        int layoutType = LayoutConfig.Companion.getLayoutType();
        // For layout type 1 with loading enabled, the bar is filled to 100 and the loading text is
        // reset before leaving.
        if (layoutType == 1 && JlApp.instance.loadingEnabled) {
            progressBar.setProgress(100f);
            descriptionView.setText(getString(com.garrilix.common.R.string.tool_start_page_loading_text));
        }

        InitialYiDunRiskReporter.setEnabled(true);

        if (layoutType == 1) {
            startActivity(new Intent(this, HomeSplashActivity.class));
        } else {
            // Only the non-type-1 path checks the network; when offline it shows a toast and
            // returns before finish, leaving this screen open.
            if (!CompatUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast("网络连接异常，请检查网络设置", true, false);
                return;
            }
            Intent intent2 = new Intent();
            // The next screen is found through an implicit action built from the package name, so
            // the target activity must declare a matching intent filter.
            intent2.setAction("com.gm.app." + JlApp.instance.getPackageName());
            intent2.putExtra("launch_action", "");
            startActivity(intent2);
        }

        // finish calls cleanup, which cancels any still-pending tasks before the fade transition
        // and the event report.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        DnsEventReporter.getInstance().reportEvent(JlApp.instance.getApplicationContext(), "count_xieyi_to_home");
    }

    // ── FailureListener ───────────────────────────────────

    @Override
    public final void onSuccess(int code, String message) {
        // Clearing inProgress lets a later scheduleProgress post again; the shared initResult is
        // then set to true.
        inProgress.set(false);
        AppKT.appViewModel.initResult.setValue(true);
        LogTags.Companion.init(JlApp.instance, new ActionDispatcher(this, 0));
    }

    @Override
    public final void onFail(int code, String message) {
        inProgress.set(false);
        // Example: after the first, second and third failures failCount is 1, 2 and 3, so a retry
        // is posted a second later each time; the fourth failure makes it 4 and navigates.
        failCount++;
        if (failCount > 3) navigateNext(); // 失败超 3 次，直接跳转
        else scheduleProgress();           // 失败后重试
    }

}
