/*
 * Follows account deletion from the about page to the app starting over. The about page's
 * JavaScript interface opens the notice page hosted in BaseReplaceFragmentActivity. The apply
 * button there is enabled once the page reports it finished loading. Its warning dialog sends
 * Users/clearUser to the local server, and confirming the success dialog marks the app logged out
 * and finishes the host. Robolectric only records started activities, so each one is built by hand
 * from nextStartedActivity.
 */
package com.garrilix.common.destroy

import android.app.Activity
import android.widget.TextView
import app.core.AboutUsWebLauncher
import app.core.ApdidManager
import app.core.KeyValueStore
import com.garrilix.common.R
import com.daltalin.gm.activity.GMAboutUsWebActivity
import com.garrilix.common.app.AppStateManager
import com.garrilix.common.webview.JsInteraction
import com.garrilix.tool2.base.module.BaseReplaceFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import server.awaitMain

/** Account deletion from the about page's script and its notice page: the warning, the server's deletion, then the app starts over. */
@RunWith(RobolectricTestRunner::class)
class LogOutFragmentTest {
    @After
    fun tearDown() {
        AppServerStandIn.stop()
        // cachedUid is static, so it is cleared to keep this uid out of later tests.
        ApdidManager.cachedUid = null
    }

    @Test
    fun confirmingTheWarningDeletesTheAccountAndClosesTheApp() {
        val server = AppServerStandIn.start()
        // The server maps the device to uid 100003 and the app caches the same uid. The deletion
        // request then carries uid=100003, and the server drops that mapping.
        server.uids["device"] = "100003"
        ApdidManager.cachedUid = "100003"
        KeyValueStore.putBoolean("KEY_SHOW_GUIDE", false)
        // The notice page loads the link stored under this key.
        KeyValueStore.putString("KEY_DESTROY_ACCOUNT_LINK", "https://example.com/destroy_account.html")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        AboutUsWebLauncher.start(from, "https://example.com/about.html", "关于我们", false)
        val about = Robolectric.buildActivity(GMAboutUsWebActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        assertEquals("https://example.com/about.html", shadowOf(about.mDatabind.webView).lastLoadedUrl)
        val script = shadowOf(about.mDatabind.webView).getJavascriptInterface("android") as JsInteraction
        // The close action starts no activity. jumpToDestroyAccount, below, starts the host of the
        // notice page.
        script.jump("close")
        assertNull(shadowOf(about).nextStartedActivity)
        script.jump("jumpToDestroyAccount")
        val host = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        // Lets pending main-thread work run, so the notice fragment is attached before it is
        // looked up.
        ShadowLooper.idleMainLooper()
        val page = host.supportFragmentManager.fragments.filterIsInstance<LogOutFragment>().single()
        assertEquals("https://example.com/destroy_account.html", shadowOf(page.mDatabind.webView).lastLoadedUrl)
        assertEquals("注销提醒", page.mDatabind.titleBar.titleView.text.toString())

        // The button is found as the fourth child of the page's root layout, so reordering that
        // layout breaks this lookup.
        val button = (page.mDatabind.root as android.view.ViewGroup).getChildAt(3) as TextView
        assertEquals("申请注销", button.text.toString())
        assertFalse(button.isEnabled)
        // onPageFinished is called directly because the Robolectric WebView loads no pages. This
        // call is what enables the button.
        page.onPageFinished(page.mDatabind.webView, "https://example.com/destroy_account.html")
        ShadowLooper.idleMainLooper()
        assertTrue(button.isEnabled)

        button.performClick()
        ShadowLooper.idleMainLooper()
        val warning = ShadowDialog.getLatestDialog()
        assertTrue(warning.findViewById<TextView>(R.id.tv_content).text.contains("15天内"))
        warning.findViewById<TextView>(R.id.tv_confirm).performClick()
        // The deletion request runs off the main thread. The test waits until a newer dialog has
        // replaced the warning.
        awaitMain { ShadowDialog.getLatestDialog() !== warning }
        assertTrue(server.requests.any { it.startsWith("Users/clearUser ") && it.contains("uid=100003") })
        // The server no longer holds uid 100003 for any device.
        assertFalse(server.uids.containsValue("100003"))

        val done = ShadowDialog.getLatestDialog()
        assertEquals("注销成功", done.findViewById<TextView>(R.id.tv_title).text.toString())
        done.findViewById<TextView>(R.id.tv_confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(true, AppStateManager.getInstance().loggedOut.value)
        assertTrue(KeyValueStore.getBoolean("KEY_SHOW_GUIDE", false))
        assertTrue(host.isFinishing)
    }
}
