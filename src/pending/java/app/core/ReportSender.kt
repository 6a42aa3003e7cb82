package app.core

import com.garrilix.common.security.ShellGuard
import com.garrilix.common.utils.GsonUtil
import com.prilarix.sdk.http.QdResponse
import com.prilarix.sdk.http.RetrofitApiManager
import java.util.TreeMap
import retrofit2.Call

class ReportSender(mode: Int) : MultiTypeContainer(mode) {

    companion object {
        const val code = 0
    }

    /**
     * 广告上报请求
     * @param uid 用户id
     * @param cardId 卡片Id
     * @param opeType 动作类型
     * @param partType 物料类型
     * @param eventType 上报事件类型
     * @param moduleType 模块类型
     * @param placeId 广告位Id
     * @param requestId 加载广告请求id
     * @param showId 广告显示id
     * @param rsInfo 广告回传参数
     * @param sdkReportId 上报给sdk的id
     * @param adDesc 广告描述
     * @param levelNum 层级
     * @param adapterEcpm 平台类型
     * @param listener 上报回调
     */
    fun sendAdReport(
        uid: String?,
        cardId: String?,
        opeType: String?,
        partType: String?,
        eventType: String?,
        moduleType: String?,
        placeId: String,
        requestId: String?,
        showId: String?,
        rsInfo: String?,
        sdkReportId: String?,
        adDesc: String?,
        levelNum: String?,
        adapterEcpm: String?,
        listener: StatusListenerBase,
        jlAdInterface: ((String) -> Unit)? = null
    ) {
        val paramMap = TreeMap<String, String>().apply {
            uid?.takeIf { it.isNotEmpty() }?.let { put("uid", it) }
            cardId?.takeIf { it.isNotEmpty() }?.let { put("", it) }
            rsInfo?.takeIf { it.isNotEmpty() }?.let { put("rs_info", it) }
            sdkReportId?.takeIf { it.isNotEmpty() }?.let { put("sdk_report_id", it) }
            adDesc?.takeIf { it.isNotEmpty() }?.let { put("ad_desc", it) }
            levelNum?.takeIf { it.isNotEmpty() }?.let { put("level_num", it) }
            put("", opeType!!)
            put("small_type", partType!!)
            put("event_type", eventType!!)
            put("request_id", requestId.orEmpty())
            put("show_id", showId.orEmpty())
            "".takeIf { it.isNotEmpty() }?.let { put("desc", it) }
            "".takeIf { it.isNotEmpty() }?.let { put("btn_type", it) }
            moduleType?.takeIf { it.isNotEmpty() }?.let { put("module_type", it) }
            "".takeIf { it.isNotEmpty() }?.let { put("click_type", it) }
            placeId.takeIf { it.isNotEmpty() }?.let { put("", it) }
            val rawEncMsg = CipherHelper.encrypt(placeId)
            if (!rawEncMsg.isNullOrEmpty()) {
                put("adStr", rawEncMsg)
            }
            val adapterEcpmResult = when {
                eventType == "3" && adapterEcpm != "adjust" -> {
                    if (!showId.isNullOrBlank() && placeId.isNotBlank()) {
                        val placeIdVerifyResult = ShellGuard.rewardVerifyReportEcpm(
                            showId,
                            placeId
                        )
                        var showIdAndPlaceIdEcpm = EcpmResolver.resolve(placeIdVerifyResult, adapterEcpm)
                        if (showIdAndPlaceIdEcpm!= "adjust") {
                            if (!rawEncMsg.isNullOrBlank()) {
                                val originalMsg = try {
                                    CipherHelper.decrypt(rawEncMsg)
                                } catch (e: LinkageError) {
                                    null
                                } catch (e: RuntimeException) {
                                    null
                                } ?: ""
                                showIdAndPlaceIdEcpm = if (originalMsg.isNotEmpty() && originalMsg.isNotBlank()) {
                                    val rawMsgEcpm = ShellGuard.rewardVerifyReportEcpm(
                                        showId,
                                        originalMsg
                                    )
                                    EcpmResolver.resolve(
                                        rawMsgEcpm,
                                        showIdAndPlaceIdEcpm
                                    )
                                } else {
                                    AdExtParser.parseWith(
                                        showIdAndPlaceIdEcpm,
                                        "review"
                                    )
                                }
                            } else if (placeId.isNotBlank()) {
                                showIdAndPlaceIdEcpm = AdExtParser.parseWith(
                                    showIdAndPlaceIdEcpm,
                                    "review"
                                )
                            }
                            AdExtParser.parse(showIdAndPlaceIdEcpm)
                        } else {
                            showIdAndPlaceIdEcpm
                        }
                    } else {
                        AdExtParser.parseWith(
                            adapterEcpm,
                            "review"
                        )
                    }
                }
                else -> {
                    AdExtParser.parse(adapterEcpm)
                }
            }
            jlAdInterface?.let {
              try {
                  it.invoke(adapterEcpmResult)
              } catch (e: LinkageError) {
              } catch (e: RuntimeException) {

              }
            }
            adapterEcpmResult.takeIf { it.isNotEmpty() }?.let {
                put("", it)
            }

        }
        GsonUtil.serializedToJson(paramMap)

        val commonParams = SdkParamBuilder.buildCommonParams(paramMap)
        val requestAdReport = RetrofitApiManager
            .instance
            .getApiService(ReportApi::class.java)
            .requestAdReport(
                "",
                commonParams!!
            )

        @Suppress("UNCHECKED_CAST")
        enqueueCall(
            requestAdReport as Call<QdResponse<Any>>,
            listener
        )
    }
}
