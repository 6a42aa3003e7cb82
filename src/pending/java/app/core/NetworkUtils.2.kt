// Piece of app/core/NetworkUtils.kt: the OAID and id fetchers, the wake lock and the network-info lookup,
// which wait here until their classes (AsyncTaskRunner, ThreadPoolFactory, OaidFetcher, IdFetcher,
// NetworkInfoFetcher, SdkConfig, AuthCallback, TodayStepService) compile; each goes back into the
// NetworkUtils object, with the imports java.util.concurrent.TimeUnit, android.net.NetworkInfo,
// android.os.PowerManager and com.fenriza.step.lib.TodayStepService, once they do. The COROUTINE_SUSPENDED
// property (import kotlin.coroutines.intrinsics.CoroutineSingletons) exposes the library's internal type in a
// public signature, which does not compile; nothing uses it.

    /**
     * The marker a suspend call returns in place of a value when it has suspended.
     */
    val COROUTINE_SUSPENDED: CoroutineSingletons
        get() = CoroutineSingletons.COROUTINE_SUSPENDED

    /**
     * Only the application context is handed on, so the fetcher never keeps the caller's Activity.
     * A null context stays null.
     */
    fun fetchOaid(context: Context?, authCallback: AuthCallback?): String? {
        return AsyncTaskRunner.execute(
            3,
            1,
            TimeUnit.DAYS,
            ThreadPoolFactory(5),
            OaidFetcher(context?.getApplicationContext(), authCallback),
            true,
            3,
            TimeUnit.SECONDS,
            authCallback,
            false
        ) as String?
    }

    /**
     * When SdkConfig is disabled this returns "" and no task is started.
     */
    fun fetchId(context: Context?, authCallback: AuthCallback?): String? {
        if (!SdkConfig.getInstance().enabled) {
            return ""
        }
        return AsyncTaskRunner.execute(
            1,
            1,
            TimeUnit.DAYS,
            ThreadPoolFactory(3),
            IdFetcher(context?.getApplicationContext()),
            true,
            200,
            TimeUnit.MILLISECONDS,
            authCallback,
            true
        ) as String?
    }


    var wakeLock: PowerManager.WakeLock? = null

    /**
     * Synchronized so concurrent callers cannot both create a lock. Any previous lock is released
     * first, so at most one is held. context must be non-null, because a new lock is always
     * created.
     */
    @Synchronized
    fun acquireWakeLock(context: Context?) {
        if (wakeLock != null) {
            if (wakeLock!!.isHeld) {
                wakeLock!!.release()
            }
            wakeLock = null
        }
        if (wakeLock == null) {
            val manager = context!!.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TodayStepService::class.java.name)
            // With reference counting off, one release frees the lock however often acquire ran.
            // The timeout frees it after 10 minutes even without a release.
            wakeLock!!.setReferenceCounted(false)
            wakeLock!!.acquire((10 * 60 * 1000L /*10 minutes*/))
        }
    }

    /**
     * The task result is cast, so it must be a NetworkInfo or null.
     */
    fun getNetworkInfo(context: Context?): NetworkInfo? {
        val unit = TimeUnit.SECONDS
        return AsyncTaskRunner.execute(
            2,
            10,
            unit,
            ThreadPoolFactory(4),
            NetworkInfoFetcher(context?.getApplicationContext()),
            false,
            10,
            unit,
            null,
            false
        ) as NetworkInfo?
    }


