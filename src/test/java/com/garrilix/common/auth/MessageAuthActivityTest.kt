/*
 * Drives MessageAuthActivity through its views against a local app server. A short number is
 * refused with a toast. A valid number gets a code recorded by the server and starts a 60-second
 * countdown on the captcha button. Empty and wrong codes are refused, and the server's own code
 * finishes the activity. The test subscribes itself on EventBus to collect the AuthSuccessEvent
 * that verification posts.
 */
package com.garrilix.common.auth

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.core.AuthSuccessEvent
import app.core.EventBusHelper
import com.garrilix.common.R
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.AppServerStandIn
import server.awaitMain
import java.util.concurrent.TimeUnit

/** The SMS check as the withdraw flow opens it: a code to the typed number, its countdown, then the verification. */
@RunWith(RobolectricTestRunner::class)
class MessageAuthActivityTest {
    /**
     * Filled by onAuth while the test is registered. The single() call below requires exactly one
     * event.
     */
    private val events = mutableListOf<AuthSuccessEvent>()

    @Subscribe
    fun onAuth(event: AuthSuccessEvent) {
        events.add(event)
    }

    @After
    fun tearDown() {
        // Runs even when the test fails midway, so the next test finds neither a running server
        // nor this subscriber.
        AppServerStandIn.stop()
        EventBusHelper.getDefault().unregister(this)
    }

    /**
     * Reads the text of the latest toast's custom view through R.id.messageView. The !! throws if
     * that toast has no custom view.
     */
    private fun toast(): String =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.messageView).text.toString()

    @Test
    fun aCodeSentToThePhoneVerifiesIt() {
        val server = AppServerStandIn.start()
        EventBusHelper.getDefault().register(this)
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageAuthActivity::class.java).putExtra("position", 0)
        val activity = Robolectric.buildActivity(MessageAuthActivity::class.java, intent).setup().get()
        val phone = activity.findViewById<EditText>(R.id.inputNumberEt)
        val code = activity.findViewById<EditText>(R.id.inputCodeEt)
        val captcha = activity.findViewById<TextView>(R.id.getCaptchaTv)

        phone.setText("1381234")
        captcha.performClick()
        assertEquals("请输入正确的手机号", toast())

        phone.setText("13812345678")
        captcha.performClick()
        // The code request leaves the main thread. awaitMain waits until the server holds a code
        // for this number and the button shows its countdown text.
        awaitMain { server.smsCodes.containsKey("13812345678") && captcha.text.startsWith("重新获取") }
        assertEquals("重新获取60s", captcha.text.toString())
        // One second of main-looper time moves the label from 60s to 59s. Sixty more seconds run
        // the countdown out and restore the original label.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("重新获取59s", captcha.text.toString())
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertEquals("获取验证码", captcha.text.toString())

        val auth = activity.findViewById<TextView>(R.id.btn_auth)
        code.setText("")
        auth.performClick()
        assertEquals("请输入验证码", toast())
        // Chooses a code the server did not send: 000000, or 111111 if 000000 happens to be the
        // real code.
        code.setText("000000".takeIf { it != server.smsCodes["13812345678"] } ?: "111111")
        auth.performClick()
        awaitMain { toast() == "验证码错误" }
        assertEquals("验证码错误", toast())
        // A wrong code leaves the page open for another try.
        assertFalse(activity.isFinishing)

        code.setText(server.smsCodes["13812345678"])
        auth.performClick()
        awaitMain { activity.isFinishing }
        assertEquals("认证成功！", toast())
        assertTrue(events.single().success)
    }
}
