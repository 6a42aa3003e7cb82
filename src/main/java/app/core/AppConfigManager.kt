/*
 * Fetches the app config from the server, stores it in appConfig and applies its switches and
 * keys. fetchConfig gathers device parameters, caching them once in SdkParamBuilder, then signs
 * them and enqueues the request on requestExecutor with a ResponseHandler. handleResponse parses a
 * reply into appConfig, records the uid and session data, and then submits an AdIdConfigStore
 * task. applyConfig pushes the stored config into switches, key-value storage and the success
 * callback. release sets released and then clears the guard timer, the pending LicenseGate
 * callback, the executor and the task; every other entry point checks released first.
 */
package app.core

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.webkit.WebView
import com.garrilix.common.app.JlApp
import com.garrilix.common.bean.AdIdConfigBean
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.fingerprint.FingerprintUtils
import com.garrilix.common.security.ConfigKeeper
import com.garrilix.common.security.ShellGuard
import com.garrilix.mvvm.secure.LicenseGate
import com.prilarix.sdk.crypto.SecureRandomUtil
import com.prilarix.sdk.http.QdResponse
import com.prilarix.sdk.http.RetrofitApiManager
import com.umeng.analytics.MobclickAgent
import retrofit2.Call
import java.util.HashMap
import java.util.TreeMap

/**
 * Receives request results through ResultCallback2. callback is the outward listener; release
 * clears it, and onFailed and applyConfig then skip notifying it.
 */
class AppConfigManager(var callback: FailureListener?) : ResultCallback2 {
    /**
     * 配置请求回调
     */
    var configListener: LicenseCheckCallback? = null

    /**
     * 异步任务（广告ID配置）
     */
    var task: AdIdConfigStore? = null

    /**
     * 守护定时器任务
     */
    var registration: OnceRunner? = null

    /**
     * 延迟任务句柄（LicenseGate回调）
     */
    var guardHandle: RequestHandle? = null

    /**
     * 是否已释放
     */
    @Volatile var released = false

    /**
     * 请求执行器
     */
    var requestExecutor: FingerprintMap? = FingerprintMap(1)

    /**
     * 启动守护定时器
     */
    fun startGuardTimer() {
        // No timer starts after release, since release also nulls requestExecutor. The returned
        // runner is kept so that release can disarm it.
        if (requestExecutor == null || released) return

        registration = JlApp.instance!!.schedule(GuardTask(this))
    }

