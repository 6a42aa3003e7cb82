/*
 * Drives WebViewWithdrawActivity through its script bridge's submitWithdraw with JSON orders. It
 * then checks which AppServerStandIn endpoints were called, in what order, and which TrackEvent
 * types the page posted on the event bus. Each test opens a fresh page, answers the dialogs it
 * raises by clicking their views, and waits in real time while idling the main looper, because the
 * server answers on its own threads. setUp presets the user's answer in the sign-in and captcha
 * classes before any page opens. tearDown destroys every screen a test built and stops the server,
 * so no page, subscription or request list reaches the next test.
 */
package com.daltalin.gm.web

import com.garrilix.common.ad.AdSdkStart
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.AdConfigHolder
import app.core.AppConfigStore
import app.core.AdSwitchStore
import app.core.AppKeys
import app.core.EventBusHelper
import app.core.EventSubscription
import app.core.TrackEvent
import app.core.WithdrawJsBridge
import com.alipay.sdk.app.AuthTask
import com.bytedance.sdk.openadsdk.AdNetworkStandIn
import com.common.withdraw.R
import com.garrilix.common.auth.MessageAuthActivity
import com.garrilix.common.bean.AdIdConfigBean
import com.netease.nis.captcha.Captcha
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zz.auto_config.wxapi.WXEntryActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.garrilix.common.ad.report.AdReportOutboxRule
import server.AppServerStandIn

