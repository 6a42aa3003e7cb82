/*
 * Keeps a device OAID in three tiers: an in-memory value, a SharedPreferences record stamped with
 * the time and build it was stored under, and a lookup on a daemon thread. prefetch promotes a
 * persisted value into memory and starts a lookup only when no usable value exists or the record
 * is stale. getCachedOAID only reads. requestOaid coalesces matching callers onto one in-flight
 * OaidRequest and arms a main-thread timeout. The shown writes into memory compare the generation
 * counter first and drop values sampled under an older one. lock guards pendingRequest,
 * pendingLatch and those writes.
 */
package com.garrilix.fingerprint.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.core.CompatUtils;
import app.core.DispatchRunnable2;
import app.core.OaidCacheEntry;
import app.core.OaidDeliveryTask;
import app.core.OaidLatchGetter;
import app.core.OaidLookupException;
import app.core.OaidRequest;
import app.core.OaidRequestTask;

/**
 * OAID 获取助手。
 *
 * <h3>主要 API</h3>
 * <pre>
 *   // Application.onCreate 里尽早调用，允许读被动缓存；后台线程用于采集
 *   OAIDHelper.prefetch(context);
 *
 *   // 需要时读被动缓存，不触发采集
 *   String cached = OAIDHelper.getCachedOAID(context);
 *
 *   // 异步获取, 确保主线程不阻塞;
 *   FingerprintSDK.getInstance().getOAID(new FingerprintSDK.OaidCallback() {
 *
 *       public void onSuccess(String oaid) {
 *           // 使用 oaid
 *       }
 *       public void onError(String code) {
 *           // 失败兜底
 *       }
 *   });
 * </pre>
 */
public final class OAIDHelper {

    // ─────────────────────────── 常量 ────────────────────────────
    /** mainHandler：用于投递回调到主线程。 */
    public static final android.os.Handler mainHandler =
            new android.os.Handler(android.os.Looper.getMainLooper());

    /** 缓存 SharedPreferences 文件名。 */
    private static final String CACHE_FILE = "oaid_helper_cache";

    // key
    private static final String KEY_OAID = "oaid";
    private static final String KEY_TS   = "oaid_cached_at_ms";
    /**
     * Compared with buildFingerprint() in isStaleOaid; any difference, including a missing value,
     * makes the record stale.
     */
    private static final String KEY_BUILD = "oaid_build_identity";

    /** ROM 升级后强制重新采集（见 prefetch 新鲜度判定）, 缓存 1 天。 */
    private static final long CACHE_TTL_MS = 86_400_000L;       // 1 天

    // OAID 请求相关的缓存和并发控制变量：
    // threadSeq: 用于给异步线程命名的序号生成器（如 JL-OAID-Request-1、JL-OAID-Request-2）
    // generation: 全局请求代数戳；用于 OAIDHelper 和每条线程边界的边界保护
    // cachedOaid: 内存缓存——最新采集的有效 OAID。无效值时视为未命中
    // lock: 同步锁对象
    // pendingRequest: 当前正在进行的 OAID 请求 OaidRequest。空值表示没有相关请求。
    // pendingLatch: prefetch 专用的屏障 CountDownLatch。空值表示没有 prefetch 任务进行中
    public static final AtomicInteger threadSeq = new AtomicInteger();
    public static final AtomicInteger generation = new AtomicInteger();
    public static final AtomicReference<String> cachedOaid = new AtomicReference<>();
    public static final Object lock = new Object();
    /**
     * Read and replaced only inside synchronized (lock) in the code shown here.
     */
    public static OaidRequest pendingRequest;
    /**
     * Cleared by finishFetch only while it still holds the same latch, so a finishing older fetch
     * cannot clear a newer prefetch's latch.
     */
    public static volatile CountDownLatch pendingLatch;

    // ─────────────────────────── 同步读（不触发采集）──────────────────────────

    /**
     * 读取 OAID：先查内存缓存，未命中时读取本地持久化缓存，不触发采集。
     *
     * @return 有效的 OAID；context 为 null、无有效缓存或缓存代数已变化时返回 null
     */
    public static String getCachedOAID(Context context) {
        String warm = getWarmCached();
        // A warm hit is returned even with a null context; a null context with no warm value
        // returns null without touching storage.
        if (warm != null || context == null) return warm;
        try {
            // The generation is sampled before the disk read, so a value read while the generation
            // moves is discarded rather than published.
            int expected = generation.get();
            OaidCacheEntry persisted = readCache(CompatUtils.getAppContext(context));
            String oaid = persisted == null ? null : persisted.oaid;
            // No staleness check here: an expired persisted value is still returned and promoted.
            if (!isEmptyOaid(oaid)) {
                synchronized (lock) {
                    if (expected == generation.get()) {
                        AtomicReference<String> slot = cachedOaid;
                        // The loop ends once the slot is non-null, leaving any earlier value in
                        // place. The caller still receives the persisted oaid, which may differ
                        // from the in-memory one.
                        while (!slot.compareAndSet(null, oaid) && slot.get() == null) {
                            // 和异步采集共用一个原子提交点，避免覆盖已有的值。
                        }
                        return oaid;
                    }
                }
            }
            return null;
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
            // Any non-fatal failure during the read is treated as a miss.
            return null;
        }
    }

