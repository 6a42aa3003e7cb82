/*
 * Keeps app-wide state in a companion object: a stack of live activities fed by lifecycle
 * callbacks, a started-activity count on JlApp that flags returns from the background, and a uid
 * looked up from memory, ShellGuard or KeyValueStore. getInstance creates activityStack, and
 * onActivityCreated calls it before each push, so the stack exists once any activity has been
 * created. topActivity reads the top of that stack and finishAllActivities drains it. A uid found
 * by getUid is cached in cachedUid, and clearUid blanks every copy. defaultInstance, instance and
 * syncInstance are three distinct objects.
 */
package app.core

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import com.garrilix.common.app.JlApp
import com.garrilix.common.fingerprint.FingerprintUtils
import com.garrilix.common.security.ShellGuard
import java.util.Stack
import java.util.Timer

/**
 * ApdidService 同步实现类
 */
class ApdidManager() {

    /**
     * The mode argument is not stored; this only delegates to the no-arg constructor, so
     * ApdidManager(0) builds the same object as ApdidManager().
     */
    constructor(mode: Int) : this()

    companion object {
        // Unset until getInstance first runs, so reading topActivity before any getInstance call
        // throws for an uninitialized lateinit property.
        lateinit var activityStack: Stack<Activity>
        private var syncInstance: ApdidManager? = null
        var tag = ""
        var timestamp: Long = 0
        /** The uid in memory; AppConfigManager sets it when the config server hands one out. */
        @Volatile
        @JvmStatic
        var cachedUid: String? = null

        var prefs: SharedPreferences? = null
        var schemaVersion = 0x01

        private var instance: ApdidManager? = null
        val defaultInstance: ApdidManager = ApdidManager()

        var holder: ApdidManager? = null
        var counter = 0
        var playTimer: Timer? = null
        var enabled = true

        /** JlApp registers this so each created activity is pushed onto the stack and each destroyed one leaves it. */
        @JvmField
        val activityTracker = object : Application.ActivityLifecycleCallbacks {
            // getInstance runs first so the lateinit stack exists before the push; later calls
            // keep the existing stack.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                getInstance()
                activityStack.push(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Removes the first matching entry, so a destroyed activity is no longer returned
                // by topActivity.
                activityStack.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // The post-increment compares the old count: going from 0 to 1 while
                // wentToBackground is set marks hotLaunchPending, but a second activity starting
                // (1 to 2) does not.
                val app = JlApp.instance
                // Back to the foreground from the background: the game host's start shows the hot-launch splash.
                if (app.startedActivities++ == 0 && app.wentToBackground) app.hotLaunchPending = true
            }

            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) {
                // The pre-decrement tests the new count; on rotation the count reaches 0, but
                // isChangingConfigurations keeps wentToBackground false, so the recreated
                // activity's start is no hot launch.
                val app = JlApp.instance
                // The last one stopped: the app went to the background, unless the activity is only being recreated.
                if (--app.startedActivities == 0) app.wentToBackground = !activity.isChangingConfigurations
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        }

        @JvmStatic
        val topActivity: Activity?
            get() {
                // peek returns the most recently created activity still on the stack; an empty
                // stack gives null instead of throwing EmptyStackException.
                return if (ApdidManager.activityStack.size > 0) ApdidManager.activityStack.peek() else null
            }

        @JvmStatic
        fun finishAllActivities() {
            try {
                // Drains newest first; a finish that throws is swallowed so the rest still finish,
                // and the outer catch also swallows the exception thrown when activityStack was
                // never initialized.
                while (ApdidManager.activityStack.size > 0) {
                    val activity = ApdidManager.activityStack.pop()
                    if (activity != null) {
                        try {
                            ApdidManager.activityStack.remove(activity)
                            activity.finish()
                        } catch (_: Exception) {
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }

        /**
         * 获取静态UID：依次读取内存缓存、ShellGuard 与本地存储。
         */
        @JvmStatic
        fun getUid(): String? {
            val cached = cachedUid
            // TextUtils.isEmpty treats null and "" alike, so the "" left by clearUid falls through
            // to the next source.
            if (!TextUtils.isEmpty(cached)) return cached

            val stateless = ShellGuard.readUid()
            if (!TextUtils.isEmpty(stateless)) {
                // A ShellGuard hit is cached and copied into KeyValueStore, so a later call can
                // find it locally even if ShellGuard then returns nothing.
                cachedUid = stateless
                KeyValueStore.put("KEY_UID", stateless)
                return stateless
            }

            // The stored value is returned even when empty, but only a non-empty one is cached, so
            // each later call retries ShellGuard until a uid appears.
            val stored = KeyValueStore.get("KEY_UID", "")
            if (!TextUtils.isEmpty(stored)) cachedUid = stored
            return stored
        }

        @JvmStatic
        fun isAppInForeground(context: Context): Boolean {
            return try {
                // A missing or differently typed service gives false, as does any Throwable from
                // the lookup.
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    ?: return false
                val myPid = android.os.Process.myPid()
                val processes = activityManager.runningAppProcesses
                if (processes.isNullOrEmpty()) return false

                // True only for this process's own entry with importance FOREGROUND or VISIBLE;
                // other processes and lower importance levels count as background.
                processes.any {
                    it.pid == myPid && (it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                        it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                }
            } catch (_: Throwable) {
                false
            }
        }

        @JvmStatic
        fun getInstance(): ApdidManager? {
            // The stack is created only along with the first instance, so later calls never
            // replace a stack that already holds activities.
            if (instance == null) {
                instance = ApdidManager()
                ApdidManager.activityStack = Stack<Activity>()
            }
            return instance
        }

        /**
         * Clear the cached static UID and its persisted values.
         */
        @JvmStatic
        fun clearUid() {
            // Memory and both KeyValueStore keys are blanked before the reports below, so a
            // following getUid finds nothing cached under cachedUid or KEY_UID.
            ApdidManager.cachedUid = ""
            ShellGuard.saveUid("")
            KeyValueStore.put("KEY_UID", "")
            KeyValueStore.put("KEY_SHOW_UID", "")
            // RuntimeException and LinkageError from reporting and from the fingerprint hook are
            // swallowed separately, so one failing cannot skip the other or undo the clearing
            // above.
            try {
                EventReporter3.reportUid("")
            } catch (_: RuntimeException) {
            } catch (_: LinkageError) {
            }
            try {
                FingerprintUtils.onUidCleared()
            } catch (_: RuntimeException) {
            } catch (_: LinkageError) {
            }
        }

        /**
         * 取消播放会话计时器
         */
        @JvmStatic
        fun cancelPlaySession() {
            // finally nulls playTimer even when cancel throws, so a later call never cancels the
            // same timer again.
            try {
                val timer = playTimer
                timer?.cancel()
            } catch (_: Throwable) {
                // Ignore timer cancel failures to avoid crashing the caller.
            } finally {
                playTimer = null
            }
        }

        @JvmStatic
        @Synchronized
        fun getSyncInstance(): ApdidManager? {
            // The method is already @Synchronized on the companion and also locks the class
            // object, so only one ApdidManager(0) is ever created.
            if (syncInstance == null) {
                synchronized(ApdidManager::class.java) {
                    if (syncInstance == null) {
                        syncInstance = ApdidManager(0)
                    }
                }
            }
            return syncInstance
        }
    }
}