    fun fetchConfig() {
        // The local copy keeps the later enqueue from seeing the null that release writes into
        // requestExecutor.
        val executor = requestExecutor ?: return
        if (released) return

        // JlApp.sg and the Retrofit manager's sg are overwritten only when the result is
        // non-empty, so an empty result keeps the previous value.
        val s = CipherHelper.encrypt("axdBcz84DTcxGxoFEyZHdQlBYX1PSx91WHBEExJQTx5rZkJ3OUwOTDkcaw5mUEEACUUQCkI7bnUgcTETZFEyag==")
        if (!TextUtils.isEmpty(s)) {
            JlApp.sg = s
            RetrofitApiManager.getInstance().setSg(s)
        }

        DnsEventReporter.reportEvent(JlApp.instance!!.getApplicationContext(), "count_app_config")
        val uid = ApdidManager.getUid()
        val reporter = EventReporter3
        // 生成本次请求的会话标记，并记录首次出现的 uid
        val token = synchronized(reporter.lock) {
            // Under reporter.lock, the first call fixes firstUid, counting a null uid as "". Each
            // call takes the next sequence. The token's flag tells whether this uid equals that
            // first one: a first call with null and a later call with "42" give false for the
            // later call.
            val sessionUid = if (uid == null) "" else uid
            if (!reporter.firstUidSet) {
                reporter.firstUid = sessionUid
                reporter.firstUidSet = true
            }
            val sequence = reporter.sequence.incrementAndGet()
            reporter.currentSequence.set(sequence)
            SessionToken(sequence, sessionUid, reporter.firstUid == sessionUid)
        }
        // The start time is monotonic and goes to ResponseHandler together with the token.
        val startTime = SystemClock.elapsedRealtime()
        reporter.report(1301, 0, 0L, 0L, 0)
        val handler = ResponseHandler(this, token, startTime, uid)
        // The uid is read again here, and only a non-empty value is sent.
        val currentUid = ApdidManager.getUid()
        val params = TreeMap<String, String?>()
        if (!TextUtils.isEmpty(currentUid)) {
            params["uid"] = currentUid
        }
        params["oaid_success"] = JlApp.oaidSuccess.toString()

        // 设备参数只在为空时计算一次并缓存
        if (TextUtils.isEmpty(SdkParamBuilder.imei)) {
            SdkParamBuilder.imei = HashUtil.hash(DeviceInfo.getImei())
        }
        if (TextUtils.isEmpty(SdkParamBuilder.imei1)) {
            SdkParamBuilder.imei1 = HashUtil.hash(DeviceInfo.getImeiBySlot(0))
        }
        if (TextUtils.isEmpty(SdkParamBuilder.imei2)) {
            SdkParamBuilder.imei2 = HashUtil.hash(DeviceInfo.getImeiBySlot(1))
        }
        if (TextUtils.isEmpty(SdkParamBuilder.mac)) {
            // When DeviceInfo holds no MAC, the one stored under KEY_MAC_ADDRESS is used. Its hash
            // is cached, so an empty store gives the hash of "".
            if (TextUtils.isEmpty(DeviceInfo.macAddress)) {
                DeviceInfo.macAddress = KeyValueStore.getString("KEY_MAC_ADDRESS", "")
            }
            SdkParamBuilder.mac = HashUtil.hash(DeviceInfo.macAddress)
        }
        // The _Y fields hold the raw values, next to the hashed ones above, and are cached the
        // same way.
        if (TextUtils.isEmpty(SdkParamBuilder.imeiY)) {
            SdkParamBuilder.imeiY = DeviceInfo.getImei()
        }
        if (TextUtils.isEmpty(SdkParamBuilder.imei1Y)) {
            SdkParamBuilder.imei1Y = DeviceInfo.getImeiBySlot(0)
        }
        if (TextUtils.isEmpty(SdkParamBuilder.imei2Y)) {
            SdkParamBuilder.imei2Y = DeviceInfo.getImeiBySlot(1)
        }
        if (TextUtils.isEmpty(SdkParamBuilder.macY)) {
            if (TextUtils.isEmpty(DeviceInfo.macAddressY)) {
                DeviceInfo.macAddressY = KeyValueStore.getString("KEY_MAC_ADDRESS_Y", "")
            }
            SdkParamBuilder.macY = DeviceInfo.macAddressY
        }
        if (TextUtils.isEmpty(SdkParamBuilder.userAgent)) {
            var userAgent = ""
            // Building a WebView can throw. The user agent then stays empty and ua is left out of
            // the request, and because the cached value is empty it is tried again on the next
            // call.
            try {
                userAgent = WebView(JlApp.instance!!).getSettings().getUserAgentString()
            } catch (ignored: Exception) {
            }
            SdkParamBuilder.userAgent = userAgent
        }
        if (TextUtils.isEmpty(SdkParamBuilder.androidId)) {
            SdkParamBuilder.androidId = HashUtil.hash(DeviceInfo.getAndroidId())
        }
        if (TextUtils.isEmpty(SdkParamBuilder.androidIdY)) {
            SdkParamBuilder.androidIdY = DeviceInfo.getAndroidId()
        }

        // oaid is sent only when it is non-empty, while the device fields below are always put in,
        // even when empty.
        if (!TextUtils.isEmpty(JlApp.instance!!.oaid))
            params["oaid"] = JlApp.instance!!.oaid
        params["imei"] = SdkParamBuilder.imei
        params["imei1"] = SdkParamBuilder.imei1
        params["imei2"] = SdkParamBuilder.imei2
        params["mac"] = SdkParamBuilder.mac
        params["imei_y"] = SdkParamBuilder.imeiY
        params["imei1_y"] = SdkParamBuilder.imei1Y
        params["imei2_y"] = SdkParamBuilder.imei2Y
        params["mac_y"] = SdkParamBuilder.macY
        params["android_id"] = SdkParamBuilder.androidId
        params["android_id_y"] = SdkParamBuilder.androidIdY
        //VPN检测
        params["vpn"] = if (VpnDetector.isVpnConnected(JlApp.instance)) "1" else "0"
        if (!TextUtils.isEmpty(SdkParamBuilder.userAgent)) {
            params["ua"] = SdkParamBuilder.userAgent
        }

        // The TreeMap gives buildCommonParams its keys in sorted order.
        val signedParams = SdkParamBuilder.buildCommonParams(params)

        val call: Call<QdResponse<Any>> = RetrofitApiManager.getInstance().getApiService(AppConfigApi::class.java)
            .requestAppConfig("requestAppConfig", signedParams)
        // The result goes to handler, which carries this call's token, start time and uid.
        executor.enqueue(call, handler)
    }

