/*
 * Base activity for withdraw screens driven by a WithdrawBaseViewModel: it subscribes to the event
 * bus while alive, hands itself to the view model, and turns each view model LiveData signal into
 * a dialog, an ad or the next view model call. Pay type signals open a binding or selection dialog
 * that leads to Alipay auth or WeChat binding. Captcha and result signals show the big-withdrawal
 * verify dialog first unless pendingFlag is set; showVerifyDialog sets it, so the next signal goes
 * straight to captcha or phone verification. It also pins the font scale to 1.0 and installs a
 * LayoutInflaterFactory before onCreate.
 */
package com.common.withdraw.tixian

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import app.core.AdReportParamsBean
import app.core.AppConfigStore
import app.core.BaseEntity
import app.core.CallbackRouter
import app.core.ClickDialogAction
import app.core.DialogCloseListener
import app.core.EventBusHelper
import app.core.EventSubscription
import app.core.InflaterUtils
import app.core.LayoutInflaterFactory
import app.core.PermissionResultCallback
import app.core.PopupBuilder
import app.core.TextCodec
import app.core.WithdrawVerifyDialog
import com.common.withdraw.R
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.garrilix.common.ad.Mode4WarmupController
import com.umeng.analytics.MobclickAgent
import me.hgj.jetpackmvvm.base.activity.BaseVmActivity
import org.greenrobot.eventbus.ThreadMode

open class BaseWebWithdrawActivity<VM : WithdrawBaseViewModel> : BaseVmActivity<VM>() {

