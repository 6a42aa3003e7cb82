/*
 * Callable that runs one of five lookups picked by index. Index 0 makes an HTTP request and passes
 * a 200 body to DeviceSignalHelper.checkResponse. Indices 1 to 3 delegate to DnsResolver: a body
 * fetch, a list fetch from the primary endpoint, or a secondary fetch with a fallback URL. Any
 * other index resolves the host through the system. Branch 0 and the system branch catch
 * exceptions and return null.
 */
package app.core

import com.prilarix.sdk.StringFog
import com.prilarix.sdk.security.DeviceSignalHelper
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.Callable

internal class NetworkTask(
    private val target: String,
    index: Int,
) : Callable<Any?> {
    private val index = index
    override fun call(): Any? {
        return index.let { when(it) {
            0 -> {
                try {
                    val url = URL(target)
                    val conn = url.openConnection() as HttpURLConnection
                    // Connect and read each time out after 3000 ms; a timeout throws, and the
                    // outer catch turns it into null.
                    conn.connectTimeout = 3000
                    conn.readTimeout = 3000
                    conn.requestMethod = StringFog.decrypt(byteArrayOf(), byteArrayOf())
                    conn.setRequestProperty(StringFog.decrypt(byteArrayOf(), byteArrayOf()), 
                        StringFog.decrypt(byteArrayOf(), byteArrayOf()))
                    // Same-protocol redirects are followed, so responseCode is the code of the
                    // final hop.
                    conn.instanceFollowRedirects = true

                    val result = try {
                        val responseCode = conn.responseCode
                        // Any status other than 200, including other 2xx codes, gives null without
                        // reading the body.
                        if (responseCode != 200) {
                            null
                        } else {
                            // The body is decoded with the platform default charset and trimmed
                            // before it is checked against the target.
                            val text = BufferedReader(InputStreamReader(conn.inputStream)).use { it.readText() }.trim()
                            DeviceSignalHelper.checkResponse(text, target)
                        }
                    } finally {
                        // disconnect runs whether the read succeeds or throws, and an exception
                        // still reaches the outer catch.
                        conn.disconnect()
                    }
                    result
                } catch (e: Exception) {
                    null
                }
            }
            1 -> {
                DnsResolver.fetchBody(target)
            }
            2 -> {
                StringFog.decrypt(byteArrayOf(), byteArrayOf())
                DnsResolver.fetchList(target, DnsResolver.primaryUrl, DnsResolver.primaryClient)
            }
            3 -> {
                StringFog.decrypt(byteArrayOf(), byteArrayOf())
                // Only a null from the secondary endpoint triggers the fallback URL, which reuses
                // the secondary client.
                val primary = DnsResolver.fetchList(target, DnsResolver.secondaryUrl, DnsResolver.secondaryClient)
                primary ?: run {
                    StringFog.decrypt(byteArrayOf(), byteArrayOf())
                    DnsResolver.fetchList(target, DnsResolver.fallbackUrl, DnsResolver.secondaryClient)
                }
            }
            else -> {
                try {
                    // Entries with a null or empty host address are dropped; an unresolvable host
                    // throws and gives null, not an empty list. Negative and out-of-range indices
                    // also land here.
                    val addresses = InetAddress.getAllByName(target)
                    addresses.map { it.hostAddress ?: "" }.filter { it.isNotEmpty() }
                } catch (e: Exception) {
                    null
                }
            }
        } }
    }
}
