package com.garrilix.common.app;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import app.core.ApdidManager;
import app.core.BackgroundExecutor2;
import app.core.OnceRunner;

import java.util.ArrayList;
import java.util.List;
import app.core.ChannelReporter;
import app.core.InitTask;
import app.core.LayoutConfig;
import app.core.NetworkChangeCallback;
import app.core.PrivacyGate;

import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.garrilix.mvvm.secure.NetHelp;
import com.tencent.mmkv.MMKV;

/**
 * The application: the one app object, its flags and the start-up of its SDKs.
 */
public class JlApp extends Application {

    /** The app object; set first thing in onCreate. */
    public static JlApp instance;
    public static boolean debug = false;
    /** The session signature the config server hands out, sent with later requests. */
    public static String sg = "";
    public static String extraParam = "";
    public static boolean oaidSuccess;
    /** True while a reward ad shows over the game. */
    public static boolean 广告正在播放;

    /** The channel the APK carries (ChannelReporter), read at start. */
    public String channel = "";
    public String oaid = "";
    /** "1" once the user opened the privacy page from the consent dialog. */
    public String readProtocol = "0";
    public boolean splashShown;
    public boolean splashAdDone;
    public boolean splashAdVisible;
    public boolean skipFlag;
    public boolean adBlocked;
    public boolean loadingEnabled;
    public boolean forceSkip;
    public boolean toMainActivity;
    public boolean running = true;
    /** A sign-in (WeChat, Alipay, captcha) started by a withdraw is under way. */
    public boolean isAuthInProgress;
    /** The withdraw page is in front. */
    public boolean isWithdrawPageShowing;
    /** The security SDK (HTProtect) answered its init with 200. */
    public boolean initialized;
    /** When the security SDK's init began (elapsedRealtime); its callback takes it to report the time. */
    public final AtomicLong initStartTime = new AtomicLong();
    public String sessionId = "";
    public String appKey = "";
    /** The start-up stage reached: 2 once the app config is applied. */
    public int state;
    /** Tasks given to schedule() that have not run yet; guarded by lock. */
    public final Object lock = new Object();
    public final List<OnceRunner> queue = new ArrayList<>();
    /** 0 while the internet is reachable, 1 while it is not. */
    public static volatile int networkState;

    /** The start-up steps (InitTask) run on this main-thread handler, the first one on executor. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ExecutorService executor;
    public final AtomicBoolean initStarted = new AtomicBoolean();
    /** 0 before the SDK start-up, 1 once its steps are queued, 2 once it finished. */
    public volatile int stage;
    private boolean sdkInitRequested;
    private boolean servicesStarted;

    /** Set when the app comes back to the foreground, so the game host shows the hot-launch splash. */
    public boolean hotLaunchPending;
    /**
     * The activities started and not stopped (ApdidManager's tracker counts them), and whether they last fell to 0 as
     * the app went to the background.
     */
    public int startedActivities;
    public boolean wentToBackground;

    /** Start-up is far enough (the security SDK is up) for the hot-launch splash and risk checks. */
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The setting jl.layout (a system property) picks the start layout: 0, the default, the game; 1 the tool layout.
        LayoutConfig.Companion.setLayoutType(Integer.getInteger("jl.layout", 0));
        channel = ChannelReporter.getChannel();
        MMKV.initialize(this);
        registerActivityLifecycleCallbacks(ApdidManager.activityTracker);
        NetHelp.init(this);
        ConnectivityManager cm = getConnectivityManager();
        if (cm != null) cm.registerDefaultNetworkCallback(new NetworkChangeCallback(this, NetworkChangeCallback.DEFAULT_MODE));
        // A returning user agreed before: the SDKs start with the app.
        startSdkInit();
    }

    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    }

    /** The user agreed to the privacy policy: the analytics SDK is told. */
    public void onAgreementAccepted() {
        UMConfigure.submitPolicyGrantResult(this, true);
    }

    /** The start's permission request was answered; the SDK start-up may read the device now. */
    public void onPermissionResult() {
        startSdkInit();
    }

    /** Runs the SDK start-up steps once, and only after consent. */
    public synchronized void startSdkInit() {
        if (sdkInitRequested || PrivacyGate.isRequired()) return;
        sdkInitRequested = true;
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new InitTask(this, 1));
    }

    public void postTask(Runnable task) {
        handler.post(task);
    }

    /** Queues start-up step {@code step} on the main thread. */
    public void dispatch(int step, Object arg) {
        handler.post(new InitTask(this, step));
    }

    /** Stage 1: the start-up's steps are queued; the next step finishes it. */
    public void setStage(int stage) {
        this.stage = stage;
        if (stage == 1) dispatch(0, null);
    }

    public void finishInit() {
        stage = 2;
        if (networkState == 0) startServices();
    }

    /** After the start-up, with the internet reachable: the security SDK starts, once. */
    public void startServices() {
        if (stage < 2 || servicesStarted) return;
        servicesStarted = true;
        handler.post(new InitTask(this, 7));
    }

    public static boolean hasInternet(NetworkCapabilities capabilities) {
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static void updateNetworkState(int state, NetworkCapabilities capabilities) {
        networkState = state;
    }

    public static void notifyNetworkChanged(JlApp app) {
        ConnectivityManager cm = app.getConnectivityManager();
        updateNetworkState(cm != null && hasInternet(cm.getNetworkCapabilities(cm.getActiveNetwork())) ? 0 : 1, null);
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Runs task once on the main thread, unless the returned runner is disarmed first. */
    public OnceRunner schedule(Runnable task) {
        OnceRunner runner = new OnceRunner(this, task);
        synchronized (lock) {
            queue.add(runner);
        }
        BackgroundExecutor2.post(runner);
        return runner;
    }
}
