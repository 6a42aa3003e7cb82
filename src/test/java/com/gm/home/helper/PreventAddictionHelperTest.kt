/*
 * Runs a minor through the real-name answer, the limit request and a usage report against
 * AppServerStandIn. The real-name answer is passed to the helper, which shows a notice whose
 * confirm asks the server for the limit before letting the start continue. Nothing is waited out
 * in real time: the private usageSeconds is set just before the report point, and playedToday is
 * set one minute short of the daily cap. tearDown stops the server and resets the cached uid and
 * appConfig, which are shared with other tests.
 */
package com.gm.home.helper

import android.app.Activity
import android.widget.TextView
import app.core.ApdidManager
import app.core.AppConfigManager
import app.core.KeyValueStore
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.bean.RealNameAuthResultBean
import com.gm.home.activity.RealNameAuthListener
import com.gm.home.dialog.PreventAddictionDialog
import com.gm.home.viewmodel.RealNameAuthViewModel
import com.home.activity.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import server.awaitMain

/** Anti-addiction for a minor: the notice after the real-name check, the limit, the two-minute usage report. */
@RunWith(RobolectricTestRunner::class)
class PreventAddictionHelperTest {
    @After
    fun tearDown() {
        AppServerStandIn.stop()
        ApdidManager.cachedUid = null
        AppConfigManager.appConfig = AppConfigBean()
    }

    /**
     * Text of the prevent-addiction dialog that is current; the !! fails the test when there is
     * none.
     */
    private fun shownText(): String =
        PreventAddictionDialog.current!!.findViewById<TextView>(R.id.tv_content).text.toString()

    @Test
    fun aMinorIsLetInThenStoppedWhenTheReportedTimeRunsOut() {
        val server = AppServerStandIn.start()
        // current is shared, so it is cleared before this test relies on it.
        PreventAddictionDialog.current = null
        ApdidManager.cachedUid = "100002"
        AppConfigManager.appConfig = AppConfigBean().apply { is_show_prevent_addiction = 1 }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var answer: RealNameAuthResultBean? = null
        RealNameAuthViewModel().requestRealNameAuth("李小明", "110105201506114560", "1", object : RealNameAuthListener {
            override fun onRealNameResult(bean: RealNameAuthResultBean?) {
                answer = bean
            }
        })
        // The answer comes back through the listener, so the test waits up to 8 s on the main
        // looper.
        awaitMain(8000) { answer != null }

        // The minor notice; its confirm asks the server for the limit, and with time left the start goes on.
        val helper = PreventAddictionHelper.getInstance()
        var entered = 0
        // true means the minor notice was put up, and the start callback is held back until its
        // confirm.
        assertTrue(helper.checkShowNoAdultDialog(activity, answer, { entered++ }))
        assertTrue(shownText().contains("未成年人"))
        PreventAddictionDialog.current!!.findViewById<TextView>(R.id.tv_confirm).performClick()
        awaitMain(8000) { entered == 1 }
        assertEquals(1, entered)
        // The confirm sent the limit request to the server.
        assertTrue(server.requests.any { it.startsWith("requestPreventAddictionLimit ") })

        // Two minutes of play join the stored time and are reported; the day's limit is then reached.
        server.playedToday["100002"] = server.minorSecondsPerDay - 60
        // 119 puts the private counter one second before the two-minute report, so the report that
        // follows carries 120.
        PreventAddictionHelper::class.java.getDeclaredField("usageSeconds").apply { isAccessible = true }.setInt(helper, 119)
        helper.startReportAppTime()
        awaitMain(8000) { PreventAddictionDialog.current?.isShow == true && shownText().contains("已用完") }
        assertTrue(server.requests.last { it.startsWith("requestPreventAddictionReport ") }.contains("curr_use_time=120"))
        // After the report the stored duration is back at 0.
        assertEquals(0, KeyValueStore.getInt("KEY_APP_USE_DURATION_AT_PREVENT_ADDICTION", 0))
        PreventAddictionDialog.current!!.findViewById<TextView>(R.id.tv_confirm).performClick()
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Confirming the used-up notice finishes the activity.
        assertTrue(activity.isFinishing)

        // At the next start the config's tip stops the splash.
        AppConfigManager.appConfig!!.tip = answer!!.tip
        assertTrue(helper.checkReachPreventAddiction(true))
        AppConfigManager.appConfig!!.isIs_adult = true
        // The same tip no longer stops the start once the config marks the user as an adult.
        assertFalse(helper.checkReachPreventAddiction(true))
        // The helper's scope outlives the test, so its job is cancelled here to stop any pending
        // work.
        helper.scope.coroutineContext[kotlinx.coroutines.Job]!!.cancel()
    }
}