    override fun onFailed(failed: Boolean, code: Int, message: String) {
        // Nothing is reported or notified after release or once callback is null.
        if (released) return
        val callback = callback ?: return
        // code 为 -1 时不上报埋点
        if (code != -1) {
            val applicationContext: Context? = JlApp.instance!!.getApplicationContext()
            // type is the code, a space, then the message; for example, 500 and "timeout" give
            // "500 timeout". Analytics errors are swallowed so that onFail still runs.
            val type = "" + code + " " + message
            if (applicationContext != null && !TextUtils.isEmpty(type) && !TextUtils.isEmpty("count_app_config_fail")) {
                try {
                    val map = HashMap<String, String>()
                    map["type"] = type
                    MobclickAgent.onEvent(applicationContext.getApplicationContext(), "count_app_config_fail", map)
                } catch (ignored: Exception) {
                }
            }
        }
        // Only code -999 while LicenseGate is both enabled and failed skips the sg refresh and the
        // configListener signal. Every other failure still tells configListener the config is
        // ready, and callback.onFail runs in all cases.
        if (code != -999 || !LicenseGate.enabled || !LicenseGate.isFailed) {
            val s = CipherHelper.encrypt("axdBcz84DTcxGxoFEyZHdQlBYX1PSx91WHBEExJQTx5rZkJ3OUwOTDkcaw5mUEEACUUQCkI7bnUgcTETZFEyag==")
            if (!TextUtils.isEmpty(s)) {
                JlApp.sg = s
                RetrofitApiManager.getInstance().setSg(s)
            }
            val listener = configListener
            if (listener != null) listener.onConfigReady()
        }
        callback.onFail(code, message)
    }

    override fun onSuccess(data: Any?, id: Int, nonce: String?) {
        // Direct results carry no token, start time or fallback uid, so no token is saved and the
        // reported duration is 0.
        handleResponse(data, id, nonce, null, 0L, "")
    }

