package app.core

import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Asks public DNS-over-HTTPS services (JSON answers) for a host's addresses (NetworkTask). The services' addresses
 * are hidden in the source: the settings jl.dns.primary, jl.dns.secondary and jl.dns.fallback give them; unset,
 * a lookup has no answer.
 */
object DnsResolver {
    val primaryUrl: String? get() = System.getProperty("jl.dns.primary")
    val secondaryUrl: String? get() = System.getProperty("jl.dns.secondary")
    val fallbackUrl: String? get() = System.getProperty("jl.dns.fallback")

    val primaryClient: OkHttpClient by lazy { OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build() }
    val secondaryClient: OkHttpClient by lazy { OkHttpClient.Builder().callTimeout(5, TimeUnit.SECONDS).build() }

    /** The body of a GET of url, trimmed; null when it fails. */
    fun fetchBody(url: String, client: OkHttpClient = primaryClient): String? = try {
        client.newCall(Request.Builder().url(url).header("Accept", "application/dns-json").build()).execute()
            .use { if (it.isSuccessful) it.body?.string()?.trim() else null }
    } catch (e: Exception) {
        null
    }

    /** The A records (data of each answer of type 1) that the service at url gives for host; null when none. */
    fun fetchList(host: String, url: String?, client: OkHttpClient): List<String>? {
        val query = url?.toHttpUrlOrNull()?.newBuilder()?.addQueryParameter("name", host)
            ?.addQueryParameter("type", "A")?.build() ?: return null
        val answers = try {
            JSONObject(fetchBody(query.toString(), client) ?: return null).optJSONArray("Answer")
        } catch (e: Exception) {
            null
        } ?: return null
        return (0 until answers.length()).map { answers.getJSONObject(it) }
            .filter { it.optInt("type") == 1 }.map { it.optString("data") }.ifEmpty { null }
    }
}
