package com.common.withdraw.dialog

import android.content.Context
import androidx.databinding.DataBindingUtil
import app.core.PayTypeClickListener
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * Lets the user pick WeChat (1) or Alipay (2); the withdraw button passes the pick to onSelected
 * (0 when none was picked) and dismisses, the close button only dismisses.
 */
class WithdrawSelectPayTypeDialog(
    context: Context,
    private val onSelected: (Int) -> Unit
) : CenterPopupView(context) {

    var payType = 0

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_select_pay_type_common

    override fun onCreate() {
        val binding = DataBindingUtil.bind<DialogWithdrawSelectPayTypeCommonBinding>(contentView) ?: return
        binding.wxSelectLayout.setOnClickListener(PayTypeClickListener(this, binding, 0))
        binding.zfbSelectLayout.setOnClickListener(PayTypeClickListener(this, binding, 1))
        binding.withdrawTv.setOnClickListener {
            dismiss()
            onSelected(payType)
        }
        binding.closeIv.setOnClickListener { dismiss() }
    }
}
