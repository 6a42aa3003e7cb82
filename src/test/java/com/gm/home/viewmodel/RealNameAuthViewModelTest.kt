package com.gm.home.viewmodel

import android.widget.TextView
import app.core.ApdidManager
import app.core.AppConfigManager
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.bean.RealNameAuthResultBean
import com.gm.home.activity.RealNameAuthListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.AppServerStandIn
import server.awaitMain

/** The real-name check: a name and an ID card number go to the app server, which checks them. */
@RunWith(RobolectricTestRunner::class)
class RealNameAuthViewModelTest {
    @After
    fun tearDown() {
        AppServerStandIn.stop()
        ApdidManager.cachedUid = null
        AppConfigManager.appConfig = AppConfigBean()
    }

    @Test
    fun aMinorsIdIsCheckedAndAnEmptyNameIsRefused() {
        val server = AppServerStandIn.start()
        ApdidManager.cachedUid = "100001"
        val answers = mutableListOf<RealNameAuthResultBean?>()
        val listener = object : RealNameAuthListener {
            override fun onRealNameResult(bean: RealNameAuthResultBean?) {
                answers.add(bean)
            }
        }
        val vm = RealNameAuthViewModel()

        vm.requestRealNameAuth("李小明", "110105201506114560", "1", listener)
        awaitMain { answers.isNotEmpty() }
        assertFalse(answers.single()!!.is_adult())
        assertTrue(answers.single()!!.tip.content.contains("未成年人"))
        assertEquals("20150611", server.birthDates["100001"])
        val sent = server.requests.last()
        assertTrue(sent, sent.startsWith("requestRealNameAuth ") && sent.contains("id_card=110105201506114560") && sent.contains("is_fcm=1"))

        vm.requestRealNameAuth("", "110105199003071239", "", listener)
        awaitMain { ShadowToast.getLatestToast() != null }
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.garrilix.common.R.id.messageView)
        assertEquals("请输入真实姓名", toast.text.toString())
        assertFalse(server.requests.last().contains("name="))
        assertEquals(1, answers.size)
    }
}
