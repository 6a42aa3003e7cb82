/*
 * Drives a withdraw through account binding, verification and the server call, and reports
 * outcomes to the screen through LiveData, stateCallback codes and TrackEvents on the event bus. A
 * flow enters at withdrawDirect (mode 0) or processWithdrawWithPayType (mode 1). These bind WeChat
 * or Alipay when the pay type needs it and then pass the bean to checkWithdrawConditions, which
 * picks one pending step. When a step passes, its flag on withdrawInfo is cleared and the saved
 * mode and position re-enter the same entry, so the checks repeat until only the withdraw is left.
 * attachActivity must run first, because it registers for bus events and builds the auth helpers;
 * clear undoes it.
 */
package com.common.withdraw.tixian

import com.garrilix.common.auth.MessageAuthActivity
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.core.AliPayAuthApi
import app.core.ApdidManager
import app.core.AppKeys
import app.core.AuthSuccessEvent
import app.core.BindWxFailEvent
import app.core.ClassFieldBinding
import app.core.EventBusHelper
import app.core.EventSubscription
import app.core.LifecycleHook
import app.core.PopupBuilder
import app.core.ResultCallbackHandler
import app.core.StatStore
import app.core.StatusBarUtils
import app.core.StringPair
import app.core.ToastUtils
import app.core.TrackEvent
import app.core.WithdrawApi
import app.core.WithdrawCallback
import app.core.WxAuthHelper
import app.core.WxTokenCallback
import app.core.YiDunManager
import com.umeng.analytics.MobclickAgent
import app.core.newFingerprintMap
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.garrilix.common.app.JlApp
import com.garrilix.common.http.HttpClientHolder
import com.garrilix.common.utils.GsonUtil
import com.prilarix.sdk.http.RetrofitApiManager
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference
import java.util.TreeMap
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import okhttp3.Request
import org.greenrobot.eventbus.ThreadMode

open class WithdrawBaseViewModel : BaseViewModel(), LifecycleHook, WithdrawCallback {
    private val logTag = "WithdrawBaseViewModel"
    /**
     * Receives numeric state codes (0, 7, 8 and 9 in this flow); the default ignores them until a
     * screen assigns its own.
     */
    var stateCallback: (Int, Any?) -> Unit = { _, _ -> }
    @JvmField
    val payTypeLiveData = MutableLiveData<Int>()
    /**
     * Created by attachActivity; while it is null, the WeChat binding and token calls return
     * without doing anything.
     */
    var wxAuthHelper: WxAuthHelper? = null
    @JvmField
    val captchaLiveData = MutableLiveData<Boolean>()
    private var captchaListener: CaptchaValidateListener? = null
    @JvmField
    val resultLiveData = MutableLiveData<Any?>()
    @JvmField
    val successLiveData = MutableLiveData<String>()
    val bindLiveData = MutableLiveData<Any?>()
    @JvmField
    val loadingLiveData = MutableLiveData<Any?>()
    val withdrawVideoLiveData = MutableLiveData<Boolean>()
    val statusLiveData = MutableLiveData<Any?>()
    @JvmField
    val interruptLiveData = MutableLiveData<Boolean>()
    val verifyUserInfoLiveData = MutableLiveData<Boolean>()
    val extraLiveData = MutableLiveData<Any?>()
    /**
     * Held weakly so this view model does not keep a destroyed activity from being freed.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * When true, the next processWithdrawWithPayType shows the pay-type dialog first; a non-zero
     * choice resets it.
     */
    var needPayTypeSelect = false

    // Set while a big withdraw's prompt was shown, so the next captcha or phone step goes ahead without it
    var pendingFlag = false
    @JvmField
    var withdrawInfo: WithdrawInfoBean? = null
    /**
     * 0 means the flow entered through withdrawDirect and 1 through processWithdrawWithPayType;
     * resumes after a passed step pick the entry by this value.
     */
    var withdrawMode = 0
    var withdrawPosition = 0
    /**
     * Set on entry; a successful new-style withdraw clears it, and so do several failure paths.
     */
    var withdrawInProgress = false
    private var aliPayAuthHelper: ClassFieldBinding? = null
    /**
     * Set to this instance's hash code when it opens the message verification screen, so
     * onUserVerityEvent can tell its own result from another instance's.
     */
    private var phoneAuthTag = ""
    var extraFlag = false
    var checkedIndex = 999

    // Extra value sent with the withdraw request, reset after a failed request
    var verifyToken: String? = ""

