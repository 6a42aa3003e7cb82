/*
 * Starts the app's server with one newer forced release, opens AppActivity so its start runs the
 * update check, and reads the prompt through ShadowAlertDialog. It then clears the releases and
 * calls attachActivity twice in a row. A check in progress turns the second call away with a
 * toast, and with no release no new prompt appears.
 */
package com.azhon.appupdate.helper

import android.content.Intent
import android.widget.TextView
import app.core.NetworkUtils
import com.garrilix.common.R
import com.like.xx.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.AppServerStandIn
import server.awaitMain

/** The update check from the game host's start: the server's newest release is offered through the update SDK's prompt. */
@RunWith(RobolectricTestRunner::class)
class UpdateAppHelperTest {
    /**
     * Stops the server after each test, so the next test starts a fresh one.
     */
    @After
    fun tearDown() = AppServerStandIn.stop()

    @Test
    fun aNewerForcedReleaseIsPromptedARepeatCheckWaitsAndTheSameVersionShowsNothing() {
        val server = AppServerStandIn.start()
        // A version one above the running build makes this release newer, and is_force 1 makes the
        // prompt not cancelable.
        server.releases[""] = mapOf("version" to NetworkUtils.getVersionCode() + 1, "versionname" to "2.0.0",
            "link" to "https://example.invalid/app.apk", "message" to "修复已知问题", "apkMd5" to "0", "is_force" to 1)
        val host = Robolectric.buildActivity(AppActivity::class.java, Intent("com.gm.app.com.zz.auto_config")).setup().get()
        awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null }

        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("发现新版本 2.0.0", shadowOf(prompt).title.toString())
        assertEquals("修复已知问题", shadowOf(prompt).message.toString())
        assertFalse(shadowOf(prompt).isCancelable)
        assertTrue(server.requests.last().startsWith("Index/appUpdate "))
        // The manifest's version goes with the check and with every signed request.
        assertTrue(server.requests.last(), server.requests.last().contains("app_version=1.0,") && server.requests.last().endsWith(" version=1}"))

        server.releases.clear()
        UpdateAppHelper.getInstance().attachActivity(host, false)
        // Called while the first check is still running, so it only shows the wait toast.
        UpdateAppHelper.getInstance().attachActivity(host, false)
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.messageView)
        assertEquals("正在检测版本中，请耐心等待!", toast.text.toString())
        // Gives a new dialog up to 500 to show up; none should.
        awaitMain(500) { ShadowAlertDialog.getLatestAlertDialog() !== prompt }
        // Two checks reached the server: the one from the start and the first attachActivity; the
        // second call was turned away.
        assertEquals(2, server.requests.count { it.startsWith("Index/appUpdate ") })
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog())
    }
}
