/*
 * Resolves host names for OkHttp through an HTTP DNS server reached over HTTPS, and uses the
 * system resolver whenever that route cannot answer. A lookup first checks the domain allow-list
 * and any backoff suspension. It then serves a fresh cached record, or serves a stale one while a
 * single background refresh is queued, or fetches a new record with a signed request. Fetched
 * records go into an in-memory map and, when preferences are set, into SharedPreferences, from
 * which restoreCache reloads them. Failures drive a counter that suspends HTTP DNS for growing
 * pauses, and the HTTPS client for fetches is built lazily and rebuilt after a trust certificate
 * is loaded.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.garrilix.common.http.HttpClientHolder
import java.net.InetAddress
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CertificatePinner
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Plugs into OkHttp as a Dns. The server address, token, allow-list and pins are fixed at
 * construction, while preferences and trust material are assigned afterwards by callers.
 */
class HttpDnsResolver(
    val httpdnsServerIp: String,
    val authToken: String,
    val enabledDomains: Set<String>,
    val certificatePins: List<String>
) : Dns {

    /**
     * Maps each domain to its record. lookup and snapshotRecords read it, while saveRecord,
     * restoreCache, expireAll and the periodic sweep write it, possibly from different threads.
     */
    val cache = ConcurrentHashMap<String, DnsRecord>()
    val failureCount = AtomicInteger(0)
    val successCount = AtomicInteger(0)
    /**
     * Counts suspensions since the last success. It sets the exponent of the next pause length and
     * is cleared by registerSuccess.
     */
    val backoffLevel = AtomicInteger(0)
    /**
     * Counts every lookup so the eviction sweep runs only on each hundredth call.
     */
    val lookupCount = AtomicInteger(0)
    /**
     * Marks hosts that already have a refresh queued, so many lookups of one stale host submit one
     * task. Within this class the marker is cleared only when submission throws.
     */
    val refreshing = ConcurrentHashMap<String, Boolean>()
    /**
     * A single thread runs queued refreshes one at a time in submission order. It is lazy, so it
     * is created on the first stale hit or on shutdown.
     */
    val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Records, per host, which path the latest lookup took.
     */
    val lastSource = ConcurrentHashMap<String, String>()

    val random = SecureRandom()

    /**
     * Volatile so that the unlocked first read in getClient sees a client published under the
     * lock. Null means the next getClient call builds one.
     */
    @Volatile
    @JvmField
    var client: OkHttpClient? = null

    var trustManager: X509TrustManager? = null
    var socketFactory: SSLSocketFactory? = null

    /**
     * Epoch millis until which lookups bypass HTTP DNS; zero means no suspension.
     */
    @Volatile
    var suspendUntil = 0L

    /**
     * Must be set before restoreCache or saveRecord can persist anything; while it is null, both
     * only touch memory.
     */
    var preferences: SharedPreferences? = null

    override fun lookup(hostname: String): List<InetAddress> {
        // Every 100 lookups, drop entries that have been stale for more than ten minutes
        val count = lookupCount.incrementAndGet()
        // Calls 100, 200, 300 and so on run the sweep, and all other calls skip it. Errors in the
        // sweep are swallowed so the lookup still proceeds.
        if (count % 100 == 0) {
            try {
                val now = System.currentTimeMillis()
                val expired = mutableListOf<String>()
                for ((domain, record) in cache) {
                    // A record rebuilt by expireAll has timestamp zero, so it passes the age test
                    // at once whenever it is also stale.
                    if (record.isStale() && now - record.timestamp > 600_000L) {
                        expired.add(domain)
                    }
                }
                if (expired.isNotEmpty()) {
                    for (d in expired) {
                        cache.remove(d)
                    }
                    expired.size
                    cache.size
                }
            } catch (e: Exception) {
            }
        }
        try {
            if (!isDomainEnabled(hostname)) {
                return systemLookup(hostname, "not_in_whitelist")
            }
            // Once the pause has passed, the first lookup clears it and the failure count, so five
            // new failures are needed to suspend again. backoffLevel is kept, so that next pause
            // is longer.
            if (suspendUntil > 0L) {
                if (System.currentTimeMillis() < suspendUntil) {
                    return systemLookup(hostname, "")
                }
                suspendUntil = 0L
                failureCount.set(0)
            }
            val cached = cache[hostname]
            if (cached != null && !cached.isStale()) {
                val resolved1 = resolveAddresses(hostname, cached.addresses)
                cached.addresses.toString()
                lastSource[hostname] = ""
                return resolved1
            }
            if (cached != null && cached.isStale()) {
                // Serve the stale record while it is refreshed in the background
                if (refreshing.putIfAbsent(hostname, true) == null) {
                    try {
                        executor.submit(DispatchTask(this, hostname, 8))
                    } catch (e: Exception) {
                        // Removing the marker lets a later lookup try to queue again, for example
                        // after shutdown made submit throw.
                        refreshing.remove(hostname)
                    }
                }
                val resolved2 = resolveAddresses(hostname, cached.addresses)
                lastSource[hostname] = ""
                return resolved2
            }
            // Reached only when no cached record exists; this call blocks the lookup thread on the
            // network.
            val record = fetchRecord(hostname)
            if (record != null && record.addresses.isNotEmpty()) {
                saveRecord(record)
                registerSuccess()
                val resolved3 = resolveAddresses(hostname, record.addresses)
                lastSource[hostname] = ""
                record.addresses.toString()
                return resolved3
            }
            // Covers both a null result and a record with no addresses.
            registerFailure()
            return systemLookup(hostname, "system_fallback")
        } catch (e: Exception) {
            registerFailure()
            return systemLookup(hostname, "system_fallback_exception")
        }
    }

    fun isDomainEnabled(domain: String): Boolean {
        // An empty allow-list enables HTTP DNS for every host.
        if (enabledDomains.isEmpty()) return true
        val target = domain.lowercase().trim(*charArrayOf())
        if (enabledDomains.isEmpty()) return false
        for (entry in enabledDomains) {
            val normalized = entry.lowercase().trim(*charArrayOf())
            // Matches the entry itself or any subdomain. For example, entry example.com matches
            // example.com and api.example.com but not badexample.com, because the suffix must
            // include the dot.
            if (target == normalized || target.endsWith(".$normalized")) {
                return true
            }
        }
        return false
    }

    /**
     * Builds a key store holding one certificate from the app assets, derives trust managers from
     * it, and creates an SSL socket factory from those. Any failure leaves the previous trust
     * material in place.
     */
    fun loadTrustCertificate(context: Context) {
        try {
            context.assets.open("").use { inputStream ->
                val factory = CertificateFactory.getInstance("")
                val cert = factory.generateCertificate(inputStream)
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                keyStore.load(null, null)
                keyStore.setCertificateEntry("", cert)
                val factory2 = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                factory2.init(keyStore)
                val managers = factory2.trustManagers
                if (managers.isEmpty()) return
                val manager = managers[0]
                if (manager !is X509TrustManager) return
                trustManager = manager
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, managers, SecureRandom())
                socketFactory = sslContext.socketFactory
                // Dropping the cached client makes the next getClient call rebuild with the new
                // socket factory. Clients already handed out keep their old settings.
                client = null
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Uses double-checked lazy creation. The volatile read avoids locking once the client is
     * built, and the re-check under the lock stops two threads from both building one.
     */
    fun getClient(): OkHttpClient {
        val current = client
        if (current != null) return current
        synchronized(this) {
            val existing = client
            if (existing != null) return existing
            // The app's client, so the lookups go where the setting jl.server sends every request; its own
            // lookups use the system's DNS.
            val builder = HttpClientHolder.okHttpClient.newBuilder()
                .dns(Dns.SYSTEM)
                .connectTimeout(3L, TimeUnit.SECONDS)
                .readTimeout(3L, TimeUnit.SECONDS)
                .writeTimeout(3L, TimeUnit.SECONDS)
            val ipv6Host = bracketIpv6(httpdnsServerIp)
            val sslFactory = socketFactory
            val trustMgr = trustManager
            // Both values must be present; otherwise the base client's TLS settings apply.
            if (sslFactory != null && trustMgr != null) {
                builder.sslSocketFactory(sslFactory, trustMgr)
            }
            if (certificatePins.isNotEmpty()) {
                // Pins are tied to the server host as it appears in the request URL, falling back
                // to the raw IP when parsing yields no host.
                val host = Uri.parse("https://$ipv6Host").host ?: httpdnsServerIp
                val pinBuilder = CertificatePinner.Builder()
                for (pin in certificatePins) {
                    // Each pin is supplied without its prefix, so a base64 SHA-256 hash h is
                    // registered as sha256/h.
                    pinBuilder.add(host, "sha256/$pin")
                }
                builder.certificatePinner(pinBuilder.build())
                certificatePins.size
            }
            val newClient = builder.build()
            client = newClient
            return newClient
        }
    }

    fun restoreCache() {
        val prefs = preferences ?: return
        try {
            // Each String value is treated as a JSON record keyed by its domain. Non-String values
            // are ignored, and an entry that fails to parse is skipped without stopping the rest.
            for ((domain, value) in prefs.all) {
                if (value is String) {
                    try {
                        val obj = JSONObject(value)
                        val record = IpConfigParser.parse(obj)
                        if (record != null) {
                            cache[domain] = record
                        }
                    } catch (_: Exception) {
                    }
                }
            }
            cache.size
        } catch (e: Exception) {
        }
    }

    /**
     * Returns copies of the address lists for fresh, non-empty records only, in the map's
     * iteration order, so callers cannot alter cached lists.
     */
    fun snapshotRecords(): LinkedHashMap<String, List<String>> {
        val result = LinkedHashMap<String, List<String>>()
        for ((domain, record) in cache) {
            if (record.addresses.isNotEmpty() && !record.isStale()) {
                result[domain] = ArrayList(record.addresses)
            }
        }
        return result
    }

    /**
     * Records the source before resolving, so it is set even when the system lookup throws.
     */
    fun systemLookup(hostname: String, source: String): List<InetAddress> {
        lastSource[hostname] = source
        val resolved = Dns.SYSTEM.lookup(hostname)
        return resolved
    }

    fun saveRecord(record: DnsRecord) {
        val domain = record.domain
        try {
            cache[domain] = record
            try {
                // apply writes asynchronously. The key is the record's domain, matching the keys
                // restoreCache reads back.
                preferences?.edit()?.putString(domain, record.toJson().toString())?.apply()
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
    }

    fun shutdown() {
        try {
            // Interrupts a running refresh and discards queued ones. Later submits are rejected,
            // which lookup catches.
            executor.shutdownNow()
        } catch (e: Exception) {
        }
    }

    fun fetchRecord(domain: String): DnsRecord? {
        return try {
            // Timestamp in whole seconds. Together with the 16-byte random nonce, rendered as 32
            // hex characters, it feeds both the signature and the query string.
            val timestamp = (System.currentTimeMillis() / 1_000L).toString()
            val nonceBytes = ByteArray(16)
            random.nextBytes(nonceBytes)
            val nonce = nonceBytes.joinToString("") { "%02x".format(it) }
            val signature = signRequest(domain, timestamp, nonce)
            val ipv6Host = bracketIpv6(httpdnsServerIp)
            val url = buildString {
                append("https://")
                append(ipv6Host)
                append("/dns?token=")
                append(authToken)
                append("&timestamp=")
                append(timestamp)
                append("&nonce=")
                append(nonce)
                append("&sign=")
                append(signature)
                append("&domain=")
                append(domain)
            }
            val request = Request.Builder().url(url).get().build()
            val response = getClient().newCall(request).execute()
            // use closes the response on every return path, including the early null returns.
            response.use { resp ->
                if (!resp.isSuccessful) {
                    var bodyStr: String? = null
                    try {
                        bodyStr = resp.body?.string()
                    } catch (_: Exception) {
                    }
                    try {
                        if (!bodyStr.isNullOrEmpty()) {
                            JSONObject(bodyStr).optInt("code", -1)
                        }
                    } catch (_: Exception) {
                    }
                    resp.code
                    return null
                }
                val body = resp.body ?: return null
                val json = body.string() ?: return null
                parseResponse(domain, json)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Rebuilds every record with timestamp zero while keeping its addresses, TTL and source. This
     * puts each record past the sweep's ten-minute age limit.
     */
    fun expireAll() {
        try {
            for ((key, old) in cache) {
                cache[key] = DnsRecord(old.domain, old.addresses, old.ttl, 0L, old.source)
            }
        } catch (e: Exception) {
        }
    }

    fun registerFailure() {
        try {
            successCount.set(0)
            val count = failureCount.incrementAndGet()
            // After five consecutive failures, suspend HTTP DNS with exponential backoff
            if (count >= 5) {
                // The pause doubles with each suspension and stops growing at the fifth: level 0
                // gives 5 minutes, 1 gives 10, 2 gives 20, 3 gives 40, and 4 or more gives 80.
                val suspendMs = (1 shl minOf(backoffLevel.get(), 4)) * 300_000L
                suspendUntil = System.currentTimeMillis() + suspendMs
                failureCount.set(0)
                backoffLevel.incrementAndGet()
                val suspendMin = suspendMs / 60_000L
            }
        } catch (e: Exception) {
        }
    }

    fun registerSuccess() {
        try {
            // One success clears the failure streak and the backoff level, so the next suspension
            // starts again at 5 minutes.
            failureCount.set(0)
            backoffLevel.set(0)
        } catch (e: Exception) {
            return
        }
        try {
            val s = successCount.incrementAndGet()
            // successCount wraps to zero on reaching three.
            if (s >= 3) successCount.set(0)
        } catch (e: Exception) {
        }
    }

    /**
     * Computes HMAC-SHA256 over timestamp, nonce and domain concatenated in that order, keyed with
     * the auth token, and returns 64 lowercase hex characters. Any exception yields an empty
     * string.
     */
    fun signRequest(domain: String, timestamp: String, nonce: String): String {
        return try {
            val message = timestamp + nonce + domain
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(authToken.toByteArray(CharsetHolder.charset), "HmacSHA256"))
            val raw = mac.doFinal(message.toByteArray(CharsetHolder.charset))
            raw.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        /**
         * Keeps the addresses that parse and drops the rest. If none survive, it falls back to the
         * system resolver for the host.
         */
        fun resolveAddresses(hostname: String, rawAddresses: List<String>): List<InetAddress> {
            val result = mutableListOf<InetAddress>()
            for (address in rawAddresses) {
                val ip = try {
                    InetAddress.getByName(address)
                } catch (_: Exception) {
                    null
                }
                if (ip != null) result.add(ip)
            }
            if (result.isEmpty()) return Dns.SYSTEM.lookup(hostname)
            return result
        }

        fun parseResponse(domain: String, body: String): DnsRecord? {
            return try {
                val json = JSONObject(body)
                // A body without an ips array yields null.
                val addrArr = json.optJSONArray("ips") ?: return null
                val rawList = mutableListOf<String>()
                for (i in 0 until addrArr.length()) {
                    val addr = addrArr.getString(i)
                    try {
                        val ip = InetAddress.getByName(addr)
                        // Wildcard and loopback addresses are dropped, as are entries that fail to
                        // parse.
                        if (ip.isAnyLocalAddress || ip.isLoopbackAddress) {
                            continue
                        }
                    } catch (_: Exception) {
                        continue
                    }
                    rawList.add(addr)
                }
                if (rawList.isEmpty()) {
                    if (body.length > 512) {
                        body.substring(0, 512)
                    }
                    return null
                }
                // The TTL defaults to 300 when absent and is clamped to 10..600, so 5 becomes 10
                // and 3600 becomes 600.
                val ttlRaw = json.optLong("ttl", 300L).coerceAtLeast(10L)
                val ttl = ttlRaw.coerceAtMost(600L)
                DnsRecord(domain, rawList, ttl, System.currentTimeMillis(), "")
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Wraps literal IPv6 addresses for use in a URL, so 2001:db8::1 becomes [2001:db8::1].
         * IPv4 and already bracketed input pass through unchanged.
         */
        fun bracketIpv6(host: String): String {
            if (host.contains(":") && !host.startsWith("[")) return "[$host]"
            return host
        }
    }
}
