/*
 * A base fragment that turns the withdrawal view model's LiveData events into UI: a pay-binding
 * dialog, a verification dialog, a reward ad dialog and loading calls. The view model posts to its
 * LiveData and the observers registered in createObserver choose what to show. withdrawInfo and
 * pendingFlag on the view model are shared state: showVerifyDialog sets pendingFlag, so later
 * captcha and result events skip the dialog and go straight back to the view model. initView
 * attaches the activity and registers on the event bus, and onDestroy unregisters and clears the
 * view model.
 */
package com.common.withdraw.tixian

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import com.common.withdraw.R
import com.common.withdraw.dialog.AtmWithDrawADDialogFragment
import com.common.withdraw.dialog.PayBindDialog
import app.core.AppConfigStore
import app.core.AdSwitchConfig
import app.core.BaseEntity
import app.core.ClickDialogAction
import app.core.DialogCloseListener
import app.core.EventBusHelper
import app.core.EventSubscription
import app.core.InflaterUtils
import app.core.LayoutInflaterFactory
import app.core.PermissionResultCallback
import app.core.PopupBuilder
import app.core.WithdrawVerifyDialog
import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment
import org.greenrobot.eventbus.ThreadMode

open class WithdrawBaseFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> :
    BaseVmDbFragment<VM, DB>() {

    companion object {
        const val defaultType = 0
    }

    @JvmField
    var atmDialog: AtmWithDrawADDialogFragment? = null

    final override fun createObserver() {
        mViewModel.payTypeLiveData.observe(this) { payType ->
            val type = payType!!
            activity?.let {
                PopupBuilder(it).asCustom(
                    PayBindDialog(
                        it,
                        type
                    ) { bindType ->
                        if (bindType == 2) {
                            mViewModel.requestAliPayAuth()
                        } else {
                            mViewModel.bindWeChatForWithdraw()
                        }
                    }
                ).show()
            }
        }
        mViewModel.captchaLiveData.observe(this) {
            // Example: isBig true and pendingFlag false opens the dialog with action 0, and the
            // next emission then calls startCaptchaValidate.
            if (mViewModel.withdrawInfo?.isBig == true && !mViewModel.pendingFlag) {
                showVerifyDialog(
                    0,
                    mViewModel.withdrawInfo?.bigVerifyContent ?: ""
                )
            } else {
                mViewModel.startCaptchaValidate()
            }
        }
        mViewModel.resultLiveData.observe(this) {
            // Same gate as the captcha observer, but with action 1, falling through to
            // verifyPhoneWithYiDun once pendingFlag is set.
            if (mViewModel.withdrawInfo?.isBig == true && !mViewModel.pendingFlag) {
                showVerifyDialog(
                    1,
                    mViewModel.withdrawInfo?.bigVerifyContent ?: ""
                )
            } else {
                mViewModel.verifyPhoneWithYiDun()
            }
        }
        mViewModel.loadingLiveData.observe(this) {
            if (it == true) {
                showLoading("")
            } else {
                dismissLoading()
            }
        }
        mViewModel.withdrawVideoLiveData.observe(this) {
            // withdrawInfo and its pay_type must be non-null here, or the force-unwrap throws.
            showAd(mViewModel.withdrawInfo?.money.toString(), mViewModel.withdrawInfo?.pay_type!!)
        }
        mViewModel.successLiveData.observe(this) {
            val position = mViewModel.withdrawPosition
        }
    }

    final override fun initView(savedInstanceState: Bundle?) {
        mViewModel.attachActivity(requireActivity())
        // Registers only when not already registered, so a repeated initView does not subscribe
        // twice.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this)
        }
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultCallback(this, 2),
        )
    }

    final override fun lazyLoadData() {
    }

    final override fun initData() {
    }

    final override fun layoutId(): Int {
        return 0
    }

    /**
     * action is handed to ClickDialogAction. The captcha path passes 0 and the result path passes
     * 1.
     */
    fun showVerifyDialog(action: Int, verifyContent: String) {
        var dialog = WithdrawVerifyDialog(activity)
        dialog.setCanceledOnTouchOutside(true)
        activity?.let { InflaterUtils.installFactory(it.layoutInflater) }
        try {
            // LayoutInflater.setFactory throws if a factory is already set on that inflater, so a
            // failure is swallowed here.
            activity?.layoutInflater?.setFactory(LayoutInflaterFactory())
        } catch (e: Exception) {
        }

        val view: View = View.inflate(activity, com.common.withdraw.R.layout.dialog_withdraw_verify, null)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val verify_btn = view.findViewById<TextView>(R.id.verify_btn)
        val closeIv = view.findViewById<ImageView>(R.id.closeIv)
        // An empty verifyContent falls back to the config's yzsm text. That text is parsed as HTML
        // only when non-empty and is otherwise assigned as is.
        if (TextUtils.isEmpty(verifyContent)) {
            if (!TextUtils.isEmpty(AppConfigStore.config?.yzsm)) {
                tv_msg.text = Html.fromHtml(AppConfigStore.config?.yzsm)
            } else {
                tv_msg.text = AppConfigStore.config?.yzsm
            }
        } else {
            tv_msg.text = Html.fromHtml(verifyContent)
        }
        verify_btn.setOnClickListener(ClickDialogAction(dialog, action, 2, this))
        closeIv.setOnClickListener(DialogCloseListener(dialog, 2))
        dialog.contentView = view
        // Keeps show from running a second time on a dialog that is already visible.
        if (!dialog.isShowing) {
            dialog.show()
        }
        // Set after showing, so the next captcha or result event bypasses the dialog.
        mViewModel.pendingFlag = true
    }

    final override fun dismissLoading() {
    }

    final override fun showLoading(message: String) {
    }

    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(successEvent: BaseEntity?) {
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Paired with the conditional register in initView.
        EventBusHelper.getDefault().unregister(this)
        mViewModel.clear()
    }

    private fun showAd(money: String, payType: Int) {
        // Runs only when the reward ad switch is on. The dialog is created on first use and reused
        // afterwards.
        if (AdSwitchConfig.isRewardAdSwitch()) {
            if (atmDialog == null) {
                atmDialog = AtmWithDrawADDialogFragment().apply {
                    arguments = Bundle()
                }
            }
            atmDialog?.let {
                // An already visible dialog is left untouched. Otherwise it gets the money and is
                // shown under this fragment class's simple name as its tag.
                if (!it.isShowing) {
                    val childFragmentManager = childFragmentManager
                    val fragmentTag = javaClass.simpleName
                    it.money = money
                    it.show(childFragmentManager, fragmentTag)
                }
            }
            // Reassigned on every call, even when the dialog was already showing.
            atmDialog?.dismissListener =
                PermissionResultCallback(this, 0)
        }
    }

}
