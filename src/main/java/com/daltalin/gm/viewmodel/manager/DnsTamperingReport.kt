/*
 * A Runnable that runs a batch DNS hijack check over GMSecurityManager.trustedAdDomains through
 * JlNet. It turns each result into a JSON object and POSTs them all as a results array to
 * Users/dnsHijackReport. Cancellation is rethrown, and any other exception ends the run silently.
 */
package com.daltalin.gm.viewmodel.manager

import com.prilarix.sdk.response.JlNet
import java.util.concurrent.CancellationException
import org.json.JSONArray
import org.json.JSONObject

/**
 * DNS 劫持检测结果后台上报
 */
internal class DnsTamperingReport(
    private val securityManager: GMSecurityManager
) : Runnable {

    override fun run() {
        try {
            val result = JlNet.checkDnsHijackBatch(com.daltalin.gm.viewmodel.manager.GMSecurityManager.trustedAdDomains)

            val arr = JSONArray()
            // A null result list still sends a body whose results array is empty.
            result?.forEach { r ->
                val obj = JSONObject().apply {
                    // Null fields get fixed defaults (empty strings, "LOW", empty IP lists, "无"
                    // for detail), so every entry carries all eight keys.
                    put("domain", r.domain ?: "")
                    put("hijackStatus", r.hijackStatus?.name ?: "")
                    put("riskLevel", r.riskLevel ?: "LOW")
                    put("publicDnsIps", JSONArray(r.publicDnsIps ?: emptyList<String>()))
                    put("systemDnsIps", JSONArray(r.systemDnsIps ?: emptyList<String>()))
                    put("commonIps", JSONArray(r.commonIps ?: emptyList<String>()))
                    put("suspiciousIps", JSONArray(r.suspiciousIps ?: emptyList<String>()))
                    put("detail", r.detail ?: "无")
                }
                arr.put(obj)
            }

            val body = JSONObject().apply {
                put("results", arr)
            }

            securityManager.networkManager.executeHttpsRequest(
                "-1", "Users/dnsHijackReport",
                "POST", "3", body.toString()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) { /* 后台上报静默失败 */ }
    }
}
