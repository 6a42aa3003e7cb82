/*
 * Turns a JSON object into a DnsRecord, returning null when any required key is missing or has the
 * wrong type.
 */
package app.core

import org.json.JSONObject

object IpConfigParser {

    @JvmStatic
    fun parse(json: JSONObject): DnsRecord? = try {
        // getJSONArray, getString and getLong throw on absent or mistyped values, and the catch
        // turns that into null.
        val ipsArray = json.getJSONArray("ips")
        val ipsList = ArrayList<String>()
        for (index in 0 until ipsArray.length()) {
            ipsList.add(ipsArray.getString(index))
        }
        val host = json.getString("domain")
        val ttlSeconds = json.getLong("ttl")
        val lastRefreshTimeMs = json.getLong("createTime")
        val source = json.getString("source")
        DnsRecord(host, ipsList, ttlSeconds, lastRefreshTimeMs, source)
    } catch (_: Exception) {
        null
    }
}
