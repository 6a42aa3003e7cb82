/*
 * Manages one shared, lazily built Cronet engine for the process and exposes it through getEngine
 * or the counted acquireEngine/releaseEngine pair. preloadLibrary and
 * preInitialize/preInitializeSync can build the engine ahead of the first request. buildEngine
 * combines HttpDNS records, a single injected pre-resolve rule and HttpModule's QUIC hosts into
 * the builder's experimental options. updateHostResolverRulesIfNeeded compares these inputs with
 * the last applied snapshot and rebuilds the engine, or defers the rebuild until the last
 * releaseEngine. State that several threads reach is either volatile or guarded by lock.
 */
package com.prilarix.sdk.http

import android.content.Context
import app.core.EngineStatus
import app.core.HeadProbeCallback
import app.core.ProcessNameHasher
import org.chromium.net.CronetEngine
import org.chromium.net.ExperimentalCronetEngine
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal object CronetEngineManager {

    /**
     * Volatile so the unsynchronized fast path in getEngine sees an engine published under lock.
     */
    @Volatile
    private var engine: ExperimentalCronetEngine? = null
    /**
     * null means no probe result yet; the preload probe, build failures and isAvailable write it.
     */
    @Volatile
    private var cronetAvailable: Boolean? = null
    /**
     * Once set, getEngine rethrows this error without rebuilding until warmUp, preInitializeSync,
     * restartEngine or reset clears it.
     */
    @Volatile
    private var initError: Exception? = null
    private val lock = Any()
    @Volatile
    private var hostResolverRules: String = ""
    @Volatile
    private var quicHostsSnapshot: Set<String> = emptySet()
    /**
     * These three fields are only touched under lock; engineRefCount counts acquireEngine calls
     * not yet matched by releaseEngine.
     */
    private var refreshPending = false
    private var pendingContextRef: WeakReference<Context>? = null
    private var engineRefCount = 0

    // SO 预加载：在独立线程中提前构造 CronetEngine.Builder，触发 Cronet 原生库加载
    private val preloadStarted = AtomicBoolean(false)
    private val preloadExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "Cronet-SO-Preload").apply {
            isDaemon = true
        }
    }

    // QUIC 预热：HEAD 轻量探测让 QUIC 连接在请求前就处于 warm 状态
    @Volatile
    private var dnsPreResolveRules: String = ""  // injectDnsPreResolve 写入的 MAP 规则
    /**
     * Created once with count 1, so the first finished or skipped warmup leaves it open for the
     * rest of the process; reset does not recreate it.
     */
    private val warmupLatch = CountDownLatch(1)
    /**
     * Runs the HEAD probe callbacks, leaving the warmup thread free to block on each probe's
     * latch.
     */
    private val warmupExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "Cronet-Warmup-IO").apply { isDaemon = true }
    }
    // 诊断：记录引擎实际构建耗时（ms），-1 表示引擎尚未构建
    @Volatile
    private var initDurationMs: Long = -1L

    // 预初始化标记：保证预初始化只启动一次
    private val preInitStarted = AtomicBoolean(false)

    // ============ Cronet 可用性探测 ============

    private fun probeCronetAvailability(context: Context) {
        // Only a successful CronetEngine.Builder construction marks Cronet available; a missing
        // class or any exception marks it unavailable.
        val t0 = System.nanoTime()
        try {
            CronetEngine.Builder(context)
            val elapsed = (System.nanoTime() - t0) / 1_000_000
            cronetAvailable = true
        } catch (e: NoClassDefFoundError) {
            cronetAvailable = false
        } catch (e: Exception) {
            cronetAvailable = false
        }
    }

    /**
     * Without a probe result or error this assumes Cronet works and caches true, which a later
     * probe may overwrite.
     */
    fun isAvailable(): Boolean {
        if (initError != null) return false
        val cached = cronetAvailable
        if (cached != null) return cached
        cronetAvailable = true
        return true
    }

    // ============ SO 预加载（库加载引导）============

    /**
     * 启动时提前触发 Cronet 原生库加载，并记录 Cronet 是否可用
     */
    fun preloadLibrary(context: Context) {
        val appContext = context.applicationContext
        // compareAndSet lets only the first caller in the process start the probe; reset does not
        // clear this flag.
        if (!preloadStarted.compareAndSet(false, true)) return  // 已启动过

        preloadExecutor.execute { probeCronetAvailability(appContext) }
    }

    // ============ 引擎初始化 ============

    /**
     * 预初始化引擎：在后台线程异步构建完整配置的 Cronet 引擎，
     * 使首条请求发出时引擎已就绪。
     */
    fun preInitialize(context: Context) {
        val appContext = context.applicationContext
        if (!preInitStarted.compareAndSet(false, true)) return
        val thread = Thread({ warmUp(appContext) }, "JlNet-Cronet-PreInit")
        thread.isDaemon = true
        // Priority 4 is just below Thread.NORM_PRIORITY, so the build yields to normal-priority
        // work.
        thread.priority = 4
        thread.start()
    }

    /**
     * 同步构建 Cronet 引擎并记录耗时（ms）；失败时清除错误并允许重新预初始化。
     */
    private fun warmUp(context: Context) {
        try {
            // While the build runs, initDurationMs reads 0; -1 still means no build was started.
            // The result is raised to at least 1 ms so a finished build never reads as 0.
            initDurationMs = 0L
            val t0 = System.currentTimeMillis()
            getEngine(context)
            initDurationMs = (System.currentTimeMillis() - t0).coerceAtLeast(1L)
        } catch (_: NoClassDefFoundError) {
            cronetAvailable = false
            // Clearing the error while no engine exists lets a later getEngine retry the build
            // instead of rethrowing. Resetting preInitStarted lets pre-initialization run again.
            synchronized(lock) { if (engine == null) initError = null }
            if (engine == null) preInitStarted.set(false)
        } catch (_: Exception) {
            synchronized(lock) {
                if (engine == null) {
                    initError = null
                    preInitStarted.set(false)
                }
            }
        }
    }

    /**
     * 同步预初始化引擎（在当前线程完成构建，确保引擎对象可用）
     *
     * 与 preInitialize 的区别：preInitialize 异步构建引擎（首条请求仍可能等待），
     * 本方法同步完成引擎对象构建（首条请求可立即复用引擎）。
     *
     * 引擎就绪后在后台线程依次向 warmupHosts 发送 HEAD 请求预热 QUIC。
     *
     * 返回：引擎构建是否成功（失败不影响 SDK 其他初始化）
     */
    fun preInitializeSync(context: Context, warmupHosts: List<String> = emptyList()): Boolean {
        val appContext = context.applicationContext
        // A repeat call does no work and only reports whether an engine exists now.
        if (!preInitStarted.compareAndSet(false, true)) return engine != null
        return try {
            initDurationMs = 0L
            val t0 = System.currentTimeMillis()
            getEngine(appContext)  // 同步构建完整引擎
            initDurationMs = (System.currentTimeMillis() - t0).coerceAtLeast(1L)
            // 引擎就绪后在后台线程预热 QUIC（不阻塞当前线程）
            if (warmupHosts.isNotEmpty()) {
                // Warmup starts only from this path and only when hosts are given; otherwise
                // warmupLatch stays closed.
                startQuicWarmup(warmupHosts)
            }
            true
        } catch (_: NoClassDefFoundError) {
            cronetAvailable = false
            synchronized(lock) { if (engine == null) initError = null }
            if (engine == null) preInitStarted.set(false)
            false
        } catch (_: Exception) {
            synchronized(lock) { if (engine == null) initError = null }
            if (engine == null) preInitStarted.set(false)
            false
        }
    }

    /**
     * 获取引擎实例：首次调用时同步构建完整配置的引擎，之后复用；
     * 构建失败后保存错误并在后续调用中直接抛出
     */
    fun getEngine(context: Context): CronetEngine {
        val appContext = context.applicationContext
        val error = initError
        // The stored error is read without the lock, so after a failure every caller fails fast
        // until something clears it.
        if (error != null) throw error
        // Double-checked: the volatile read skips the lock once built, and the second check under
        // lock keeps concurrent first calls from building twice.
        return engine ?: synchronized(lock) {
            engine ?: try {
                val cronetEngine = buildEngine(appContext)
                engine = cronetEngine
                cronetEngine
            } catch (e: NoClassDefFoundError) {
                cronetAvailable = false
                // NoClassDefFoundError is an Error, so it is wrapped in a RuntimeException that
                // can be stored in initError and rethrown.
                val ex = RuntimeException("Cronet classes not available: ${e.message}", e)
                initError = ex
                throw ex
            } catch (e: Exception) {
                initError = e
                throw e
            }
        }
    }

    /**
     * 构建 DNS Host Resolver Rules：
     * HttpDNS 解析结果在前，injectDnsPreResolve 写入的预解析规则在后，以 ", " 分隔。
     */
    private fun buildHostResolverRules(): String {
        val rules = StringBuilder()

        // HttpDNS 解析结果
        val httpDnsRules = if (HttpModule.isHttpDnsEnabled()) {
            val resolver = HttpModule.getHttpDnsResolver()
            if (resolver != null) {
                val snapshot = resolver.snapshotRecords()
                if (snapshot.isEmpty()) ""
                else snapshot.entries.joinToString(", ",
                    transform = { "MAP ${it.key} ${it.value.first()}" }
                )
            } else ""
        } else ""
        if (httpDnsRules.isNotEmpty()) rules.append(httpDnsRules)

        // 预解析规则
        if (dnsPreResolveRules.isNotEmpty()) {
            if (rules.isNotEmpty()) rules.append(", ")
            rules.append(dnsPreResolveRules)
        }

        return rules.toString()
    }

    /**
     * QUIC 预热：在独立线程中向各主机发送 HEAD 请求，不阻塞调用线程
     */
    private fun startQuicWarmup(hosts: List<String>) {
        // With no engine, the latch is opened at once so waitForWarmup reports the warmup as done.
        val e = engine ?: run { warmupLatch.countDown(); return }
        val warmupThread = Thread({ runQuicWarmup(hosts, e) }, "JlNet-QUIC-Warmup")
        warmupThread.isDaemon = true
        warmupThread.start()
    }

    fun runQuicWarmup(hosts: List<String>, e: CronetEngine) {
        try {
            // Hosts are probed one at a time, each waiting up to 800 ms and cancelled after that.
            // Three unresponsive hosts therefore take about 2.4 s. A failure on one host is
            // swallowed so the loop moves on to the rest.
            for (host in hosts) {
                try {
                    val url = "https://$host/"
                    val latch = CountDownLatch(1)
                    val startNs = System.nanoTime()
                    val request = e.newUrlRequestBuilder(
                        url,
                        HeadProbeCallback(latch, startNs, host),
                        warmupExecutor
                    )
                        .setHttpMethod("HEAD")
                        .build()
                    request.start()
                    if (!latch.await(800, TimeUnit.MILLISECONDS)) {
                        request.cancel()
                    }
                } catch (_: Exception) { }
            }
        } finally {
            // Counted down in finally so the latch opens even if the loop exits with an exception.
            warmupLatch.countDown()
        }
    }

    /**
     * 查询 QUIC 预热是否已完成（立即返回，不阻塞调用方）
     */
    fun waitForWarmup(timeoutMs: Long = 300L): Boolean {
        // Reads the latch count without waiting; timeoutMs plays no part in the result.
        return warmupLatch.count == 0L
    }

    /**
     * 写入 DNS 预解析规则（MAP host ip），在下次构建 Host Resolver Rules 时追加
     */
    fun injectDnsPreResolve(host: String, ip: String) {
        // Only one rule is kept; each call replaces the previous host and ip, and the change
        // reaches an engine only through a later build.
        dnsPreResolveRules = "MAP $host $ip"
    }

    /**
     * 引擎状态观测：在锁内读取的只读快照
     */
    @JvmStatic
    fun getEngineStatus(): EngineStatus {
        // The snapshot is taken under lock, so the engine, error and refcount fields agree with
        // each other. Calling isAvailable here can itself cache true when no probe result exists
        // yet.
        synchronized(lock) {
            return EngineStatus(
                isAvailable(),
                engine != null,
                initDurationMs,
                initError != null,
                initError?.message,
                engineRefCount
            )
        }
    }

    private fun buildEngine(context: Context): ExperimentalCronetEngine {
        val appContext = context.applicationContext
        val cacheDir = appContext.cacheDir
        val cronetCacheName = ProcessNameHasher.makeScopedName(appContext, "cronet_cache")
        val cacheFile = File(cacheDir, cronetCacheName)
        if (!cacheFile.exists()) {
            val created = cacheFile.mkdirs()
            if (!created) {
                cacheFile.absolutePath
            }
        }
        val builder = ExperimentalCronetEngine.Builder(appContext)
        builder.enableQuic(true)
        builder.enableHttp2(true)
        // 启用 Brotli 压缩：自动添加 Accept-Encoding: br，降低传输体积
        builder.enableBrotli(true)
        builder.setStoragePath(cacheFile.absolutePath)
        // The cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes.
        builder.enableHttpCache(3, 10 * 1024 * 1024L)
        builder.setUserAgent("PrilaRixSDK/4.0 Cronet")
        // QUIC hint：声明这些域名支持 QUIC
        val quicHosts = HttpModule.getQuicHosts()
        // Each host is hinted with port 443 as both its port and its alternate port.
        quicHosts.forEach { host -> builder.addQuicHint(host, 443, 443) }
        val rules = buildHostResolverRules()
        // The inputs used for this build are recorded so updateHostResolverRulesIfNeeded can tell
        // when a rebuild is needed.
        hostResolverRules = rules
        quicHostsSnapshot = quicHosts.toSet()
        // QUIC 选项与 Host Resolver Rules 合并为单个 Experimental Options JSON
        val optionsJson = buildString {
            append("{")
            append("\"QUIC\":{")
            append("\"disable_tls_zero_rtt\":false,")
            append("\"race_cert_verification\":true,")
            append("\"race_stale_dns_on_connection\":true,")
            append("\"delay_main_job_with_available_spdy_session\":true,")
            append("\"max_time_before_crypto_handshake_seconds\":5,")
            append("\"max_idle_time_before_crypto_handshake_seconds\":3,")
            append("\"retry_without_alt_svc_on_quic_errors\":true,")
            append("\"store_server_configs_in_properties\":true,")
            append("\"max_server_configs_stored_in_properties\":10,")
            append("\"idle_connection_timeout_seconds\":300,")
            append("\"initial_delay_for_broken_alternative_service_seconds\":0,")
            append("\"migrate_sessions_on_network_change_v2\":true,")
            append("\"migrate_idle_sessions\":true,")
            append("\"migrate_sessions_early_v2\":true,")
            append("\"retry_on_alternate_network_before_handshake\":true,")
            append("\"goaway_sessions_on_ip_change\":false,")
            append("\"close_sessions_on_ip_change\":false")
            if (quicHosts.isNotEmpty()) {
                // Hosts are joined with commas inside one JSON string; for example, [a.example,
                // b.example] yields "host_whitelist":"a.example,b.example".
                append(",\"host_whitelist\":\"${quicHosts.joinToString(",")}\"")
            }
            append("}")
            // The HostResolverRules section is added only when there are rules, so the JSON stays
            // {"QUIC":{...}} otherwise.
            if (rules.isNotEmpty()) {
                append(",\"HostResolverRules\":{\"host_resolver_rules\":\"$rules\"}")
            }
            append("}")
        }
        builder.setExperimentalOptions(optionsJson)
        return builder.build()
    }

    /**
     * 关闭引擎并清除待刷新状态
     */
    fun shutdown() {
        // This leaves initError, engineRefCount and the applied snapshot untouched; the next
        // getEngine builds a fresh engine.
        synchronized(lock) {
            engine?.shutdown()
            engine = null
            refreshPending = false
            pendingContextRef = null
        }
    }

    /**
     * 当 Host Resolver Rules 或 QUIC 域名变化时重建引擎。
     * 引用计数 > 0 时仅标记为待刷新，由最后一次 releaseEngine 触发重建。
     */
    fun updateHostResolverRulesIfNeeded(context: Context) {
        val appContext = context.applicationContext
        val currentRules = buildHostResolverRules()
        val currentQuicHosts = HttpModule.getQuicHosts().toSet()
        // The check is repeated under lock so two concurrent callers that see the same change
        // trigger one rebuild. The snapshot is updated even with no engine, because the next build
        // reads the same inputs itself.
        if (currentRules != hostResolverRules || currentQuicHosts != quicHostsSnapshot) {
            synchronized(lock) {
                if (currentRules != hostResolverRules || currentQuicHosts != quicHostsSnapshot) {
                    hostResolverRules = currentRules
                    quicHostsSnapshot = currentQuicHosts
                    if (engine != null) {
                        // Requests still hold the engine, so the rebuild waits for the
                        // releaseEngine that drops the count to zero. The context is held weakly
                        // until then.
                        if (engineRefCount > 0) {
                            refreshPending = true
                            pendingContextRef = WeakReference(appContext)
                        } else {
                            restartEngine(appContext)
                        }
                    }
                }
            }
        }
    }

    fun acquireEngine(context: Context): CronetEngine {
        val appContext = context.applicationContext
        synchronized(lock) {
            // getEngine takes the same monitor again, which is reentrant. If the build throws, the
            // count is not incremented.
            val e = getEngine(appContext)
            engineRefCount++
            return e
        }
    }

    /**
     * 立即重启 Cronet 引擎：关闭旧引擎后同步构建新引擎，构建失败时保存错误
     * 调用前需确保无进行中的请求
     */
    private fun restartEngine(context: Context) {
        val appContext = context.applicationContext
        val currentEngine = engine
        // Does nothing without a current engine. Both callers hold lock, so no acquireEngine can
        // run between shutdown and rebuild.
        if (currentEngine != null) {
            try { currentEngine.shutdown() } catch (_: Exception) { }
            engine = null
            initError = null
            try {
                engine = buildEngine(appContext)
            } catch (e: Exception) {
                // A failed rebuild leaves engine null and stores the error, so getEngine rethrows
                // it until reset.
                initError = e
            }
        }
    }

    fun releaseEngine(context: Context) {
        val appContext = context.applicationContext
        synchronized(lock) {
            engineRefCount--
            if (engineRefCount <= 0) {
                engineRefCount = 0
                if (refreshPending) {
                    refreshPending = false
                    val ctx = pendingContextRef?.get() ?: appContext
                    pendingContextRef = null
                    restartEngine(ctx)
                }
            }
        }
    }

    /**
     * 重置引擎状态，下次请求时使用新配置重建
     */
    fun reset() {
        // engineRefCount, dnsPreResolveRules, initDurationMs and the preload flag survive a reset.
        synchronized(lock) {
            engine?.shutdown()
            engine = null
            initError = null
            hostResolverRules = ""
            quicHostsSnapshot = emptySet()
            refreshPending = false
            pendingContextRef = null
            cronetAvailable = null
            // 允许重新预初始化
            preInitStarted.set(false)
        }
    }

}
