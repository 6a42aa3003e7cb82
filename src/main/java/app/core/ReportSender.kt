/*
 * Builds and sends an ad event report. sendAdReport gathers fields into a map, adds an encrypted
 * ecpm and a computed ad_ext value, then wraps the map with SdkParamBuilder and sends it through
 * the ReportApi service. For completion events ("3"), ad_ext is first checked against showId and
 * ecpm through ShellGuard, and callbackChain receives the final value before it is stored. Results
 * reach the given StatusListenerBase through a FingerprintMap built with the mode passed at
 * construction.
 */
package app.core

import com.garrilix.common.security.ShellGuard
import com.garrilix.common.utils.GsonUtil
import com.prilarix.sdk.http.RetrofitApiManager
import java.util.TreeMap

class ReportSender(private val mode: Int) {

    companion object {
        const val code = 0
    }

    /**
     * 广告上报请求
     * @param uid 用户id
     * @param aid 广告位Id
     * @param bigType 广告类型
     * @param smallType 广告平台
     * @param eventType 上报事件类型（1 展示，2 点击，3 完成）
     * @param moduleType 模块类型
     * @param ecpm 展示价格
     * @param requestId 加载广告请求id
     * @param showId 广告显示id
     * @param encryptEcpm 加密价格
     * @param reportId 上报id
     * @param adDesc 广告描述
     * @param levelNum 层级
     * @param adExt 审核状态等扩展信息
     * @param callback 上报回调
     * @param callbackChain 收到最终 adExt 时调用
     */
    fun sendAdReport(
        uid: String?,
        aid: String?,
        bigType: String?,
        smallType: String?,
        eventType: String?,
        moduleType: String?,
        ecpm: String,
        requestId: String?,
        showId: String?,
        encryptEcpm: String?,
        reportId: String?,
        adDesc: String?,
        levelNum: String?,
        adExt: String?,
        callback: StatusListenerBase,
        callbackChain: ((String) -> Unit)? = null
    ) {
        val cardId = aid
        val opeType = bigType
        val partType = smallType
        val placeId = ecpm
        val rsInfo = encryptEcpm
        val sdkReportId = reportId
        val adapterEcpm = adExt
        val listener = callback
        val jlAdInterface = callbackChain
        // TreeMap keeps keys sorted, so the parameters are ordered alphabetically whatever order
        // they are put in.
        val paramMap = TreeMap<String, String>().apply {
            // Optional fields are added only when they are non-null and non-empty.
            uid?.takeIf { it.isNotEmpty() }?.let { put("uid", it) }
            cardId?.takeIf { it.isNotEmpty() }?.let { put("aid", it) }
            rsInfo?.takeIf { it.isNotEmpty() }?.let { put("rs_info", it) }
            sdkReportId?.takeIf { it.isNotEmpty() }?.let { put("sdk_report_id", it) }
            adDesc?.takeIf { it.isNotEmpty() }?.let { put("ad_desc", it) }
            levelNum?.takeIf { it.isNotEmpty() }?.let { put("level_num", it) }
            // big_type, small_type and event_type must be non-null. A null one throws before any
            // request is built.
            put("big_type", opeType!!)
            put("small_type", partType!!)
            put("event_type", eventType!!)
            // request_id and show_id are always sent, as empty strings when null.
            put("request_id", requestId.orEmpty())
            put("show_id", showId.orEmpty())
            "".takeIf { it.isNotEmpty() }?.let { put("desc", it) }
            "".takeIf { it.isNotEmpty() }?.let { put("btn_type", it) }
            moduleType?.takeIf { it.isNotEmpty() }?.let { put("module_type", it) }
            "".takeIf { it.isNotEmpty() }?.let { put("click_type", it) }
            // ecpm is added only when non-empty, but it is passed to encrypt in every case. adStr
            // is added only when encryption returns a non-empty string.
            placeId.takeIf { it.isNotEmpty() }?.let { put("ecpm", it) }
            val rawEncMsg = CipherHelper.encrypt(placeId)
            if (!rawEncMsg.isNullOrEmpty()) {
                put("adStr", rawEncMsg)
            }
            // Completion events whose adExt is not "adjust" go through verification. Every other
            // event only has adExt parsed.
            val adapterEcpmResult = when {
                eventType == "3" && adapterEcpm != "adjust" -> {
                    // Without a non-blank showId and ecpm, verification is skipped and adExt is
                    // parsed with "review".
                    if (!showId.isNullOrBlank() && placeId.isNotBlank()) {
                        val placeIdVerifyResult = ShellGuard.rewardVerifyReportEcpm(
                            showId,
                            placeId
                        )
                        // The ShellGuard result for showId and the plain ecpm is combined with
                        // adExt. An "adjust" result is returned as is, skipping the remaining
                        // checks.
                        var showIdAndPlaceIdEcpm = EcpmResolver.resolve(placeIdVerifyResult, adapterEcpm)
                        if (showIdAndPlaceIdEcpm!= "adjust") {
                            if (!rawEncMsg.isNullOrBlank()) {
                                // The encrypted ecpm is decrypted and verified again. A linkage or
                                // runtime error counts as an empty message.
                                val originalMsg = try {
                                    CipherHelper.decrypt(rawEncMsg)
                                } catch (e: LinkageError) {
                                    null
                                } catch (e: RuntimeException) {
                                    null
                                } ?: ""
                                // A non-blank decrypted value is verified with showId and combined
                                // with the earlier result. An empty one falls back to parsing with
                                // "review".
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
                                // Without an encrypted message, the value is parsed with "review".
                                showIdAndPlaceIdEcpm = AdExtParser.parseWith(
                                    showIdAndPlaceIdEcpm,
                                    "review"
                                )
                            }
                            // Every path that does not yield "adjust" ends with a final parse.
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
            // callbackChain gets the final value before it is stored. Linkage or runtime errors it
            // throws are swallowed, so the report still goes out.
            jlAdInterface?.let {
              try {
                  it.invoke(adapterEcpmResult)
              } catch (e: LinkageError) {
              } catch (e: RuntimeException) {

              }
            }
            // ad_ext is omitted when the final value is empty.
            adapterEcpmResult.takeIf { it.isNotEmpty() }?.let {
                put("ad_ext", it)
            }

        }
        GsonUtil.serializedToJson(paramMap)

        // commonParams must be non-null. The call is only created here and is started by
        // FingerprintMap below.
        val commonParams = SdkParamBuilder.buildCommonParams(paramMap)
        val requestAdReport = RetrofitApiManager
            .getInstance()
            .getApiService(ReportApi::class.java)
            .requestAdReport(
                "requestAdReport",
                commonParams!!
            )

        // Only the server flag, the data and the code reach the listener; the message strings are
        // dropped.
        FingerprintMap(mode).enqueue(requestAdReport, object : ResultCallback2 {
            override fun onFailed(fromServer: Boolean, code: Int, msg: String?) = listener.onFailed(fromServer, code)

            override fun onSuccess(data: Any?, code: Int, msg: String?) = listener.onSuccess(data, code)
        })
    }
}