/** The withdraw page's jobs, from its start and its script's submitWithdraw, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class WithdrawPageTest {
    /**
     * Started anew in setUp. Each entry of requests begins with the endpoint name followed by its
     * parameters, and withdraws holds one field map per accepted withdraw.
     */
    private lateinit var server: AppServerStandIn
    /**
     * Every activity controller a test builds goes here so tearDown can destroy it. A test that
     * destroys one itself removes it first, so it is not destroyed twice.
     */
    private val screens = ArrayList<ActivityController<*>>()
    /**
     * The eventType of each TrackEvent posted while the test runs, in arrival order; onStep fills
     * it.
     */
    private val steps = ArrayList<String>()

    /** The ad shown on the way reports itself too (requestAdReport); the outbox rule keeps its retries out of later tests. */
    @get:Rule
    val adReports = AdReportOutboxRule()

    /**
     * Endpoint names in call order, cut at the first space. The ad reports of any ad shown on the
     * way are dropped, so the lists compare only the withdraw flow.
     */
    private fun calls() = server.requests.map { it.substringBefore(' ') }.filter { it != "requestAdReport" }

    /**
     * Registered in setUp and unregistered in tearDown, so it records only events posted during
     * its own test.
     */
    @EventSubscription
    fun onStep(event: TrackEvent) {
        steps.add(event.eventType)
    }

    @Before
    fun setUp() {
        // A new server per test, so its request, withdraw and SMS-code records start empty.
        server = AppServerStandIn.start()
        AppKeys.wxAppId = "wx-app"
        AppKeys.wxAppSecret = "wx-secret"
        // Default answers: the WeChat sign-in returns ERR_OK, the captcha passes and the Alipay
        // authorisation is granted. A test that needs a refusal overrides one of these before
        // opening the page.
        WXAPIFactory.userChoice = BaseResp.ErrCode.ERR_OK
        Captcha.userPasses = true
        AuthTask.userAgrees = true
        EventBusHelper.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Unregistered before the screens are destroyed, so nothing the pages post while going
        // away is added to steps.
        EventBusHelper.getDefault().unregister(this)
        screens.forEach { it.destroy() }
        AppServerStandIn.stop()
    }

    /**
     * Launches the page the way the game does, through launchWithdrawPage from a plain Activity.
     * It then builds the activity from the intent that call started, so the page gets the same
     * extras as in the app, and keeps the controller for tearDown.
     */
    private fun openPage(): WebViewWithdrawActivity {
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewWithdrawActivity.launchWithdrawPage(game, "https://h5.example/withdraw")
        val page = Robolectric.buildActivity(WebViewWithdrawActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        screens.add(page)
        return page.get()
    }

    /**
     * Polls done about every 10 ms of real time until it holds or millis have passed, moving the
     * main looper's clock 10 ms each round so posted callbacks run. It never fails on timeout; the
     * assertions after it report what happened. With done always false, as in
     * noPayTypeChosenSendsNothing, it simply lets 300 ms pass.
     */
    private fun await(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // One last full idle runs whatever the final round left posted.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Looks the view up in the dialog shown last, so each click goes to whichever dialog the flow
     * raised most recently.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** What the page's script reaches as window.android: the object the page registered on its web view. */
    private fun script(page: WebViewWithdrawActivity) = shadowOf(page.webView).getJavascriptInterface("android") as WithdrawJsBridge

    @Test
    fun payTypeIsChosenAndAlipayBoundBeforeTheWithdraw() {
        // needPayWay makes the page ask for a pay type first. The test picks the Alipay row,
        // confirms with withdraw_tv, and bind_tv then starts the binding. The server is asked for
        // Alipay auth twice before one userWithdraw.
        val page = openPage()
        script(page).submitWithdraw("""{"withdraw_id":"w1","money":"0.3","type":"1","needPayWay":true}""")
        dialogView(R.id.zfb_select_layout).performClick()
        dialogView(R.id.withdraw_tv).performClick()
        dialogView(R.id.bind_tv).performClick()
        await { "EVENT_TYPE_SUCCESS" in steps }

        assertEquals("支付宝提现", server.withdraws.single()["title"])
        assertEquals(listOf("requestGetALiPayAuth", "requestGetALiPayAuth", "userWithdraw"), calls())
        assertEquals(listOf("EVENT_TYPE_SUCCESS"), steps)
        // channel_tv in the result dialog names the channel that was picked.
        assertEquals("支付宝", (dialogView(R.id.channel_tv) as TextView).text)
        // The result dialog is as wide as its layout asks, and goes with its page.
        val result = ShadowDialog.getLatestDialog()
        // The expected width is 300 dp in pixels: 300 at density 1.0, 600 at 2.0.
        assertEquals((300 * page.resources.displayMetrics.density).toInt(), (dialogView(R.id.close_iv).parent as View).width)
        // Destroyed here and removed from screens so tearDown does not destroy it a second time;
        // the result dialog must close along with it.
        screens.removeAt(0).pause().stop().destroy()
        assertTrue(!result.isShowing)
    }

    @Test
    fun noPayTypeChosenSendsNothing() {
        // Confirming without picking a pay type does nothing: over 300 ms there is no server call
        // and no event.
        val page = openPage()
        script(page).submitWithdraw("""{"withdraw_id":"w1","money":"0.3","type":"1","needPayWay":true}""")
        dialogView(R.id.withdraw_tv).performClick()
        await(300) { false }

        assertTrue(calls().isEmpty())
        assertTrue(steps.isEmpty())
    }

    @Test
    fun aRefusedAlipaySignInStopsTheWithdraw() {
        // The Alipay authorisation is refused: the page asks for auth once, posts
        // EVENT_TYPE_INTERRUPT and leaves bind_zfb false in its view model's withdrawInfo.
        AuthTask.userAgrees = false
        val page = openPage()
        script(page).submitWithdraw("""{"withdraw_id":"w1","money":"0.3","pay_type":2,"type":"1"}""")
        await { steps.isNotEmpty() }

        assertEquals(listOf("EVENT_TYPE_INTERRUPT"), steps)
        assertEquals(listOf("requestGetALiPayAuth"), calls())
        assertTrue(!page.mViewModel.withdrawInfo!!.bind_zfb)
    }

    @Test
    fun weChatIsBoundThroughItsAnswerScreenAndTokenEndpoint() {
        val page = openPage()
        // pay_type 1 without a WeChat binding starts the WeChat sign-in. The page then exchanges
        // the answer at the token and userinfo endpoints before the withdraw, and bind_wx becomes
        // true.
        script(page).submitWithdraw("""{"withdraw_id":"w2","money":"1","pay_type":1,"type":"1"}""")
        // The answer screen is started on the application rather than the page, so its intent is
        // taken from the application's shadow; building WXEntryActivity from it delivers the
        // answer.
        val weChatAnswer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswer).setup()
        await { "EVENT_TYPE_SUCCESS" in steps }

        assertEquals(listOf("sns/oauth2/access_token", "sns/userinfo", "userWithdraw"), calls())
        assertTrue(page.mViewModel.withdrawInfo!!.bind_wx)
        assertEquals(listOf("EVENT_TYPE_SUCCESS"), steps)
    }

    @Test
    fun aRefusedWeChatSignInStopsTheWithdraw() {
        // A denied sign-in posts EVENT_TYPE_INTERRUPT and calls no server endpoint at all.
        WXAPIFactory.userChoice = BaseResp.ErrCode.ERR_AUTH_DENIED
        val page = openPage()
        script(page).submitWithdraw("""{"withdraw_id":"w2","money":"1","pay_type":1,"type":"1"}""")
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        await { steps.isNotEmpty() }

        assertEquals(listOf("EVENT_TYPE_INTERRUPT"), steps)
        assertTrue(calls().isEmpty())
    }

    @Test
    fun aBigWithdrawShowsItsPromptThenPassesTheCaptcha() {
        val page = openPage()
        // isBig shows a prompt dialog first, and verify_btn continues to the captcha. Its pass is
        // sent to yiDunVerify before userWithdraw, with EVENT_TYPE_VERIFY_CAPTCHA posted ahead of
        // EVENT_TYPE_SUCCESS.
        script(page).submitWithdraw(
            """{"withdraw_id":"w3","money":"50","pay_type":2,"bind_zfb":true,"type":"1","is_verify_captcha":true,"captcha_id":"cap","isBig":true,"bigVerifyContent":"大额提现需要验证"}"""
        )
        dialogView(R.id.verify_btn).performClick()
        await { "EVENT_TYPE_SUCCESS" in steps }

        assertEquals(listOf("yiDunVerify", "userWithdraw"), calls())
        assertEquals(listOf("EVENT_TYPE_VERIFY_CAPTCHA", "EVENT_TYPE_SUCCESS"), steps)
        // The result dialog shows the money value followed by its unit, together with the
        // submitted-notice text.
        assertEquals("50元", (dialogView(R.id.money_tv) as TextView).text)
        assertEquals("提现申请已提交，请留意到账通知", (dialogView(R.id.desc_tv) as TextView).text)

        // one with no prompt text of its own shows the configured one
        AppConfigStore.config!!.yzsm = "请先完成验证"
        script(openPage()).submitWithdraw(
            """{"withdraw_id":"w4","money":"50","pay_type":2,"bind_zfb":true,"type":"1","is_verify_captcha":true,"captcha_id":"cap","isBig":true}"""
        )
        AppConfigStore.config!!.yzsm = null
        assertEquals("请先完成验证", (dialogView(R.id.tv_msg) as TextView).text.toString())
    }

    @Test
    fun aWithdrawTheServerRefusesShowsItsMessageAndNoResult() {
        val page = openPage()
        // Counted before the submit, so dialogs the page shows on opening do not affect the check.
        val dialogsBefore = ShadowDialog.getShownDialogs().size
        // money 0 is refused by the server. Its message appears in the toast's custom view under
        // messageView, no new dialog is shown and no withdraw is stored.
        script(page).submitWithdraw("""{"withdraw_id":"w6","money":"0","pay_type":2,"bind_zfb":true,"type":"1"}""")
        await { steps.isNotEmpty() }

        assertEquals(listOf("EVENT_TYPE_INTERRUPT"), steps)
        assertEquals("提现金额有误", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.messageView).text)
        assertEquals(dialogsBefore, ShadowDialog.getShownDialogs().size)
        assertTrue(server.withdraws.isEmpty())
    }

    @Test
    fun aRefusedCaptchaStopsTheWithdraw() {
        // The captcha fails: the page posts EVENT_TYPE_VERIFY_CAPTCHA and then
        // EVENT_TYPE_INTERRUPT, so the wait is for exactly two steps.
        Captcha.userPasses = false
        val page = openPage()
        script(page).submitWithdraw("""{"withdraw_id":"w3","money":"5","pay_type":2,"bind_zfb":true,"type":"1","is_verify_captcha":true,"captcha_id":"cap"}""")
        await { steps.size == 2 }

        assertEquals(listOf("EVENT_TYPE_VERIFY_CAPTCHA", "EVENT_TYPE_INTERRUPT"), steps)
        assertTrue(server.withdraws.isEmpty())
    }

    @Test
    fun aCaptchaThatCannotLoadIsReportedUntilTheServerSaysNoMoreTries() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the captcha cannot load, and each submit reports the error to the
        // server instead of withdrawing.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val page = openPage()
        repeat(3) {
            script(page).submitWithdraw("""{"withdraw_id":"w8","money":"5","pay_type":2,"bind_zfb":true,"type":"1","is_verify_captcha":true,"captcha_id":"cap"}""")
            // Each round waits until reportYiDunVerifyError has been called it + 1 times (1, then
            // 2, then 3), so the three reports come one per submit.
            await { calls().count { it == "reportYiDunVerifyError" } == it + 1 }
        }
        await { ShadowToast.getLatestToast() != null }

        // After the third report the server's message is shown as a toast, and no yiDunVerify or
        // userWithdraw call was made.
        assertEquals("验证失败次数过多，请稍后再试", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.messageView).text)
        assertEquals(listOf("reportYiDunVerifyError", "reportYiDunVerifyError", "reportYiDunVerifyError"), calls())
    }

    @Test
    fun aPrepaidWithdrawPlaysItsVideoThenWithdraws() {
        // Starts the ad SDK, switches reward_ad on and sets the reward placement id to "reward",
        // so the withdraw's video can load.
        AdSdkStart.fresh()
        AdSwitchStore.switchMap = mapOf("reward_ad" to true)
        AdConfigHolder.config = AdIdConfigBean().apply { aid_list.skip_reward_id = "reward" }
        val page = openPage()
        script(page).submitWithdraw("""{"withdraw_id":"w7","money":"3","pay_type":2,"bind_zfb":true,"type":"1","prepay":1,"isNeedWithdrawVideo":true}""")
        // Once the ad has been requested, ten seconds of looper time let the video play to its
        // end.
        await { AdNetworkStandIn.requests.isNotEmpty() }
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        await { "EVENT_TYPE_SUCCESS" in steps }

        assertEquals("reward:reward", AdNetworkStandIn.requests[0])
        assertEquals(listOf("userWithdraw", "userWithdraw"), calls())
        // userWithdraw is sent twice, first with prepay=1 and then with prepay=2 after the video,
        // yet only one withdraw of 3 is stored.
        assertEquals(listOf("prepay=1", "prepay=2"), server.requests.filter { it.startsWith("userWithdraw") }.map { Regex("prepay=\\d").find(it)!!.value })
        assertEquals("3", server.withdraws.single()["money"])
    }

    @Test
    fun thePhoneIsCheckedByOneTapOrElseBySms() {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // With a ready SIM, is_verify_phone goes through yiDunPhoneAuth and then the withdraw;
        // with the SIM absent the page starts MessageAuthActivity instead.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY)
        val page = openPage()
        script(page).submitWithdraw("""{"withdraw_id":"w4","money":"2","pay_type":2,"bind_zfb":true,"type":"1","is_verify_phone":true}""")
        await { "EVENT_TYPE_SUCCESS" in steps }
        assertEquals(listOf("yiDunPhoneAuth", "userWithdraw"), calls())

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        script(page).submitWithdraw("""{"withdraw_id":"w5","money":"2","pay_type":2,"bind_zfb":true,"type":"1","is_verify_phone":true}""")
        await { shadowOf(page).peekNextStartedActivity() != null }
        val sms = Robolectric.buildActivity(MessageAuthActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        screens.add(sms)
        // w5 has not been sent while the SMS check is open: only the first withdraw is stored.
        assertEquals(1, server.withdraws.size)
        sms.get().findViewById<EditText>(R.id.inputNumberEt).setText("13812345678")
        sms.get().findViewById<View>(R.id.getCaptchaTv).performClick()
        // The server records the code it sends for each number, and the test types that code back.
        await { server.smsCodes.containsKey("13812345678") }
        sms.get().findViewById<EditText>(R.id.inputCodeEt).setText(server.smsCodes["13812345678"])
        sms.get().findViewById<View>(R.id.btn_auth).performClick()
        await { server.withdraws.size == 2 }
        // The second stored withdraw is w5, read from the withdraw_id of the last userWithdraw
        // request.
        assertEquals("w5", server.requests.last { it.startsWith("userWithdraw") }.let { Regex("withdraw_id=(\\w+)").find(it)!!.groupValues[1] })
    }
}