    // ─────────────────────────── prefetch ──────────────────────────

    /**
     * 预热 OAID：读取本地缓存；无有效缓存或缓存已过期时在后台线程采集。
     */
    public static void prefetch(Context context) {
        if (context == null) return;
        final Context app;
        try {
            app = CompatUtils.getAppContext(context);
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
            return;
        }
        // 每轮采集/缓存写入由 generation 保护。
        int expected = generation.get();

        // prefetch：读缓存判断命中
        OaidCacheEntry entry = readCache(app);
        // readCache returns null only on an exception; a never-written file yields an entry with a
        // null OAID, which also counts as no cache.
        boolean hasCache = entry != null && !isEmptyOaid(entry.oaid);
        // Example: a record stored 25 hours ago gives now − cachedAtMs = 90,000,000 ms, above
        // CACHE_TTL_MS, so stale is true. A future timestamp or a different build is stale too.
        boolean stale = hasCache && isStaleOaid(System.currentTimeMillis(), entry);

        // prefetch：有缓存信息时先算一次被动命中
        if (hasCache) {
            synchronized (lock) {
                // If the generation moved since the sample, nothing is published and no lookup
                // starts.
                if (expected != generation.get()) return;
                AtomicReference<String> slot = cachedOaid;
                // A stale value is still promoted, so readers have something while the refresh
                // below runs.
                while (!slot.compareAndSet(null, entry.oaid) && slot.get() == null) {
                    // 仅在 slot 为 null 时写入；写入失败且 slot 仍为 null 时重试
                }
            }
            // prefetch：新鲜度检查；缓存未过期则无需后台采集
            if (!stale) return;
        } else if (getWarmCached() != null) {
            // No usable persisted record, but memory already holds a valid value, so there is
            // nothing to fetch.
            return;
        }

        CountDownLatch latch;
        synchronized (lock) {
            // An existing latch means a prefetch lookup is already in flight. The warm recheck
            // catches a value that arrived since the unlocked checks, unless the record is stale
            // and must be replaced.
            if (pendingLatch != null || (!stale && getWarmCached() != null)) return;
            // The generation is re-read under the lock, so the latch getter and the request carry
            // the same number.
            expected = generation.get();
            latch = pendingLatch = new CountDownLatch(1);
        }

        // 锁外触发采集，采集在独立线程执行。
        requestOaid(app, new OaidLatchGetter(expected, latch), expected, stale);
    }

    // ─────────────────────────── 异步采集 ─────────────────────────────────────

    /**
     * 异步获取 OAID。采集在独立工作线程执行。
     *
     * @param context  Context
     * @param getter   结果回调
     */
    public static void requestOaid(Context context,
                                   IGetter getter,
                                   int expectedGeneration,
                                   boolean ignoreEmptyCache) {
        // A null context drops the request silently; the getter is never called.
        if (context == null) return;
        // Evaluates to 10,000 ms; the max keeps the timeout at 1 ms or more.
        final long timeout = Math.max(1L, 10_000L);
        AtomicBoolean delivered = new AtomicBoolean(false);
        OaidDeliveryTask callback = new OaidDeliveryTask(delivered, getter, 0);
        Context app0;
        try {
            app0 = CompatUtils.getAppContext(context);
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
            Exception error = t instanceof Exception ? (Exception) t : new OaidLookupException(t, 0);
            // Failures getting the app context are reported on the main thread; a non-Exception
            // throwable is wrapped in OaidLookupException first.
            mainHandler.post(new DispatchRunnable2(callback, error, 16));
            return;
        }
        String oaid = getWarmCached();
        // 已有 OAID 且不强制刷新 -> 直接回调
        if (!ignoreEmptyCache && oaid != null) {
            mainHandler.post(new DispatchRunnable2(callback, oaid, 17));
            return;
        }
        // 不存在 OAID -> 开始拉取
        OaidRequest req;
        synchronized (lock) {
            OaidRequest pending = pendingRequest;
            // A pending request is joined only if it is unfinished, error-free and matches on
            // generation, context instance and ignoreEmptyCache. Otherwise a new request replaces
            // it as pendingRequest; the old one is not cancelled here.
            if ((pending == null || pending.done || pending.generation != expectedGeneration
                    || pending.context != app0 || pending.error != null
                    || pending.ignoreEmptyCache != ignoreEmptyCache)) {
                req = new OaidRequest(app0, expectedGeneration, timeout, ignoreEmptyCache);
                req.callbacks.add(callback);
                pendingRequest = req;
            } else {
                pending.callbacks.add(callback);
                // A joined caller returns early, because the thread and timeout already belong to
                // the existing request.
                return;
            }
        }
        try {
            Thread t = new Thread(new OaidRequestTask(req, 0),
                    "JL-OAID-Request-" + threadSeq.incrementAndGet());
            // A daemon thread does not hold up JVM shutdown if the lookup never returns.
            t.setDaemon(true);
            req.thread = t;
            req.timeoutTask = new OaidRequestTask(req, 1);
            // The timeout is posted before the thread starts, so it is armed however quickly the
            // lookup finishes.
            mainHandler.postDelayed(req.timeoutTask, req.timeoutMs);
            t.start();
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
            Exception error = t instanceof Exception ? (Exception) t : new OaidLookupException(t, 0);
            // If creating or starting the thread fails, the request is failed through failRequest
            // on the main thread.
            failRequest(req, error);
        }
    }

