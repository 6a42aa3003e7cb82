/*
 * A Runnable that fetches a scene report from PrilaRixBridge for this scene, uid and report id. It
 * takes the report's report_json object, adds adErrorCode when one was given, and POSTs the result
 * to Users/detectionReport through the security manager's network manager. Any exception other
 * than cancellation ends the run silently.
 */
package com.daltalin.gm.viewmodel.manager

import android.app.Activity
import com.prilarix.sdk.core.PrilaRixBridge
import java.util.concurrent.CancellationException
import org.json.JSONObject

/**
 * 场景检测报告后台上报。
 * @param errorCode 广告错误码，为空时不注入
 */
internal class DetectionReport(
    private val activity: Activity,
    private val sceneCode: String,
    private val uid: String,
    private val reportId: String,
    private val errorCode: String?,
    private val securityManager: GMSecurityManager
) : Runnable {

    override fun run() {
        try {
            val reportJson = PrilaRixBridge.getSceneReport(
                activity, sceneCode, uid, reportId
            )
            // A null, empty or literal "{}" report means there is nothing to send, so no request
            // is made.
            if (reportJson.isNullOrEmpty() || reportJson == "{}") {
                return
            }

            val reportObj = org.json.JSONObject(reportJson)
            // A missing report_json key gives an empty object, so the POST still goes out,
            // carrying only adErrorCode if one is set.
            val reportJson2 = reportObj.optJSONObject("report_json") ?: org.json.JSONObject()

            // 注入广告错误码（缺省时不注入）
            if (!errorCode.isNullOrEmpty()) {
                reportJson2.put("adErrorCode", errorCode)
            }

            // 发送检测上报
            securityManager.networkManager.executeHttpsRequest(
                "-1", "Users/detectionReport",
                "POST", "3", reportJson2.toString()
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled task still ends as cancelled.
            throw e
        } catch (_: Exception) { /* 后台上报静默失败 */ }
    }
}
