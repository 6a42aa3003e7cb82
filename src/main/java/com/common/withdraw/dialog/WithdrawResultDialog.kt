/*
 * getImplLayoutId picks the layout from info.isBig, and onCreate binds with the matching binding
 * class, so both checks must read the same isBig. The big layout shows the amount with 元 and a
 * submitted message. The small one shows the bare amount, a channel name derived from pay_type and
 * the account name.
 */
package com.common.withdraw.dialog

import android.content.Context
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSmallBinding
import com.common.withdraw.databinding.DialogWithdrawSuccessBigBinding
import com.common.withdraw.tixian.WithdrawInfoBean
import com.lxj.xpopup.core.CenterPopupView

/** A finished withdraw: the big success dialog for a big withdraw, else the small one; its buttons close it. */
class WithdrawResultDialog(context: Context, private val info: WithdrawInfoBean) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int =
        if (info.isBig) R.layout.dialog_withdraw_success_big else R.layout.dialog_withdraw_small

    override fun onCreate() {
        // A null money becomes an empty string, so the big layout then shows only "元".
        val money = info.money ?: ""
        if (info.isBig) {
            // bind returns null if contentView is not a data-binding layout; onCreate then leaves
            // the dialog unfilled.
            val binding = DataBindingUtil.bind<DialogWithdrawSuccessBigBinding>(contentView) ?: return
            binding.moneyTv.text = money + "元"
            binding.descTv.text = "提现申请已提交，请留意到账通知"
            binding.ensureTv.setOnClickListener { dismiss() }
        } else {
            val binding = DataBindingUtil.bind<DialogWithdrawSmallBinding>(contentView) ?: return
            binding.moneyTv.text = money
            // Any pay_type other than 2, including the unset 0, shows WeChat.
            binding.channelTv.text = if (info.pay_type == 2) "支付宝" else "微信"
            binding.accountTv.text = info.typeName ?: ""
            binding.delayDescTv.text = "预计24小时内到账"
            binding.ensureTv.setOnClickListener { dismiss() }
            binding.closeIv.setOnClickListener { dismiss() }
        }
    }
}
