// Piece of app/core/ApdidManager.kt: the members whose classes do not compile (the Alipay tscenter device-report
// and log-upload service, whose SDK is not served; the play-session timer, whose PlaySessionTask and PlayConfig
// are missing and which nothing starts). Each goes back into ApdidManager.kt, with its imports, once they do.
// Its imports: com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService,
// com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest,
// com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult, org.json.JSONObject.
// Its class header: class ApdidManager() : ApdidService {
// Its companion members:
        val securityConfig = SecurityConfig(0)
        lateinit var client: DataReportClient
// Its instance members:
    /**
     * 创建或恢复计划任务
     */
    @Synchronized
    fun startPlaySessionTimer(delayMs: Long) {
        // Cancelling first keeps only one timer running.
        cancelPlaySession()
        playTimer = Timer()
        val task = PlaySessionTask(1)
        // Example: with an interval of 0 and delayMs 0, the first run comes after 60 s, then every
        // 60 s.
        val periodMs = PlayConfig.playIntervalMs.takeIf { it > 0 } ?: (60 * 1000L)
        val scheduledDelay = if (delayMs > 0) delayMs else periodMs
        try {
            playTimer?.schedule(task, scheduledDelay, periodMs)
        } catch (_: Throwable) {
            // If scheduling fails, the new timer is dropped and playTimer goes back to null.
            cancelPlaySession()
        }
    }

    /**
     * 上报日志，返回服务端响应中的 success 标志
     */
    override fun collectLog(logData: String?): Boolean {
        val dataClient = client
        var success = false
        if (!CommonUtils.isBlank(logData)) {
            val service: BugTrackMessageService? = dataClient.service
            if (service != null) {
                var methodResponse: String? = null
                try {
                    // Send failures are swallowed and the method returns false.
                    methodResponse = service.logCollect(CommonUtils.compressToBase64(logData))
                } catch (ignored: Throwable) {
                }
                if (!CommonUtils.isBlank(methodResponse)) {
                    // A response that is not JSON, or whose "success" is not a boolean, throws
                    // instead of returning false.
                    success = JSONObject(methodResponse).get("success") as Boolean
                }
            }
        }
        return success
    }

    override fun reportDeviceData(params: HttpRequestData?): DeviceReportResult? {
        var requestData: DataReportRequest? = null
        if (params != null) {
            requestData = DataReportRequest()
            requestData.os = params.token
            requestData.rpcVersion = params.cookie
            requestData.bizType = "1"
            val bizData = HashMap<String, String>()
            bizData["apdid"] = params.method
            bizData["apdidToken"] = params.url
            bizData["umidToken"] = params.body
            bizData["dynamicKey"] = params.contentType
            requestData.bizData = bizData
            requestData.deviceData = params.headers
        }
        val dataClient = client
        var result: DataReportResult? = null
        if (requestData != null) {
            if (dataClient.reportService != null) {
                // 在后台线程上报，每 50ms 轮询一次结果，最多等待约 5 分钟
                DataReportClient.lastResult = null
                // lastResult is shared static state and is reset before each request. The caller's
                // thread blocks while it waits.
                Thread(DataReportRunnable(dataClient, requestData, 10)).start()
                // 300000 ms in 50 ms steps is about 6000 sleeps, roughly 5 minutes.
                var remaining = 300000
                while (DataReportClient.lastResult == null && remaining >= 0) {
                    Thread.sleep(50L)
                    remaining -= 50
                }
            }
            result = DataReportClient.lastResult
        }
        val responseData = DeviceReportResult()
        responseData.success = false
        responseData.resultCode = ""
        responseData.apseDegrade = ""
        if (result != null) {
            responseData.success = result.success
            responseData.resultCode = result.resultCode
            if (result.resultData != null) {
                responseData.apdid = result.resultData["apdid"]
                responseData.apdidToken = result.resultData["apdidToken"]
                responseData.dynamicKey = result.resultData["dynamicKey"]
                responseData.timeInterval = result.resultData["timeInterval"]
                responseData.webrtcUrl = result.resultData["webrtcUrl"]
                responseData.drmFlags = ""
                // Only characters 0 and 2 of drmSwitch are read, and each only when the string is
                // long enough.
                if (CommonUtils.isNotBlank(result.resultData["drmSwitch"])) {
                    val drmSwitchFlags = result.resultData["drmSwitch"]
                    if (drmSwitchFlags != null && drmSwitchFlags.length >= 1) {
                        responseData.drmFlag0 = "" + drmSwitchFlags[0]
                    }
                    if (drmSwitchFlags != null && drmSwitchFlags.length >= 3) {
                        responseData.drmFlag2 = "" + drmSwitchFlags[2]
                    }
                }
                // apseDegrade stays "" unless the key is present.
                if (result.resultData.containsKey("apse_degrade")) {
                    responseData.apseDegrade = result.resultData["apse_degrade"]
                }
            }
        }
        // Null params or no result gives null, not a failed result.
        return if (result != null) responseData else null
    }
}
