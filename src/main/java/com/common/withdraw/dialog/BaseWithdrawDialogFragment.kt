/*
 * Base for withdrawal dialogs. It inflates a data-binding layout into a full-screen, transparent
 * dialog that can't be cancelled, builds the view model from the subclass's generic type, and
 * turns the view model's LiveData into UI steps: a bind-payment popup, a verification prompt,
 * captcha or phone checks, and a reward ad. onCreateView must run first because it fills
 * mDatabind, and onViewCreated then creates mViewModel, registers for events and wires observers.
 * The pendingFlag on the view model is shared with showVerifyDialog, which sets it so the next
 * captcha or result emission skips the prompt.
 */
package com.common.withdraw.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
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
import app.core.ObserverAdapter
import app.core.PermissionResultCallback
import app.core.PopupBuilder
import app.core.TaskRunner
import app.core.TextCodec
import app.core.WithdrawVerifyDialog
import com.common.withdraw.R
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.garrilix.common.ad.Mode4WarmupController
import me.hgj.jetpackmvvm.ext.getVmClazz
import org.greenrobot.eventbus.ThreadMode

abstract class BaseWithdrawDialogFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> : DialogFragment() {


    /**
     * Holds the delayed task posted in onResume; onDestroy clears it so that task cannot run after
     * the fragment is destroyed.
     */
    val handler = Handler()
    /**
     * Assigned in onCreateView and mViewModel in onViewCreated; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDatabind: DB
    lateinit var mViewModel: VM
    /**
     * Gates the delayed task in onResume and is reset to true on every onViewCreated.
     */
    var resumeEnabled = true


    val gravity: Int = Gravity.CENTER

    abstract fun layoutId(): Int


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        val window = dialog?.window
        // The window exists only when the fragment is shown as a dialog, so an embedded use skips
        // all window setup.
        if (activity != null && window != null) {
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
            val params = window.attributes
            params.gravity = gravity
            // requestFeature must come before the dialog's content view is set, which the fragment
            // does only after onCreateView returns.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.setDimAmount(0.82f)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        // attachToParent is false because DialogFragment puts the root view into the dialog
        // itself.
        mDatabind = DataBindingUtil.inflate<DB>(inflater, layoutId(), container, false)
            .apply {
                // Without a lifecycle owner, LiveData bound in the layout would never update the
                // views.
                lifecycleOwner = this@BaseWithdrawDialogFragment
            }
        return mDatabind.root
    }


    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including the TaskRunner posted
        // in onResume.
        handler.removeCallbacksAndMessages(null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so the subscription lasts only as long as
        // the view.
        EventBusHelper.getDefault().unregister(this)
    }

    override fun dismiss() {
        super.dismiss()
    }


    override fun onResume() {
        super.onResume()
        if (lifecycle.currentState == Lifecycle.State.STARTED && resumeEnabled) {
            // Runs after a 300 ms delay on handler, and only while resumeEnabled is true.
            handler.postDelayed(TaskRunner(this, 4), 300)
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

    }

    /**
     * 继续操作
     */
    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(v: BaseEntity) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resumeEnabled = true
        // getVmClazz takes the VM class from the subclass's generic type arguments.
        mViewModel = ViewModelProvider(this).get(getVmClazz(this))
        // The guard keeps a repeat onViewCreated from registering the same subscriber twice.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this)
        }
        mViewModel.attachActivity(requireActivity())

