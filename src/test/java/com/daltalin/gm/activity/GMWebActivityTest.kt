/*
 * Runs GMWebActivity under Robolectric and calls the page's "android" script interface as the game
 * would, then reads the replies through the shadow WebView's last loaded URL. adLayer resets the
 * ad start, switches and ids before each test and stores the online game URL the activity loads.
 * Other tests serve a game package from AppServerStandIn to cover the MD5 check, the unpacking and
 * the switch to the local index page. The rest drive the sign-in and the withdraw through the same
 * interface. Tests that change AppConfigManager.appConfig restore the saved value in a finally
 * block.
 */
package com.daltalin.gm.activity

import com.garrilix.common.ad.AdSdkStart
import android.os.Looper
import app.core.AdConfigHolder
import app.core.AdSwitchStore
import app.core.KeyValueStore
import com.daltalin.gm.GameJsInteraction
import com.garrilix.common.ad.report.AdReportOutboxRule
import com.garrilix.common.bean.AdIdConfigBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import app.core.AppKeys
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zz.auto_config.wxapi.WXEntryActivity
import server.AppServerStandIn
import java.util.concurrent.TimeUnit
import app.core.AppConfigManager
import android.net.Uri
import app.core.ZipDownloader
import java.io.ByteArrayOutputStream
import com.garrilix.common.bean.AppConfigBean
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.time.Duration
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowToast
import server.awaitMain
import android.widget.TextView
import com.daltalin.gm.R
import com.daltalin.gm.viewmodel.GameDownloadListener

/** The H5 game asks its page's script interface for a reward video or a WeChat sign-in and hears how it ended. */
@RunWith(RobolectricTestRunner::class)
class GMWebActivityTest {
    @get:Rule
    val reports = AdReportOutboxRule()

    @Before
    fun adLayer() {
        // Each test starts from a fresh ad start, with only the reward switch on and a reward id
        // set.
        AdSdkStart.fresh()
        AdSwitchStore.switchMap = hashMapOf("reward_ad" to true)
        AdConfigHolder.config = AdIdConfigBean().apply { aid_list.skip_reward_id = "h5Reward" }
        // The URL the activity loads while no local package has been unpacked.
        KeyValueStore.putString("game_web_url", "https://h5.example/game/index.html")
    }

    @Test
    fun theGamesRewardVideoRequestEndsInItsPage() {
        val controller = Robolectric.buildActivity(GMWebActivity::class.java).setup()
        val page = controller.get()
        val webView = shadowOf(page.mDatabind.webView)
        assertEquals("https://h5.example/game/index.html", webView.lastLoadedUrl)

        // The object the activity registered under the name "android", which the page's script
        // calls.
        val script = webView.getJavascriptInterface("android") as GameJsInteraction
        script.showRewardVideo("sign", "v1", "v2", "event", "oaid")
        // Moves the main looper ten seconds ahead so the whole ad flow, up to its close, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_000))

        val call = webView.lastLoadedUrl
        assertTrue(call, call.startsWith("javascript:onAdClose("))
        // The URL carries a JSON string literal, so it is wrapped as the value of p to undo the
        // quoting, then parsed again. For onAdClose("{\"adScene\":\"sign\"}") the wrapper is
        // {"p":"{\"adScene\":\"sign\"}"}, and getString returns the inner object's text.
        val params = JSONObject(JSONObject("{\"p\":" + call.removePrefix("javascript:onAdClose(").removeSuffix(")") + "}").getString("p"))
        assertEquals("sign", params.getString("adScene"))
        assertEquals("100.00", params.getString("showEcpm"))
        controller.destroy()
    }

