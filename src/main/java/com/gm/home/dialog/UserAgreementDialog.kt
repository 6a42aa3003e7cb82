/*
 * Shows a full-screen agreement dialog that cannot be cancelled. onCreateView builds text from
 * agreementBean.describe in which the user-agreement and privacy-policy titles become clickable
 * spans. onClick handles the two buttons: agreeing records acceptance and enters the app through
 * the holder's activity, and declining ends the process. isShowingAgreement is set when the
 * content is built and cleared on any click or dismissal. show() falls back to a state-loss
 * commit, and openPrivacyPolicy launches the policy page only while the host is usable.
 */
package com.gm.home.dialog

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.home.activity.R
import com.garrilix.common.app.JlApp
import com.garrilix.common.bean.AgreementBean
import com.garrilix.common.webview.WebViewActivity
import com.daltalin.gm.viewmodel.YiDunViewModel
import com.netease.htprotect.HTProtect
import app.core.AgreementClickableSpan
import app.core.AgreementHolder
import app.core.AppExitManager
import app.core.AppInitializer
import app.core.ChannelUrls
import app.core.DialogKeyListener
import app.core.DnsEventReporter
import app.core.KeyValueStore

class UserAgreementDialog : DialogFragment(), View.OnClickListener {

    /**
     * Must be set before the view is created; when it is null the layout is inflated with no text
     * and no button listeners.
     */
    var agreementBean: AgreementBean? = null
    var contentView: TextView? = null
    var isShowingAgreement = false
    /**
     * Gates both buttons: without a holder, agreeing only reports the event and cancelling just
     * closes the dialog.
     */
    var agreementHolder: AgreementHolder? = null
    /**
     * Captured in onCreateView and read by isActivityUnavailable.
     */
    var hostActivity: FragmentActivity? = null

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_agree -> {
                // The guide flag is cleared on every agree press, even when no holder is set.
                KeyValueStore.put("KEY_SHOW_GUIDE", false)
                val holder = agreementHolder
                if (holder != null) {
                    val app = JlApp.instance
                    // 渠道判断，结果未使用
                    if ("273775" != app.channel && "273778" != app.channel && "273777" != app.channel
                        && "273780" != app.channel && "273776" != app.channel && "273774" != app.channel
                        && "273779" != app.channel && "273783" != app.channel
                    ) {
                        "273782" == app.channel
                    }
                    val agreementActivity = holder.host.activity
                    JlApp.instance.onAgreementAccepted()
                    JlApp.instance.applicationContext
                    AppInitializer.initialize()
                    // When the agreement activity is not in the foreground, entry is deferred by
                    // setting pendingEnter instead of calling enterApp immediately.
                    if (!agreementActivity.isForeground) {
                        agreementActivity.pendingEnter = true
                    } else {
                        agreementActivity.enterApp()
                    }
                    // 首次记录电话权限时间，超过48小时后刷新
                    val decodeLong = KeyValueStore.mmkv!!.decodeLong("KEY_PHONE_PERMISSION_TIME", 0L)
                    val currentTimeMillis = System.currentTimeMillis()
                    // A stored 0 means no time was recorded, so the first agreement writes the
                    // current time; later presses overwrite it only once more than 172800000 ms
                    // have passed since the stored value.
                    if (decodeLong == 0L) {
                        KeyValueStore.mmkv?.encode("KEY_PHONE_PERMISSION_TIME", currentTimeMillis)
                    } else if (currentTimeMillis - decodeLong > 172800000L) {
                        KeyValueStore.mmkv?.encode("KEY_PHONE_PERMISSION_TIME", currentTimeMillis)
                    }
                    HTProtect.registerTouchEvent(0, 0)
                }
                DnsEventReporter.reportEvent(JlApp.instance.applicationContext, "count_xieyi_agree")
            }
            R.id.btn_cancel -> {
                if (agreementHolder != null) {
                    // onExit runs before System.exit(0) ends the process, so the dismissal below
                    // is never reached on this path.
                    AppExitManager.getInstance().onExit()
                    System.exit(0)
                }
            }
        }

        // Allowing state loss lets the removal commit even after the activity has saved its state,
        // and any exception is ignored so the flag below is still cleared.
        try {
            dismissAllowingStateLoss()
        } catch (ignored: Exception) {
        }

        isShowingAgreement = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is the same value as DialogFragment.STYLE_NORMAL; the fullscreen theme provides
        // the window appearance.
        setStyle(DEFAULT_STYLE, android.R.style.Theme_Holo_NoActionBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialog = this.dialog
        hostActivity = activity
        // The window is set up only when both the dialog and its activity exist.
        if (!(dialog == null || hostActivity == null)) {
            // 设置 Dialog 的背景和状态栏颜色
            dialog.setCanceledOnTouchOutside(false)
            // Together these calls stop outside taps and the default back-key handling from
            // closing the dialog.
            dialog.setCancelable(false)

            val window = dialog.window!!
            val layoutParams = window.attributes

            // 设置 Dialog 的宽高
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // 设置 Dialog 现实的位置，top、left...
            layoutParams.gravity = Gravity.CENTER

            // 适配刘海屏，内容延伸到短边的刘海区域
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

            // 设置属性
            window.attributes = layoutParams

            // 设置窗口背景透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 绘制全屏,包括状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            // 允许内容延伸到状态栏,并且状态栏是透明的才有效果
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 设置状态栏颜色,需要FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // 属性才有效果
            window.statusBarColor = Color.TRANSPARENT

        }

        val rootView = inflater.inflate(R.layout.dialog_user_greement, container, false)

        if (agreementBean != null) {
            isShowingAgreement = true
            // Reset to "0" each time the content is built; openPrivacyPolicy sets it to "1" once
            // the policy page has been launched.
            JlApp.instance.readProtocol = "0"
            val btnAgree = rootView.findViewById<TextView>(R.id.btn_agree)
            val btnDisagree = rootView.findViewById<TextView>(R.id.btn_cancel)
            contentView = rootView.findViewById(R.id.contentTv)
            YiDunViewModel().setTrackName(btnAgree, "隐私政策弹框同意按钮")
            btnAgree.setOnClickListener(this)
            btnDisagree.setOnClickListener(this)

            // 创建Spannable对象
            val spannable = SpannableStringBuilder()

            // 添加普通文本
            spannable.append(agreementBean!!.describe)

            // 设置UserAgreementSpan到"《用户协议》"
            val userAgreementSpan = AgreementClickableSpan(this, 0)
            // 设置PrivacyPolicySpan到"《隐私政策》"
            val privacyPolicySpan = AgreementClickableSpan(this, 1)
            val permissionSpan = AgreementClickableSpan(this, 2)
            val thirdPartySpan = AgreementClickableSpan(this, 3)
            // Only the first occurrence of each title gets a span, and a missing title gives -1
            // and stays plain text. For example, if describe starts with "请阅读《用户协议》", startIndex
            // is 3 and the span covers indices 3 to 9.
            var startIndex = spannable.toString().indexOf("《用户协议》")
            if (startIndex != -1) {
                spannable.setSpan(
                    userAgreementSpan, startIndex, startIndex + "《用户协议》".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // 搜索并设置PrivacyPolicySpan
            startIndex = spannable.toString().indexOf("《隐私政策》")
            if (startIndex != -1) {
                spannable.setSpan(
                    privacyPolicySpan, startIndex, startIndex + "《隐私政策》".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Without LinkMovementMethod, taps on the TextView would not reach the clickable
            // spans.
            contentView!!.movementMethod = LinkMovementMethod.getInstance()
            // 设置Spannable到TextView
            contentView!!.text = spannable
        }
        // Requires the fragment to be shown as a dialog, because this.dialog is asserted non-null
        // here. The key listener is installed even when agreementBean is null.
        this.dialog!!.setOnKeyListener(DialogKeyListener(this, 2))
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //关闭
        isShowingAgreement = false
    }

    /**
     * 显示DialogFragment，失败时改用commitAllowingStateLoss添加
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // 通过移除旧实例来保证只有一个实例
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            // If the normal show fails, reflection sets the two DialogFragment flags to the values
            // show() would have set, and the fragment is then added with commitAllowingStateLoss.
            // A missing or inaccessible field is ignored, so the add still runs.
            try {
                val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
                dismissed.isAccessible = true
                dismissed.set(this, false)
            } catch (ignored: NoSuchFieldException) {
            } catch (ignored: IllegalAccessException) {
            }

            try {
                val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
                shownByMe.isAccessible = true
                shownByMe.set(this, true)
            } catch (ignored: NoSuchFieldException) {
            } catch (ignored: IllegalAccessException) {
            }

            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * 判断Activity是否不可用
     *
     * @return true=不可用
     */
    fun isActivityUnavailable(): Boolean {
        // openPrivacyPolicy checks this before starting an activity, which needs an added,
        // attached fragment with a live host.
        return hostActivity == null || hostActivity!!.isDestroyed() || hostActivity!!.isFinishing() || !isAdded || isDetached
    }

    companion object {
        const val DEFAULT_STYLE: Int = 0

        @JvmStatic
        fun openPrivacyPolicy(userAgreementDialog: UserAgreementDialog) {
            if (userAgreementDialog.isActivityUnavailable()) return
            val intent = Intent(userAgreementDialog.hostActivity, WebViewActivity::class.java)
            val budle = Bundle()
            budle.putString("Url", ChannelUrls.getPrivacyUrl())
            budle.putString("Title", "隐私政策")
            budle.putString(
                "Task",
                "Login"
            )
            budle.putBoolean("isShowClose", false)

            intent.putExtras(budle)
            userAgreementDialog.startActivity(intent)
            JlApp.instance.readProtocol = "1"
        }
    }
}
