/*
 * Starts security reports from the JS bridge on IO coroutines in ctx.scope. startDetectionReport
 * needs a live activity: it creates a report id, optionally returns that id to JS straight away,
 * and then runs DetectionReport in the background. checkDnsTampering runs DnsTamperingReport the
 * same way whenever an activity exists.
 */
package com.daltalin.gm.viewmodel.manager

import app.core.ApdidManager
import app.core.BridgeContext
import com.garrilix.common.fingerprint.FingerprintUtils
import com.prilarix.sdk.core.PrilaRixBridge
import com.like.xx.AppActivity
import com.daltalin.gm.viewmodel.YiDunViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 安全管理器
 *
 * 负责处理风险检测、设备指纹采集等安全相关功能
 */
class GMSecurityManager(
    @JvmField val ctx: BridgeContext,
    @JvmField val networkManager: GMNetworkManager,
) {

    @JvmField
    var viewModel: YiDunViewModel? = null

    /**
     * Host names of the ad SDK services, exposed as a static list.
     */
    companion object {
        /** 广告 SDK 相关域名 */
        @JvmField
        val trustedAdDomains: List<String> =
            listOf(
                "log-api.pangolin-sdk-toutiao.com", // 穿山甲
                "api-access.pangolin-sdk-toutiao1.com", // 穿山甲
                "gromore.pangolin-sdk-toutiao.com", // 穿山甲 GroMore
                "sdk.e.qq.com", // 腾讯优量汇
                "open.e.kuaishou.com", // 快手广告
                "adservice.sigmob.cn", // Sigmob
                "dc.sigmob.cn", // Sigmob
                "als.baidu.com", // 百度
            )

        /**
         * 获取设备指纹
         */
        @JvmStatic
        fun startIDReport() {
            // Both callbacks discard their argument, so the fingerprint is only triggered and its
            // result is not kept here.
            FingerprintUtils.getFingerprint({ _ -> }, { _ -> })
        }
    }

    /**
     * 风险检测上报：生成 reportId →（可选）回传前端 → 后台执行上报。
     *
     * @param requestId JS 回调 ID（用于结果回传）
     * @param sceneCode 场景码
     * @param details   附加信息
     * @param isSceneReport 为 true 时把 reportId 回传前端
     */
    fun startDetectionReport(requestId: String, sceneCode: String, details: String?, isSceneReport: Boolean) {
        val activity = ctx.activity ?: return
        // Returning before generating an id means a closing activity produces no report and no
        // reply to JS.
        if (activity.isFinishing || activity.isDestroyed) return
        val reportId = PrilaRixBridge.generateReportId()
        // The id reaches JS before the background report runs, so the front end gets it even if
        // the report later fails.
        if (isSceneReport) {
            val data = JSONObject().put("reportId", reportId)
            val resultJson = BridgeContext.buildPayload(requestId, data)
            ctx.activityHolder()?.let { (it as AppActivity).sendToJs("startDetectionReport", resultJson) }
        }
        // uid is read on the calling thread before the coroutine starts; an empty string is used
        // when there is none.
        val uid = ApdidManager.getUid() ?: ""
        ctx.scope.launch(Dispatchers.IO) {
            DetectionReport(activity, sceneCode, uid, reportId, details, this@GMSecurityManager).run()
        }
    }

    /**
     * DNS 篡改检测（后台执行）
     */
    fun checkDnsTampering() {
        if (ctx.activity == null) return
        ctx.scope.launch(Dispatchers.IO) {
            DnsTamperingReport(this@GMSecurityManager).run()
        }
    }

}