        // The launcher is registered here because the Activity Result API requires registration
        // before the fragment reaches STARTED.
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultCallback(this, 0))
        // Type 2 chosen in the popup starts Alipay authorization; any other type binds WeChat.
        mViewModel.payTypeLiveData.observe(this, ObserverAdapter({
            activity?.let { activity ->
                PopupBuilder(activity).asCustom(PayBindDialog(activity, it, { type ->
                    if (type == 2) {
                        mViewModel.requestAliPayAuth()
                    } else {
                        mViewModel.bindWeChatForWithdraw()
                    }
                }))
                    .show()
            }
        }, 1))
        mViewModel.captchaLiveData.observe(this, ObserverAdapter({
            // For a big withdrawal the verify prompt is shown first. showVerifyDialog sets
            // pendingFlag, so the next emission goes straight to captcha. A null bigVerifyContent
            // is passed as empty content.
            if (mViewModel.withdrawInfo?.isBig == true && mViewModel.pendingFlag.not()) {
                showVerifyDialog(0, mViewModel.withdrawInfo?.bigVerifyContent ?: "")
            } else {
                mViewModel.startCaptchaValidate()
            }
        }, 1))

        mViewModel.resultLiveData.observe(this, ObserverAdapter({
            // Same gate as the captcha path, but it passes type 1 to the prompt; a small
            // withdrawal, or one already prompted, goes straight to phone verification.
            if (mViewModel.withdrawInfo?.isBig == true && mViewModel.pendingFlag.not()) {
                showVerifyDialog(1, mViewModel.withdrawInfo?.bigVerifyContent ?: "")
            } else {
                mViewModel.verifyPhoneWithYiDun()
            }
        }, 1))

        mViewModel.loadingLiveData.observe(this, ObserverAdapter({
        }, 1))

        mViewModel.withdrawVideoLiveData.observe(this, ObserverAdapter({
            Mode4WarmupController.showMode4RewardAd(
                requireActivity(),
                AdReportParamsBean(reportId = TextCodec.decode("tx;前视频")),
                CallbackRouter(this, 0)
            )
        }, 1))

        mViewModel.successLiveData.observe(this, ObserverAdapter({
            val position = mViewModel.withdrawPosition
        }, 1))
    }

    /**
     * Removing any earlier instance first avoids adding the same fragment twice; if an exception
     * is thrown, the dialog is simply not shown.
     */
    final override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {

        }
    }

    /**
     * type is 0 when called from the captcha path and 1 from the result path, and it is handed to
     * the verify button's click action.
     */
    fun showVerifyDialog(type: Int, verifyContent: String) {

        val centerDialog = WithdrawVerifyDialog(activity)

        centerDialog.setCanceledOnTouchOutside(true)
        activity?.layoutInflater?.let { InflaterUtils.installFactory(it) }
        try {
            // A LayoutInflater accepts a factory only once, so a second assignment throws and is
            // caught here.
            activity?.layoutInflater?.factory = LayoutInflaterFactory()
        } catch (e: Exception) {
        }
        val inflate = View.inflate(activity, R.layout.dialog_withdraw_verify, null)

        val tvMsg = inflate.findViewById<TextView>(R.id.tv_msg)
        val verify_btn = inflate.findViewById<TextView>(R.id.verify_btn)
        val closeIv = inflate.findViewById<ImageView>(R.id.closeIv)
        // When no content is given, the configured yzsm text is used: as plain text if it is null
        // or empty, otherwise parsed as HTML.
        if (TextUtils.isEmpty(verifyContent)) {
            if (TextUtils.isEmpty(AppConfigStore.config?.yzsm)) {
                tvMsg.text = AppConfigStore.config?.yzsm

            } else {
                tvMsg.text = Html.fromHtml(AppConfigStore.config?.yzsm)
            }
        } else {
            tvMsg.text = Html.fromHtml(verifyContent)
        }
        verify_btn.setOnClickListener(ClickDialogAction(centerDialog, type, 0, this))
        closeIv.setOnClickListener(DialogCloseListener(centerDialog, 0))
        centerDialog.contentView = inflate
        // The check keeps show from being called again on a dialog that is already visible.
        if (centerDialog.isShowing.not()) {
            centerDialog.show()
        }

        // Set after showing, so the next captcha or result emission bypasses the prompt and goes
        // to validation.
        mViewModel.pendingFlag = true
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