    @Test
    fun theGamesSmallFeedShowsAtTheFootOfItsPage() {
        // Only the feed switch is on here, and the config from adLayer gets a feed id as well.
        AdSwitchStore.switchMap = hashMapOf("feed_ad" to true)
        AdConfigHolder.config!!.aid_list.feedSmall_id = "h5Feed"
        val controller = Robolectric.buildActivity(GMWebActivity::class.java).setup()
        (shadowOf(controller.get().mDatabind.webView).getJavascriptInterface("android") as GameJsInteraction).showSmallFeedAd()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000))
        // One child in the container shows that the feed view was added there.
        assertEquals(1, controller.get().mDatabind.adContainer.childCount)
        controller.destroy()
    }

    @Test
    fun theGamePackageIsFetchedCheckedAndUnpackedAndThePageLoadsIt() {
        val server = AppServerStandIn.start()
        // The archive holds a folder entry, an index file with content and an empty script file.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use {
                it.putNextEntry(ZipEntry("game_h5/"))
                it.putNextEntry(ZipEntry("game_h5/index.html"))
                it.write("<html>game</html>".toByteArray())
                it.putNextEntry(ZipEntry("game_h5/js/main.js")) // its folder has no entry of its own
            }
        }.toByteArray()
        // The server answers the zip URL's path, without its leading slash, with these bytes.
        server.files[Uri.parse(ZipDownloader.GAME_ZIP_URL).path!!.removePrefix("/")] = zip
        val saved = AppConfigManager.appConfig
        AppConfigManager.appConfig = AppConfigBean().apply { game_zip_ver = "v2"; game_zip_md5 = "0".repeat(32) }
        // Where the download lands in the cache directory; its length shows when the fetch is
        // complete.
        val fetched = File(RuntimeEnvironment.getApplication().cacheDir, "game_h5.zip")
        try {
            val stale = Robolectric.buildActivity(GMWebActivity::class.java).setup()
            awaitMain { fetched.length() == zip.size.toLong() }
            // Once the file has all its bytes, this waits up to 500 for a version to be stored. It
            // must stay empty: the mismatched package was not unpacked and the page stays online.
            awaitMain(500) { KeyValueStore.getString("ZIP_VERSION").isNotEmpty() }
            assertEquals("", KeyValueStore.getString("ZIP_VERSION"))
            assertEquals("https://h5.example/game/index.html", shadowOf(stale.get().mDatabind.webView).lastLoadedUrl)
            stale.destroy()

            // The expected digest is now the archive's own lower-case hex MD5, two digits per
            // byte, so the next activity accepts and unpacks the package.
            AppConfigManager.appConfig!!.game_zip_md5 = MessageDigest.getInstance("MD5").digest(zip).joinToString("") { "%02x".format(it) }
            val controller = Robolectric.buildActivity(GMWebActivity::class.java).setup()
            // Unpacked files land under the view model's outputDir and keep the archive's paths.
            val index = File(controller.get().mViewModel.outputDir, "game_h5/index.html")
            val webView = shadowOf(controller.get().mDatabind.webView)
            awaitMain { webView.lastLoadedUrl.startsWith("file:") }
            // The page switches to the unpacked index as a file URL.
            assertEquals("file://" + index.path, webView.lastLoadedUrl)
            assertEquals("<html>game</html>", index.readText())
            assertEquals("v2", KeyValueStore.getString("ZIP_VERSION"))
            // The script file exists although its folder had no entry, so unpacking creates
            // missing parent folders.
            assertTrue(File(controller.get().mViewModel.outputDir, "game_h5/js/main.js").isFile)
            controller.destroy()
        } finally {
            AppConfigManager.appConfig = saved
            AppServerStandIn.stop()
        }
    }

    @Test
    fun aPackageThatIsNotUnpackedLeavesTheGameOnItsOnlinePage() {
        val saved = AppConfigManager.appConfig
        // The bytes are not a zip archive, but the MD5 matches and the version is new, so only the
        // unpacking can stop this package.
        val pkg = File(RuntimeEnvironment.getApplication().cacheDir, "game_h5.7z").apply { writeBytes("7z package".toByteArray()) }
        AppConfigManager.appConfig = AppConfigBean().apply {
            game_zip_ver = "v3"; game_zip_md5 = MessageDigest.getInstance("MD5").digest(pkg.readBytes()).joinToString("") { "%02x".format(it) }
        }
        try {
            val controller = Robolectric.buildActivity(GMWebActivity::class.java).setup()
            // Hands the file straight to the download listener, as if the fetch had finished.
            GameDownloadListener(controller.get().mViewModel).done(pkg)
            ShadowLooper.idleMainLooper()
            // Both the stored game URL and the loaded page stay on the online address.
            assertEquals("https://h5.example/game/index.html", KeyValueStore.getString("game_web_url"))
            assertEquals("https://h5.example/game/index.html", shadowOf(controller.get().mDatabind.webView).lastLoadedUrl)
            controller.destroy()
        } finally {
            AppConfigManager.appConfig = saved
        }
    }

    @Test
    fun theGamesWeChatSignInEndsInItsPage() {
        AppServerStandIn.start()
        AppKeys.wxAppId = "wx-app"
        // The app keys are set and the sign-in result is set to ERR_OK before the activity starts.
        AppKeys.wxAppSecret = "wx-secret"
        WXAPIFactory.userChoice = BaseResp.ErrCode.ERR_OK
        val controller = Robolectric.buildActivity(GMWebActivity::class.java).setup()
        val webView = shadowOf(controller.get().mDatabind.webView)
        try {
            (webView.getJavascriptInterface("android") as GameJsInteraction).loginWx()
            ShadowLooper.idleMainLooper()
            // Builds the WXEntryActivity from the intent the sign-in started; that activity
            // delivers the result.
            Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
            val end = System.currentTimeMillis() + 5000
            // Waits up to 5 seconds for any javascript:loginWx callback, so a failure reply also
            // ends the wait and the next assert shows its URL.
            while (!webView.lastLoadedUrl.startsWith("javascript:loginWx") && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
                Thread.sleep(10)
            }
            assertTrue(webView.lastLoadedUrl, webView.lastLoadedUrl.startsWith("javascript:loginWxSuccess("))
            assertTrue(KeyValueStore.getBoolean("is_login"))
        } finally {
            controller.destroy()
            AppServerStandIn.stop()
        }
    }

    @Test
    fun theGamesWithdrawGoesToTheServerAndItsRealNameSubmitSendsItAgain() {
        val server = AppServerStandIn.start()
        val controller = Robolectric.buildActivity(GMWebActivity::class.java).setup()
        val model = controller.get().mViewModel
        val script = shadowOf(controller.get().mDatabind.webView).getJavascriptInterface("android") as GameJsInteraction
        // Counts the withdraw requests that reached the server.
        fun withdraws() = server.requests.count { it.startsWith("userWithdraw ") }
        try {
            // Sent before any withdraw is kept, so nothing is sent again yet.
            script.submitRealNameInfoSuccess()
            script.startWithdraw("1", "")
            ShadowLooper.idleMainLooper()
            // With an empty second argument nothing is kept and nothing goes to the server.
            assertNull(model.withdrawInfo)

            script.startWithdraw("1", "wx-open-1")
            // Waits until the view model signals the interrupt after the server has answered.
            awaitMain { model.interruptLiveData.value == true }
            assertEquals("wx-open-1", model.withdrawInfo?.openId)
            assertEquals(1, withdraws())
            // The game's withdraw names no amount nor pay type: the server refuses it and the page's host hears of it.
            assertEquals("提现金额有误", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.messageView).text.toString())

            // After the real-name step, the kept withdraw is sent again.
            script.submitRealNameInfoSuccess()
            awaitMain { withdraws() == 2 }
            assertEquals(2, withdraws())
        } finally {
            controller.destroy()
            AppServerStandIn.stop()
        }
    }
}