    fun handleResponse(data: Any?, id: Int, nonce: String?, token: SessionToken?, startTime: Long, lastUid2: String?) {
        // A reply is ignored unless some config is already stored, as well as after release or
        // when data is null.
        if (released || data == null || appConfig == null) return
        var json: String? = null
        var parsed: AppConfigBean? = null
        // Data round-trips through JSON into AppConfigBean. configListener is signalled whenever
        // conversion does not throw, even when parsed is null, but the method stops just below if
        // parsed is null.
        try {
            json = ParamLogger.toJson(data)
            parsed = ParamLogger.fromJson(json, AppConfigBean::class.java)
            if (parsed != null) appConfig = parsed
            val listener = configListener
            if (listener != null) listener.onConfigReady()
        } catch (ignored: Throwable) {
        }
        if (parsed == null) return
        try {
            val instance = JlApp.instance
            if (instance != null) {
                // Marks the app initialized with state 2, and any error from doing so is
                // swallowed.
                instance.initialized = true
                instance.setState(2)
            }
        } catch (ignored: RuntimeException) {
        } catch (ignored: LinkageError) {
        }
        val map = parsed.userData
        // A non-empty uid from the reply wins over lastUid2.
        val lastUid = if (map != null && !TextUtils.isEmpty(map.uid)) map.uid else lastUid2
        if (token != null) {
            try {
                val reporter = EventReporter3
                // The raw JSON, the token and the chosen uid are saved only for calls that carry a
                // token.
                reporter.saveToken(json, token, lastUid)
            } catch (ignored: Throwable) {
            }
        }
        var instance2 = EventReporter3
        // id is clamped to ±1,000,000 and duration to 0 to 3,600,000 ms. For example, an id of
        // 5,000,000 is reported as 1,000,000, and a startTime of 0 gives 0.
        val timeOffset = id.coerceIn(-1000000, 1000000)
        val duration = if (startTime > 0) (SystemClock.elapsedRealtime() - startTime).coerceIn(0, 3600000) else 0L
        instance2.report(1302, timeOffset, duration, 0L, 0)
        parsed.jiliad_ecpm_skip_threshold
        parsed.jiliad_cqp_ecpm_skip_threshold
        if (map != null && !TextUtils.isEmpty(map.uid)) {
            ApdidManager.getSyncInstance()
            val uid = map.uid
            if (!TextUtils.isEmpty(uid)) {
                // The reply's uid is cached in memory, in ShellGuard and under KEY_UID.
                ApdidManager.cachedUid = uid
                ShellGuard.saveUid(uid)
                KeyValueStore.put("KEY_UID", uid)
                val stored = KeyValueStore.getString("KEY_SHOW_UID", "")
                // KEY_SHOW_UID is written only once, as getRandom(5) output, then "k", then the
                // uid; later replies do not replace it.
                if (TextUtils.isEmpty(stored)) {
                    KeyValueStore.put(
                        "KEY_SHOW_UID",
                        SecureRandomUtil.getRandom(5) + "k" + uid
                    )
                }
                // Failures in uid reporting or in the fingerprint notice are swallowed, so
                // handling of the reply goes on.
                try { instance2.reportUid(uid) }
                catch (ignored: RuntimeException) {}
                catch (ignored: LinkageError) {}
                // 通知指纹模块有 uid 可用
                try { FingerprintUtils.onUidAvailable(uid) }
                catch (ignored: RuntimeException) {}
                catch (ignored: LinkageError) {}
            }
        }
        // An open id is stored only when the reply has a non-empty one; otherwise the stored value
        // is kept.
        val openId = if (map != null && !TextUtils.isEmpty(map.wxOpenId)) map.wxOpenId else null
        if (openId != null) {
            KeyValueStore.put("KEY_WX_OPEN_ID", openId)
        }
        // Each reply gets a fresh AdIdConfigStore with its own executor and a callback that holds
        // id and nonce.
        val adIdTask = ConfigResponseCallback(this, id, nonce)
        val t = AdIdConfigStore()
        t.callback = adIdTask
        t.executor = FingerprintMap(1)
        // released is checked both before and after task is published. A release running at the
        // same time therefore either finds task and cancels it, or this method cancels it itself.
        if (released) {
            t.cancel()
            return
        }
        task = t
        if (released) {
            t.cancel()
            task = null
            return
        }
        // The cancelled check and the submit run under t's lock, so other code that locks t cannot
        // act between them.
        synchronized(t) {
            val executor = t.executor
            if (executor != null && !t.cancelled) {
                executor.submit(t)
            }
        }
    }

    fun release() {
        // A second call returns at once. The flag is set first so that callbacks still running
        // stop, and then each resource is released in turn.
        if (released) return
        released = true
        // 取消守护定时器
        registration?.let { runner ->
            if (runner.armed.getAndSet(false)) {
                synchronized(runner.owner.lock) {
                    runner.owner.queue.remove(runner)
                }
            }
            registration = null
        }
        guardHandle?.let { h ->
            val id = h.id
            // Only a non-zero id is removed from LicenseGate.pendingCallbacks.
            if (id != 0L) {
                synchronized(LicenseGate.lock) {
                    LicenseGate.pendingCallbacks.remove(id)
                }
            }
            guardHandle = null
        }
        // The executor is cleaned up and dropped, and fetchConfig and startGuardTimer then return
        // early.
        requestExecutor?.cleanup()
        requestExecutor = null
        task?.cancel()
        task = null
        callback = null
        configListener = null
    }

