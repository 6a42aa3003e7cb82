package com.common.withdraw.dialog

import android.content.Context
import android.graphics.Color
import androidx.databinding.DataBindingUtil
import app.core.PayBindClickListener
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawBindPayBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * Asks the user to bind the chosen pay type (1 WeChat, 2 Alipay) before withdrawing: the bind button
 * passes payType to onSelected, the close button runs onCancel; both dismiss.
 */
class PayBindDialog(
    context: Context,
    val payType: Int,
    val onSelected: (Int) -> Unit
) : CenterPopupView(context) {

    var onCancel: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_bind_pay

    override fun onCreate() {
        val binding = DataBindingUtil.bind<DialogWithdrawBindPayBinding>(contentView) ?: return
        val name = if (payType == 2) "支付宝" else "微信"
        binding.payTypeIv.setBackgroundColor(Color.parseColor(if (payType == 2) "#1677FF" else "#07C160"))
        binding.payTypeTv.text = name
        binding.bindDescTv.text = "请先绑定" + name + "，绑定后即可提现"
        binding.bindTv.setOnClickListener(PayBindClickListener(this, 1))
        binding.closeIv.setOnClickListener(PayBindClickListener(this, 0))
    }

    companion object {
        const val defaultId = 0
    }
}
