package app.core

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult
import com.garrilix.common.fingerprint.FingerprintUtils
import com.garrilix.common.security.ShellGuard
import java.util.Stack
import java.util.Timer
import org.json.JSONObject

/**
 * ApdidService 同步实现类
 */
class ApdidManager() : ApdidService {

    /**
     * The mode argument is ignored; this builds the same object as the no-argument constructor.
     */
    constructor(mode: Int) : this()

    companion object {
        // Only getInstance assigns this, so topActivity reads before then throw instead of
        // returning null.
        lateinit var activityStack: Stack<Activity>
        private var syncInstance: ApdidManager? = null
        var tag = ""
        var timestamp: Long = 0
        @Volatile
        private var uid: String? = null

        var prefs: SharedPreferences? = null
        var schemaVersion = 0x01

        val securityConfig = SecurityConfig(0)

        private var instance: ApdidManager? = null
        val defaultInstance: ApdidManager = ApdidManager()

        var holder: ApdidManager? = null
        lateinit var client: DataReportClient
        var counter = 0
        var playTimer: Timer? = null
        var enabled = true

        val topActivity: Activity?
            get() {
                return if (ApdidManager.activityStack.size > 0) ApdidManager.activityStack.peek() else null
            }

        // The outer catch also covers the stack not yet being assigned. A failing finish() skips
        // that activity and the loop continues.
        fun finishAllActivities() {
            try {
                while (ApdidManager.activityStack.size > 0) {
                    val activity = ApdidManager.activityStack.pop()
                    if (activity != null) {
                        try {
                            // pop already took this entry, so remove only drops a second
                            // occurrence of the same activity.
                            ApdidManager.activityStack.remove(activity)
                            activity.finish()
                        } catch (_: Exception) {
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }

        /**
         * 获取静态UID：依次读取内存缓存、ShellGuard 与本地存储。
         */
        fun getUid(): String? {
            // An empty value counts as missing, so after clearUid the lookup falls through to
            // ShellGuard and the store again.
            val cached = uid
            if (!TextUtils.isEmpty(cached)) return uid

            val stateless = ShellGuard.readUid()
            // A value from ShellGuard is written back to the store so later reads agree with it.
            if (!TextUtils.isEmpty(stateless)) {
                uid = stateless
                KeyValueStore.put("KEY_UID", stateless)
                return stateless
            }

            val stored = KeyValueStore.get("KEY_UID", "")
            if (!TextUtils.isEmpty(stored)) uid = stored
            // When nothing is found, this returns whatever the store gives for the missing key,
            // with "" as the requested default.
            return stored
        }

        fun isAppInForeground(context: Context): Boolean {
            return try {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    ?: return false
                val myPid = android.os.Process.myPid()
                val processes = activityManager.runningAppProcesses
                if (processes.isNullOrEmpty()) return false

                processes.any {
                    // A visible process counts as foreground too, not only the one the user is
                    // interacting with.
                    it.pid == myPid && (it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                        it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                }
            } catch (_: Throwable) {
                false
            }
        }

        fun getInstance(): ApdidManager? {
            if (instance == null) {
                instance = ApdidManager()
                // The activity stack is created only when the instance is first created. Later
                // calls keep the existing stack.
                ApdidManager.activityStack = Stack<Activity>()
            }
            return instance
        }

        /**
         * Clear the cached static UID and its persisted values.
         */
        fun clearUid() {
            // Memory and persisted copies are cleared before the notifications, so a failing
            // notification cannot leave a stale UID.
            ApdidManager.uid = ""
            ShellGuard.saveUid("")
            KeyValueStore.put("KEY_UID", "")
            KeyValueStore.put("KEY_SHOW_UID", "")
            try {
                EventReporter3.instance.reportUid("")
            } catch (_: RuntimeException) {
            } catch (_: LinkageError) {
            }
            try {
                FingerprintUtils.onUidCleared()
            } catch (_: RuntimeException) {
            } catch (_: LinkageError) {
            }
        }

        /**
         * 取消播放会话计时器
         */
        fun cancelPlaySession() {
            try {
                val timer = playTimer
                timer?.cancel()
            } catch (_: Throwable) {
                // Ignore timer cancel failures to avoid crashing the caller.
            } finally {
                // Runs even when cancel throws, so a dead timer is never left referenced.
                playTimer = null
            }
        }

        @Synchronized
        fun getSyncInstance(): ApdidManager? {
            if (syncInstance == null) {
                // The second null check keeps a single instance if another thread created it while
                // this one waited.
                synchronized(ApdidManager::class.java) {
                    if (syncInstance == null) {
                        syncInstance = ApdidManager(0)
                    }
                }
            }
            return syncInstance
        }
    }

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