    companion object {
        /** The app config: the one AppConfigStore.config holds. */
        @JvmStatic
        var appConfig: AppConfigBean?
            get() = AppConfigStore.config
            set(value) {
                // Reads and writes go straight to AppConfigStore.config; nothing is held here.
                AppConfigStore.config = value
            }

        /**
         * 应用已下发的配置，并通知回调成功
         */
        @JvmStatic
        fun applyConfig(manager: AppConfigManager, code: Int, message: String?) {
            // appConfig is assumed non-null here, and the !! calls throw if it is not.
            if (manager.released) return
            val adSwitchList = appConfig!!.ad_switch_list
            // The switch list is serialized again and parsed into switchMap under AdSwitchStore's
            // lock. Empty JSON or a null map keeps the old map, and runCatching swallows any
            // error.
            runCatching {
                val json = AdSwitchStore.gson.toJson(adSwitchList)
                synchronized(AdSwitchStore) {
                    if (json.length != 0) {
                        val switchMap = AdSwitchStore.parseSwitchMap(json)
                        if (switchMap != null) {
                            AdSwitchStore.switchMap = switchMap
                        }
                    }
                }
            }
            // The reply's placement ids go to AdConfigHolder (kept across starts); a reply without them keeps the saved ones.
            appConfig!!.aid_list?.let { AdConfigHolder.saveConfig(AdIdConfigBean().apply { aid_list = it; topon_app_id = appConfig!!.topon_app_id; topon_app_key = appConfig!!.topon_app_key }) }
            // Values other than 0 or 1 leave adBlocked unchanged; the same holds for display mode
            // below.
            if (appConfig!!.adSwitch == 1) {
                JlApp.instance!!.adBlocked = false
            } else if (appConfig!!.adSwitch == 0) {
                JlApp.instance!!.adBlocked = true
            }
            if (appConfig!!.displayMode == 1) {
                JlApp.instance!!.toMainActivity = true
                ConfigKeeper.onConfigChanged(1)
                KeyValueStore.putInt(1, "KEY_TO_MAIN_ACTIVITY")
            } else if (appConfig!!.displayMode == 0) {
                JlApp.instance!!.toMainActivity = false
                ConfigKeeper.onConfigChanged(0)
                KeyValueStore.putInt(0, "KEY_TO_MAIN_ACTIVITY")
            }
            // KEY_EVENT_TRACKER is rewritten on every apply, unlike the link below, which is
            // written only when present.
            KeyValueStore.put("KEY_EVENT_TRACKER", appConfig!!.isBdJianTing)
            appConfig!!.destroy_account_link?.let { KeyValueStore.putString("KEY_DESTROY_ACCOUNT_LINK", it) }
            val wechatConf = appConfig!!.wechatConf
            if (wechatConf != null) {
                // Each WeChat key replaces the one in AppKeys only when the reply's value is
                // non-empty.
                if (!TextUtils.isEmpty(wechatConf.appId)) {
                    AppKeys.wxAppId = wechatConf.appId
                }
                if (!TextUtils.isEmpty(wechatConf.appSecret)) {
                    AppKeys.wxAppSecret = wechatConf.appSecret
                }
            }
            val userData = appConfig!!.userData
            if (userData != null) {
                val app = JlApp.instance!!
                // A non-empty AppKeys.secureKey replaces SecureKeys.appKey before AppSecure.init;
                // otherwise the existing appKey is used.
                val secureKey = AppKeys.secureKey
                if (!TextUtils.isEmpty(secureKey)) {
                    SecureKeys.appKey = secureKey
                }
                val appKey = SecureKeys.appKey
                val uid = userData.uid
                AppSecure.init(app, appKey, uid, false)
                KeyValueStore.putBoolean("KEY_IS_OLD_USER", userData.isOld)
            }
            // The config is marked new and success is reported. callback is told only if release
            // has not cleared it.
            appConfig!!.setNewConfig(true)
            DnsEventReporter.reportEvent(JlApp.instance!!.getApplicationContext(), "count_app_config_success")
            manager.callback?.onSuccess(code, message)
        }
    }
}
