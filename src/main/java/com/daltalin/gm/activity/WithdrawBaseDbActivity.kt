package com.daltalin.gm.activity

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.core.AppConfigStore
import app.core.ClickDialogAction
import app.core.DialogCloseListener
import app.core.InflaterUtils
import app.core.PopupBuilder
import app.core.WithdrawVerifyDialog
import com.common.withdraw.R
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.garrilix.common.base.base.BaseDbActivity

/**
 * A data-binding screen that withdraws through its view model: it attaches the view model and
 * answers the view model's steps (bind a pay type, the big-withdraw prompt before the captcha or
 * the phone check, the result) through WithdrawBaseDbActivityTask.
 */
abstract class WithdrawBaseDbActivity<VM : WithdrawBaseViewModel, DB : ViewDataBinding> : BaseDbActivity<VM, DB>() {

    override fun initView(savedInstanceState: Bundle?) {
        mViewModel.attachActivity(this)
    }

    override fun createObserver() {
        WithdrawBaseDbActivityTask(this, 0).run()
    }

    fun showVerifyDialog(type: Int, content: String) {
        val dialog = WithdrawVerifyDialog(this)
        dialog.setCanceledOnTouchOutside(true)
        InflaterUtils.installFactory(layoutInflater)
        val view = View.inflate(this, R.layout.dialog_withdraw_verify, null)
        val message = view.findViewById<TextView>(R.id.tv_msg)
        val text = if (TextUtils.isEmpty(content)) AppConfigStore.config?.yzsm else content
        message.text = if (TextUtils.isEmpty(text)) text else Html.fromHtml(text)
        view.findViewById<TextView>(R.id.verify_btn).setOnClickListener(ClickDialogAction(dialog, type, 3, this))
        view.findViewById<ImageView>(R.id.closeIv).setOnClickListener(DialogCloseListener(dialog, 3))
        dialog.contentView = view
        if (!dialog.isShowing) dialog.show()
        mViewModel.pendingFlag = true
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.clear()
    }

    /**
     * The screen's answer to one view-model step: 1 bind a pay type, 2 captcha, 3 phone check (a big
     * withdraw first shows its prompt), 4 loading, 5 an interrupted withdraw, 6 a finished one.
     */
    class HandleObserver(private val activity: WithdrawBaseDbActivity<*, *>, private val step: Int) : (Any?) -> Unit {
        override fun invoke(value: Any?) {
            val viewModel = activity.mViewModel
            val big = viewModel.withdrawInfo?.isBig == true && !viewModel.pendingFlag
            when (step) {
                1 -> PopupBuilder(activity).asCustom(PayBindDialog(activity, value as Int) { payType ->
                    if (payType == 2) viewModel.requestAliPayAuth() else viewModel.bindWeChatForWithdraw()
                }).show()
                2 -> if (big) WithdrawBaseDbActivityTask(activity, 1).run() else viewModel.startCaptchaValidate()
                3 -> if (big) WithdrawBaseDbActivityTask(activity, 2).run() else viewModel.verifyPhoneWithYiDun()
                6 -> viewModel.withdrawSuccessReport(viewModel.withdrawPosition)
            }
        }
    }

    companion object {
        /** The request code of the screens this one starts for a result. */
        @JvmField
        val requestCode = 1000
    }
}
