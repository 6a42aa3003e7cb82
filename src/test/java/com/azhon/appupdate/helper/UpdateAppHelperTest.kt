package com.azhon.appupdate.helper

import android.app.Activity
import android.widget.TextView
import app.core.NetworkUtils
import com.garrilix.common.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The update check: the server's newest release is offered through the update SDK's prompt. */
@RunWith(RobolectricTestRunner::class)
class UpdateAppHelperTest {
    @After
    fun tearDown() = AppServerStandIn.stop()

    @Test
    fun aNewerForcedReleaseIsPromptedAndARepeatCheckWaits() {
        val server = AppServerStandIn.start()
        server.releases[""] = mapOf("version" to NetworkUtils.getVersionCode() + 1, "versionname" to "2.0.0",
            "link" to "https://example.invalid/app.apk", "message" to "修复已知问题", "apkMd5" to "0", "is_force" to 1)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        UpdateAppHelper.getInstance().attachActivity(activity, false)
        UpdateAppHelper.getInstance().attachActivity(activity, false)
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.messageView)
        assertEquals("正在检测版本中，请耐心等待!", toast.text.toString())
        awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null }

        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("发现新版本 2.0.0", shadowOf(prompt).title.toString())
        assertEquals("修复已知问题", shadowOf(prompt).message.toString())
        assertFalse(shadowOf(prompt).isCancelable)
        assertTrue(server.requests.last().startsWith("Index/appUpdate "))
    }
}
