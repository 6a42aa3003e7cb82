/*
 * Hosts TestADFragment in a plain AppCompatActivity and clicks two of its buttons. button1 only
 * shows a toast outside the test environment. button10 requests a feed ad for the configured id
 * and places it in adContainer. The SDK start is reset, and the feed_ad switch and id are set,
 * before the fragment is added.
 */
package com.garrilix.common.test

import com.garrilix.common.ad.AdSdkStart
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.AdConfigHolder
import app.core.AdSwitchStore
import com.bytedance.sdk.openadsdk.AdNetworkStandIn
import com.garrilix.common.R
import com.garrilix.common.ad.report.AdReportOutboxRule
import com.garrilix.common.bean.AdIdConfigBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The ad test screen: its buttons reach the test tools and the ad entry points. */
@RunWith(RobolectricTestRunner::class)
class TestADFragmentTest {
    @get:Rule
    val reports = AdReportOutboxRule()

    @Test
    fun theToolButtonSaysWhenNoToolIsThereAndTheBannerButtonFillsTheContainer() {
        AdSdkStart.fresh()
        AdSwitchStore.switchMap = mapOf("feed_ad" to true)
        // The id banner set here is what the ad network records as feed:banner below.
        AdConfigHolder.config = AdIdConfigBean().apply { aid_list.feedSmall_id = "banner" }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = TestADFragment()
        // commitNow attaches the fragment at once, so mDatabind is ready once the looper has
        // idled.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        page.mDatabind.button1.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.messageView)
        assertEquals("仅测试环境可吊起调试工具", toast.text.toString())

        page.mDatabind.button10.performClick()
        // Five seconds of main-looper time let the ad load and be added to the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_000))
        assertEquals(listOf("feed:banner"), AdNetworkStandIn.requests)
        assertEquals(1, page.mDatabind.adContainer.childCount)
    }
}
