/*
 * Drives HomeSplashActivity through the real-name dialog against AppServerStandIn. With
 * is_show_real set, the splash shows its popupView and waits. A submit that has only an ID number
 * gets a toast and leaves the dialog open. A submit with both fields goes to the server as
 * requestRealNameAuth; the dialog then closes and the start goes on to the game host. tearDown
 * stops the server and resets the cached uid and the config, which are shared state that would
 * otherwise reach later tests.
 */
package com.gm.home.activity

import android.widget.EditText
import android.widget.TextView
import app.core.ApdidManager
import app.core.AppConfigStore
import app.core.KeyValueStore
import com.garrilix.common.bean.AppConfigBean
import com.home.activity.R
import com.garrilix.common.ad.report.AdReportOutboxRule
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.AppServerStandIn
import server.awaitMain

/** The real-name check at the splash: the dialog holds the start until the server accepts a name and an ID number. */
@RunWith(RobolectricTestRunner::class)
class RealNameSplashTest {
    // The start goes on to the splash ad, whose reports must not reach a later test.
    @get:Rule
    val reports = AdReportOutboxRule()

    @After
    fun tearDown() {
        AppServerStandIn.stop()
        ApdidManager.cachedUid = null
        AppConfigStore.config = AppConfigBean()
    }

    /**
     * The toast carries its own view, so the text is read from that view's messageView; the !!
     * fails the test if the latest toast has no view.
     */
    private fun toast(): String =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.garrilix.common.R.id.messageView).text.toString()

    @Test
    fun anAdultsNameAndIdLetTheStartGoOnAndAnEmptyNameIsRefused() {
        val server = AppServerStandIn.start()
        // The server sees this uid in the request and uses it as the key of birthDates.
        ApdidManager.cachedUid = "100004"
        // false skips the first-run consent, so the splash goes on to the real-name check.
        KeyValueStore.putBoolean("KEY_SHOW_GUIDE", false)
        AppConfigStore.config = AppConfigBean().apply { is_show_real = 1 }
        val splash = Robolectric.buildActivity(HomeSplashActivity::class.java).setup().get()
        // Runs the pending main-looper tasks so the dialog exists before popupView is read.
        ShadowLooper.idleMainLooper()
        val dialog = splash.popupView!!
        assertTrue(dialog.isShow)

        dialog.findViewById<EditText>(R.id.et_id_card).setText("110105199003071239")
        dialog.findViewById<TextView>(R.id.tv_submit).performClick()
        // The refusal comes as a toast, so the test waits on the main looper until one exists.
        awaitMain { ShadowToast.getLatestToast() != null }
        assertEquals("请输入真实姓名", toast())
        assertTrue(dialog.isShow)

        dialog.findViewById<EditText>(R.id.et_real_name).setText("张伟")
        dialog.findViewById<TextView>(R.id.tv_submit).performClick()
        // Waits until the server's answer has closed the dialog.
        awaitMain { !dialog.isShow }
        assertFalse(dialog.isShow)
        val sent = server.requests.last()
        // The request string is also the assertion's message, so a failure shows what was sent.
        assertTrue(sent, sent.startsWith("requestRealNameAuth ") && sent.contains("name=张伟") && sent.contains("uid=100004"))
        // The recorded 19900307 is the seventh to fourteenth characters of the ID number typed
        // above.
        assertEquals("19900307", server.birthDates["100004"])
        assertTrue("the config keeps the adult", AppConfigStore.config!!.isIs_adult)
        // The start goes on: the splash finishes into the game host.
        var next: android.content.Intent? = null
        // Each pass moves the looper on by 200 ms and keeps the first started intent, because
        // nextStartedActivity takes it off the queue.
        awaitMain(20_000) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
            next = next ?: shadowOf(splash).nextStartedActivity
            next != null
        }
        // The game host is started through the implicit action "com.gm.app." plus the package
        // name, not through a component name.
        assertEquals("com.gm.app." + splash.packageName, next!!.action)
    }
}