    /**
     * Undoes attachActivity. It leaves the event bus and nulls every link from the WeChat and
     * Alipay helpers back to this view model and the activity, so a helper held elsewhere no
     * longer keeps them reachable. Each step is null-checked, so a second call finds nothing left
     * to do.
     */
    fun clear() {
        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this)
        }
        val helper = wxAuthHelper
        if (helper != null) {
            helper.viewModel = null
            helper.listener = null
            helper.wxApi = null
            helper.activity = null
        }
        wxAuthHelper = null
        val aliPayHelper = aliPayAuthHelper
        if (aliPayHelper != null) {
            val handler = aliPayHelper.handler
            if (handler != null) {
                val fingerprintMap = handler.fingerprintMap
                if (fingerprintMap != null) {
                    fingerprintMap.cleanup()
                }
                handler.fingerprintMap = null
                handler.viewModel = null
            }
            aliPayHelper.handler = null
            aliPayHelper.viewModel = null
            aliPayHelper.activity = null
        }
        aliPayAuthHelper = null
        val ref = activityRef
        if (ref != null) {
            ref.clear()
        }
        activityRef = null
    }

    // A screen's view model stays on the event bus until it is cleared, also when its screen never calls clear()
    override fun onCleared() {
        clear()
    }

    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(event: StringPair?) {
        if (event != null) {
            val token = event.first
            if (!TextUtils.isEmpty(token) && TextUtils.equals("wechat_sdk_bind_" + hashCode(), event.second)) {
                requestWxAccessToken(token!!)
            }
        }
    }

    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onBindWxFailEvent(event: BindWxFailEvent?) {
        val bus = EventBusHelper.getDefault()
        val trackEvent = TrackEvent()
        trackEvent.eventType = "EVENT_TYPE_INTERRUPT"
        bus.post(trackEvent)
        interruptLiveData.setValue(true)
    }

    // Only a passed verification started by this instance continues the withdraw
    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: AuthSuccessEvent?) {
        // An event whose tag differs from phoneAuthTag belongs to another instance and is skipped.
        // A null event falls through to the interrupt branch, and so does a matching event that
        // did not pass.
        if (event != null && !TextUtils.equals(phoneAuthTag, hashCode().toString())) {
            return
        }
        if (event != null && TextUtils.equals(phoneAuthTag, hashCode().toString()) && event.getPassed()) {
            onVerifyPassed()
        } else {
            val bus = EventBusHelper.getDefault()
            val trackEvent = TrackEvent()
            trackEvent.eventType = "EVENT_TYPE_INTERRUPT"
            bus.post(trackEvent)
            interruptLiveData.setValue(true)
        }
    }

    /**
     * Exchanges the WeChat auth code for an access token with a GET request. WxTokenCallback gets
     * the helper, the type (2 after bindWeChat, where mode is 1; 1 after bindWeChatForWithdraw,
     * where mode is 0) and the start time.
     */
    fun requestWxAccessToken(code: String) {
        val helper = wxAuthHelper ?: return
        val now = SystemClock.elapsedRealtime()
        val type = if (helper.mode == 1) 2 else 1
        val urlParams = "?appid=" + AppKeys.wxAppId +
            "&secret=" + AppKeys.wxAppSecret +
            "&code=" + code +
            "&grant_type=authorization_code"
        HttpClientHolder.okHttpClient.newCall(
            Request.Builder()
                .url(WX_ACCESS_TOKEN_URL + urlParams)
                .get()
                .build()
        ).enqueue(WxTokenCallback(helper, type, now, 0))
    }

    /**
     * Picks the next step for a bean. A prepay bean (prepay 1) goes straight to doWithdraw.
     * Otherwise the first pending check wins, in the order captcha, phone, user info, and only a
     * bean with no checks left is withdrawn. Each check only signals the screen. For captcha and
     * phone, YiDunVerifySuccess and onVerifyPassed clear the flag and re-enter.
     */
    fun checkWithdrawConditions(txInfoBean: WithdrawInfoBean) {
        if (txInfoBean.prepay == 1) {
            doWithdraw(txInfoBean)
            return
        }
        if (txInfoBean.is_verify_captcha) {
            captchaLiveData.setValue(true)
            val bus = EventBusHelper.getDefault()
            val trackEvent = TrackEvent()
            trackEvent.eventType = "EVENT_TYPE_VERIFY_CAPTCHA"
            bus.post(trackEvent)
        } else if (txInfoBean.is_verify_phone) {
            resultLiveData.setValue(true)
        } else if (txInfoBean.verify_user_info == 1) {
            verifyUserInfoLiveData.setValue(true)
            val bus2 = EventBusHelper.getDefault()
            val trackEvent2 = TrackEvent()
            trackEvent2.eventType = "EVENT_TYPE_VERIFY_USER_INFO"
            bus2.post(trackEvent2)
        } else {
            doWithdraw(txInfoBean)
        }
    }

    /**
     * Starts the captcha check with the current bean's captcha id and a 10 second timeout. Without
     * an id no check starts, but isAuthInProgress stays set.
     */
    fun startCaptchaValidate() {
        JlApp.instance.isAuthInProgress = true
        if (captchaListener == null) {
            captchaListener = CaptchaValidateListener(this)
        }
        if (!TextUtils.isEmpty(withdrawInfo?.captcha_id)) {
            val captchaId = withdrawInfo?.captcha_id ?: ""
            val configuration = CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .listener(captchaListener)
                .timeout(10000L)
                .debug(false)
                .build(activityRef?.get())
            val captcha = Captcha.getInstance()
            captcha.init(configuration)
            captcha.validate()
        }
    }

    /**
     * Entry for mode 1. Mode and position are stored before the bean is checked. With
     * needPayTypeSelect set, everything waits for the dialog choice. Otherwise a missing binding
     * is started for the pay type (1 WeChat, 2 Alipay), or the bean moves on to
     * checkWithdrawConditions.
     */
    fun processWithdrawWithPayType(bean: WithdrawInfoBean?, position: Int) {
        withdrawMode = 1
        withdrawPosition = position
        withdrawInProgress = true
        val payType = bean?.pay_type ?: return
        withdrawInfo = bean
        if (needPayTypeSelect) {
            val activity = activityRef?.get() ?: return
            val popupBuilder = PopupBuilder(activity)
            // A choice of 0 does nothing. Otherwise the type is stored and the dialog turned off;
            // an unbound account is posted to payTypeLiveData and a bound one resumes the flow.
            // Example: choosing 2 with bind_zfb false posts 2, while with bind_zfb true the flow
            // re-enters and now skips the dialog.
            val dialog: BasePopupView = WithdrawSelectPayTypeDialog(activity, fun(selectedType: Int) {
                if (selectedType == 0) {
                    return
                }
                withdrawInfo?.pay_type = selectedType
                needPayTypeSelect = false
                val updatedBean = withdrawInfo
                if ((selectedType == 2 && updatedBean != null && !updatedBean.bind_zfb) ||
                    (selectedType == 1 && updatedBean != null && !updatedBean.bind_wx)
                ) {
                    payTypeLiveData.setValue(selectedType)
                } else {
                    if (withdrawMode == 0) {
                        withdrawDirect(withdrawInfo, withdrawPosition)
                    } else {
                        processWithdrawWithPayType(withdrawInfo, withdrawPosition)
                    }
                }
            })
            popupBuilder.asCustom(dialog)
            dialog.show()
        } else {
            // Binding, when needed, replaces the checks and this call ends there; any other pay
            // type goes straight to the checks.
            when (payType) {
                1 -> if (!bean.bind_wx) {
                    bindWeChatForWithdraw()
                    return
                }
                2 -> if (!bean.bind_zfb) {
                    requestAliPayAuth()
                    return
                }
            }
            checkWithdrawConditions(bean)
        }
    }

    /**
     * Asks the server for Alipay auth data for the current uid, signed by addSign, with the Alipay
     * helper's handler taking the reply. It returns silently when the helper chain is null, before
     * attachActivity or after clear.
     */
    fun requestAliPayAuth() {
        JlApp.instance.isAuthInProgress = true
        val helper = aliPayAuthHelper ?: return
        val handler = helper.handler ?: return
        val fingerprintMap = handler.fingerprintMap ?: return
        val params = StatusBarUtils.addSign(TreeMap<String, String>().apply { put("uid", ApdidManager.getUid() ?: "") })
        fingerprintMap.enqueueWithHandler(
            RetrofitApiManager.getInstance().getApiService(AliPayAuthApi::class.java)
                .requestGetALiPayAuth("requestGetALiPayAuth", params),
            handler
        )
    }

    /**
     * Resumes after a passed phone verification. It clears is_verify_phone so
     * checkWithdrawConditions moves past the phone step, reports code 8 and re-enters by
     * withdrawMode. Without a current bean it does nothing.
     */
    fun onVerifyPassed() {
        val bean = withdrawInfo ?: return
        bean.is_verify_phone = false
        stateCallback(8, null)
        if (withdrawMode == 0) {
            withdrawDirect(withdrawInfo, withdrawPosition)
        } else {
            processWithdrawWithPayType(withdrawInfo, withdrawPosition)
        }
    }

    /**
     * Beans flagged is_old_withdraw use userWithdrawForOld, and all others, including a null bean,
     * use userWithdraw. For a prepay bean (prepay 1), success is only a first stage: prepay
     * becomes 2, then the screen is asked for a video or the flow re-enters. The checks then run,
     * and this method is called again with prepay 2, which completes the withdraw.
     */
    fun doWithdraw(bean: WithdrawInfoBean?) {
        if (bean == null || !bean.is_old_withdraw) {
            val fingerprintMap = newFingerprintMap()
            val params = app.core.StatusBarUtils.buildWithdrawParams(
                bean?.withdraw_id,
                bean?.money.toString(),
                bean?.prepay.toString(),
                bean?.type ?: "",
                bean?.pay_type.toString(),
                verifyToken ?: ""
            )
            fingerprintMap.enqueue(
                RetrofitApiManager.getInstance().getApiService(WithdrawApi::class.java)
                    .userWithdraw("userWithdraw", params),
                ResultCallbackHandler(
                    { result: Any? ->
                        if (bean == null || bean.prepay != 1) {
                            val json = GsonUtil.serializedToJson(result)
                            stateCallback(9, null)
                            successLiveData.setValue(json)
                            val bus = EventBusHelper.getDefault()
                            val trackEvent = TrackEvent()
                            trackEvent.eventType = "EVENT_TYPE_SUCCESS"
                            trackEvent.data = json
                            bus.post(trackEvent)
                            withdrawInProgress = false
                        } else {
                            // Setting prepay to 2 keeps the re-entry from taking the prepay branch
                            // again, which would send the prepay request in a loop.
                            val inner = withdrawInfo
                            if (inner != null) {
                                inner.prepay = 2
                            }
                            if (bean.isNeedWithdrawVideo) {
                                withdrawVideoLiveData.setValue(true)
                            } else {
                                if (withdrawMode == 0) {
                                    withdrawDirect(withdrawInfo, withdrawPosition)
                                } else {
                                    processWithdrawWithPayType(withdrawInfo, withdrawPosition)
                                }
                            }
                        }
                    },
                    { error ->
                        withdrawInProgress = false
                        interruptLiveData.setValue(true)
                        val bus = EventBusHelper.getDefault()
                        val trackEvent = TrackEvent()
                        trackEvent.eventType = "EVENT_TYPE_INTERRUPT"
                        bus.post(trackEvent)
                        verifyToken = ""
                        ToastUtils.show(error.errMsg ?: "")
                    }
                )
            )
            return
        }
        // Old-style withdraw; on failure it resets the token and shows the message without posting
        // an interrupt.
        val oldFingerprintMap = newFingerprintMap()
        val params = app.core.StatusBarUtils.buildWithdrawParams(
            bean.withdraw_id,
            bean.money.toString(),
            bean.prepay.toString(),
            bean.type ?: "",
            bean.pay_type.toString(),
            verifyToken ?: ""
        )
        oldFingerprintMap.enqueue(
            RetrofitApiManager.getInstance().getApiService(WithdrawApi::class.java)
                .userWithdrawForOld("userWithdrawForOld", params),
            ResultCallbackHandler(
                { result: Any? ->
                    if (bean.prepay != 1) {
                        val json = GsonUtil.serializedToJson(result)
                        stateCallback(9, null)
                        successLiveData.setValue(json)
                        val bus = EventBusHelper.getDefault()
                        val trackEvent = TrackEvent()
                        trackEvent.eventType = "EVENT_TYPE_SUCCESS"
                        trackEvent.data = json
                        bus.post(trackEvent)
                    } else {
                        val inner = withdrawInfo
                        if (inner != null) {
                            inner.prepay = 2
                        }
                        if (bean.isNeedWithdrawVideo) {
                            withdrawVideoLiveData.setValue(true)
                        } else {
                            if (withdrawMode == 0) {
                                withdrawDirect(withdrawInfo, withdrawPosition)
                            } else {
                                processWithdrawWithPayType(withdrawInfo, withdrawPosition)
                            }
                        }
                    }
                },
                { error ->
                    verifyToken = ""
                    ToastUtils.show(error.errMsg ?: "")
                }
            )
        )
    }

    /**
     * Stores the activity weakly and joins the event bus once; the check stops repeat calls from
     * registering again. It then builds new WeChat and Alipay helpers, replacing earlier ones; if
     * the activity is already gone, no helpers are made.
     */
    open fun attachActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this)
        }
        val ref = activityRef
        if (ref != null) {
            val act = ref.get()
            if (act != null) {
                val helper = WxAuthHelper().apply {
                    this.activity = act
                    viewModel = this@WithdrawBaseViewModel
                }
                wxAuthHelper = helper
                aliPayAuthHelper = ClassFieldBinding(act, this)
            }
        }
    }

    /**
     * Starts WeChat authorization for plain account binding (helper mode 1). The state carries
     * this instance's hash code for onBindWxEvent to check. The API object is created and
     * registered once per helper, then reused.
     */
    fun bindWeChat() {
        JlApp.instance.isAuthInProgress = true
        val helper = wxAuthHelper ?: return
        val randomId = hashCode().toString()
        helper.mode = 1
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_bind_" + randomId
        var wxApi = helper.wxApi
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(helper.activity, AppKeys.wxAppId, false)
            helper.wxApi = wxApi
            wxApi.registerApp(AppKeys.wxAppId)
        }
        app.core.ReportTimer.recordEvent(2, wxApi.sendReq(req))
        JlApp.instance.isAuthInProgress = true
    }

    /**
     * Runs YiDunManager's phone check. If either token comes back empty, the message verification
     * screen opens, tagged for onUserVerityEvent. Otherwise the server verifies the tokens and
     * success resumes through onVerifyPassed.
     */
    fun verifyPhoneWithYiDun() {
        YiDunManager.get().phoneValidate(fun(token, accessToken) {
            if (token.isEmpty() || accessToken.isEmpty()) {
                val act = activityRef?.get() ?: return
                if (StatStore.isActivityAlive(act)) {
                    val intent = Intent(act, MessageAuthActivity::class.java)
                    intent.putExtra("position", 0)
                    phoneAuthTag = hashCode().toString()
                    act.startActivity(intent)
                }
            } else {
                val fingerprintMap = newFingerprintMap()
                val uid = ApdidManager.getUid()
                // Only non-empty values enter the map, and the TreeMap keeps keys sorted, for
                // example accessToken, token, uid.
                val params = StatusBarUtils.addSign(
                    TreeMap<String, String>().apply {
                        if (!uid.isNullOrEmpty()) {
                            put("uid", uid)
                        }
                        if (!TextUtils.isEmpty(token)) {
                            put("token", token)
                        }
                        if (!TextUtils.isEmpty(accessToken)) {
                            put("accessToken", accessToken)
                        }
                    }
                )
                fingerprintMap.enqueue(
                    RetrofitApiManager.getInstance().getApiService(WithdrawApi::class.java)
                        .yiDunPhoneAuth("yiDunPhoneAuth", params),
                    ResultCallbackHandler(
                        { result: Any? ->
                            onVerifyPassed()
                        },
                        { error ->
                            ToastUtils.showToast(
                                if (TextUtils.isEmpty(error.errMsg)) "验证失败，请重新验证!"
                                else error.errMsg!!, true, false
                            )
                            // A rejection shows the server message or a default one and reports
                            // code 0.
                            stateCallback(0, null)
                        }
                    )
                )
            }
        })
    }

    /**
     * Same as bindWeChat but with helper mode 0, which requestWxAccessToken turns into type 1;
     * both entry methods call it when the WeChat account is unbound.
     */
    fun bindWeChatForWithdraw() {
        JlApp.instance.isAuthInProgress = true
        val helper = wxAuthHelper ?: return
        val randomId = hashCode().toString()
        helper.mode = 0
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_bind_" + randomId
        var wxApi = helper.wxApi
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(helper.activity, AppKeys.wxAppId, false)
            helper.wxApi = wxApi
            wxApi.registerApp(AppKeys.wxAppId)
        }
        app.core.ReportTimer.recordEvent(1, wxApi.sendReq(req))
        JlApp.instance.isAuthInProgress = true
    }

    /**
     * Entry for mode 0. It stores mode, position and bean, then either binds the missing WeChat
     * (1) or Alipay (2) account or moves on to checkWithdrawConditions. A null bean returns after
     * mode and position are already set.
     */
    fun withdrawDirect(bean: WithdrawInfoBean?, position: Int) {
        withdrawMode = 0
        withdrawPosition = position
        withdrawInProgress = true
        val checkedBean = bean ?: return
        withdrawInfo = checkedBean
        when (checkedBean.pay_type) {
            1 -> if (!checkedBean.bind_wx) {
                bindWeChatForWithdraw()
                return
            }
            2 -> if (!checkedBean.bind_zfb) {
                requestAliPayAuth()
                return
            }
        }
        checkWithdrawConditions(checkedBean)
    }

    // Counts a finished withdraw (the screen's position) in the app's analytics
    fun withdrawSuccessReport(position: Int) {
        MobclickAgent.onEvent(JlApp.instance, "withdraw_success", mapOf("position" to position.toString()))
    }

    companion object {
        private const val WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token"
    }
}