    /**
     * Values passed as the flag to showVerifyDialog and on to ClickDialogAction: DEFAULT_TYPE
     * comes from the captcha path, DEFAULT_TYPE2 from the result path.
     */
    object TxDialogType {
        const val DEFAULT_TYPE = 0
        const val DEFAULT_TYPE2 = 1
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Registers only when not yet registered, so a repeated initView adds no second
        // subscription.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this)
        }
        mViewModel.attachActivity(this)
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultCallback(this, 1))
    }

    /**
     * Builds and shows the verify dialog, whose OK button goes to ClickDialogAction with the given
     * flag. Setting pendingFlag afterwards makes the captcha and result observers skip this dialog
     * on their next signal.
     */
    fun showVerifyDialog(flag: Int, content: String) {
        val dialog = WithdrawVerifyDialog(this)
        dialog.setCanceledOnTouchOutside(true)

        InflaterUtils.installFactory(layoutInflater)
        // LayoutInflater.setFactory throws when a factory is already set, as after onCreate, so
        // that failure is swallowed here.
        try {
            layoutInflater.factory = LayoutInflaterFactory()
        } catch (ignored: Exception) {
        }
        val dialogView = View.inflate(this, R.layout.dialog_withdraw_verify, null)
        val textView: TextView = dialogView.findViewById(R.id.tv_msg)
        val tvOk = dialogView.findViewById<TextView>(R.id.verify_btn)
        val closeIv = dialogView.findViewById<ImageView>(R.id.closeIv)
        // Non-empty content wins and is rendered as HTML; with empty content, a non-empty yzsm
        // from the config is rendered as HTML instead.
        if (TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(AppConfigStore.config?.yzsm)) {
                textView.text = Html.fromHtml(AppConfigStore.config?.yzsm)
            } else {
                textView.text = AppConfigStore.config?.yzsm
            }
        } else {
            textView.text = Html.fromHtml(content)
        }

        tvOk.setOnClickListener(ClickDialogAction(dialog, flag, 1, this))
        closeIv.setOnClickListener(DialogCloseListener(dialog, 1))
        dialog.contentView = dialogView
        // Shows the dialog only if it is not already showing.
        if (!dialog.isShowing) dialog.show()
        mViewModel.pendingFlag = true
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getDefault().unregister(this)
    }

    override fun getResources(): Resources {
        return super.getResources()!!
    }

    /**
     * Pins the font scale to 1.0 so the system font size does not affect the layouts.
     */
    public final override fun attachBaseContext(newBase: Context) {
        // Changes the configuration of newBase's resources in place before building the new
        // context: a fontScale of 1.3 becomes 1.0, so sp sizes render as at the default font size.
        val oldConfig = newBase.resources.configuration
        if (oldConfig.fontScale != 1.0f) {
            oldConfig.fontScale = 1.0f
        }
        val createConfigurationContext = newBase.createConfigurationContext(oldConfig)
        super.attachBaseContext(createConfigurationContext)
    }

    override fun createObserver() {
        // Each emission builds a new PayBindDialog; payType 2 starts Alipay auth and any other
        // value starts WeChat binding.
        mViewModel.payTypeLiveData.observe(this, Observer {
            val builder = PopupBuilder(this)
            val dialog = PayBindDialog(
                this,
                it
            ) { payType ->
                if (payType == 2) mViewModel.requestAliPayAuth()
                else mViewModel.bindWeChatForWithdraw()
            }
            builder.asCustom(dialog)
            dialog.show()
        })
        mViewModel.statusLiveData.observe(this, Observer {
            val builder = PopupBuilder(this)
            // Clears needPayTypeSelect before starting the chosen binding.
            val dialog = WithdrawSelectPayTypeDialog(this) { payType ->
                mViewModel.needPayTypeSelect = false
                if (payType == 2) mViewModel.requestAliPayAuth()
                else mViewModel.bindWeChatForWithdraw()
            }
            builder.asCustom(dialog)
            dialog.show()
        })
        mViewModel.captchaLiveData.observe(this, Observer {
            // A big withdrawal with no pending verification shows the verify dialog first. A
            // null bigVerifyContent is passed as empty content.
            if (mViewModel.withdrawInfo?.isBig == true && !mViewModel.pendingFlag) {
                showVerifyDialog(
                    TxDialogType.DEFAULT_TYPE,
                    mViewModel.withdrawInfo?.bigVerifyContent ?: ""
                )
            } else {
                mViewModel.startCaptchaValidate()
            }
        })
        mViewModel.resultLiveData.observe(this, Observer {
            // Same gate as the captcha path, but it uses DEFAULT_TYPE2 and falls through to phone
            // verification.
            if (mViewModel.withdrawInfo?.isBig == true && !mViewModel.pendingFlag) {
                showVerifyDialog(
                    TxDialogType.DEFAULT_TYPE2,
                    mViewModel.withdrawInfo?.bigVerifyContent ?: ""
                )
            } else {
                mViewModel.verifyPhoneWithYiDun()
            }
        })
        mViewModel.loadingLiveData.observe(this, Observer {
        })
        mViewModel.withdrawVideoLiveData.observe(this, Observer {
            // Each emission shows a reward ad whose report id comes from TextCodec.decode, with ad
            // callbacks routed through CallbackRouter using code 1.
            Mode4WarmupController.showMode4RewardAd(
                this,
                AdReportParamsBean(reportId = TextCodec.decode("tx;前视频")),
                CallbackRouter(this, 1)
            )
        })
        mViewModel.successLiveData.observe(this, Observer {
            // Reads withdrawPosition at the moment of the success signal, not when the withdrawal
            // started.
            val position = mViewModel.withdrawPosition
            mViewModel.withdrawSuccessReport(position)
        })
    }

    override fun finish() {
        super.finish()
        // Unregisters as soon as the activity finishes, so no events arrive while it is closing.
        EventBusHelper.getDefault().unregister(this)
    }


    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: BaseEntity) {

    }

    /**
     * Final and empty, so subclasses cannot show a loading indicator through these hooks.
     */
    final override fun dismissLoading() {
    }

    final override fun showLoading(message: String) {

    }

    override fun onResume() {
        // If super.onResume throws, the MobclickAgent call is skipped and the exception is
        // swallowed.
        try {
            super.onResume()
            MobclickAgent.onResume(this)
        } catch (e: Exception) {
        }

    }

    override fun onPause() {
        // If super.onPause throws, the MobclickAgent call is skipped and the exception is
        // swallowed.
        try {
            super.onPause()
            MobclickAgent.onPause(this)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so views inflated by the base class go through this factory.
        try {
            layoutInflater.factory = LayoutInflaterFactory()
        } catch (ignored: Exception) {
        }
        super.onCreate(savedInstanceState)
    }

}
