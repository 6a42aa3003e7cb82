package com.garrilix.common.app;

import android.app.Application;

import app.core.ApdidManager;
import app.core.BackgroundExecutor2;
import app.core.OnceRunner;

import java.util.ArrayList;
import java.util.List;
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

    public String channel = "official";
    public String oaid = "";
    /** "1" once the user opened the privacy page from the consent dialog. */
    public String readProtocol = "0";
    public boolean splashShown;
    public boolean splashAdDone;
    public boolean splashAdVisible;
    public boolean skipFlag;
    public boolean adBlocked;
    public boolean loadingEnabled;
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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        registerActivityLifecycleCallbacks(ApdidManager.activityTracker);
        NetHelp.init(this);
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