    // ─────────────────────────── 工具方法 ─────────────────────────────────────

    /** null、空串或只含 '0'、'-'、空白字符的 OAID 都视为无效 */
    public static boolean isEmptyOaid(String oaid) {
        if (oaid == null || oaid.isEmpty()) return true;
        // Example: "000-000" is made only of zeros and dashes and counts as empty, while "000a" is
        // valid.
        for (int i = 0; i < oaid.length(); i++) {
            char c = oaid.charAt(i);
            if (c != '0' && c != '-' && !Character.isWhitespace(c)) return false;
        }
        return true;
    }

    /**
     * Missing keys come back as null, 0 and null, so an entry is returned even for an empty file;
     * only an exception yields null.
     */
    public static OaidCacheEntry readCache(Context ctx) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE);
            return new OaidCacheEntry(
                    sp.getString(KEY_OAID, null),
                    sp.getLong(KEY_TS, 0L),
                    sp.getString(KEY_BUILD, null));
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
            return null;
        }
    }

    /** Stores a fresh OAID with the time and the build it was read on, for the next start's prefetch. */
    public static void writeCache(Context ctx, String oaid) {
        try {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background; failures are swallowed.
            ctx.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE).edit()
                    .putString(KEY_OAID, oaid)
                    .putLong(KEY_TS, System.currentTimeMillis())
                    .putString(KEY_BUILD, buildFingerprint())
                    .apply();
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
        }
    }

    /**
     * Applies isEmptyOaid to the memory slot, so a placeholder such as "000" stored there still
     * reads as a miss.
     */
    public static String getWarmCached() {
        String oaid = cachedOaid.get();
        return isEmptyOaid(oaid) ? null : oaid;
    }

    /**
     * Any one condition makes the record stale: no OAID, a non-positive timestamp, a different or
     * missing build identity, a clock behind the stored time, or an age over CACHE_TTL_MS. An age
     * of exactly the TTL is still fresh.
     */
    private static boolean isStaleOaid(long now, OaidCacheEntry entry) {
        return entry == null || isEmptyOaid(entry.oaid)
                || entry.cachedAtMs <= 0 || !buildFingerprint().equals(entry.buildIdentity)
                || now - entry.cachedAtMs < 0 || now - entry.cachedAtMs > CACHE_TTL_MS;
    }

    /**
     * Publishes the OAID only while this latch is still pending and the generation is unchanged.
     * Unlike the compare-and-set paths, it overwrites any existing memory value. countDown runs
     * outside the lock on every path, so waiters are always released.
     */
    public static void finishFetch(CountDownLatch latch, int expected, String oaid) {
        synchronized (lock) {
            if (pendingLatch == latch) {
                if (expected == generation.get() && !isEmptyOaid(oaid)) cachedOaid.set(oaid);
                pendingLatch = null;
            }
        }
        latch.countDown();
    }

    /**
     * 采集失败：在主线程投递失败通知。
     */
    public static void failRequest(OaidRequest req, Exception error) {
        // A null error is replaced with a generic OaidLookupException, so the posted failure
        // always carries an exception.
        Exception actual = error == null ? new OaidLookupException("Unknown OAID error", 0) : error;
        mainHandler.post(new DispatchRunnable2(req, actual, 18));
    }

    /**
     * Joins manufacturer, brand and the system build fingerprint with newlines; a change to any of
     * them makes stored records stale.
     */
    public static String buildFingerprint() {
        return android.os.Build.MANUFACTURER + '\n'
                + android.os.Build.BRAND + '\n'
                + android.os.Build.FINGERPRINT;
    }

}
