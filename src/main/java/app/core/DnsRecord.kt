package app.core

import org.json.JSONArray
import org.json.JSONObject

/**
 * One domain's HTTP DNS answer: its addresses, kept for ttl seconds from timestamp (ms). The JSON form is
 * the one IpConfigParser reads back.
 */
class DnsRecord(
    val domain: String,
    val addresses: List<String>,
    val ttl: Long,
    val timestamp: Long,
    val source: String,
) {
    fun isStale(): Boolean = System.currentTimeMillis() - timestamp > ttl * 1000L

    fun toJson(): JSONObject = JSONObject()
        .put("domain", domain)
        .put("ips", JSONArray(addresses))
        .put("ttl", ttl)
        .put("createTime", timestamp)
        .put("source", source)
}
