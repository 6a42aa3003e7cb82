/*
 * Click handler for the pay-type dialog. Index 0 selects the wx option and any other index selects
 * zfb, setting the dialog's payType and toggling both layouts' selected state and check icons.
 */
package app.core

import android.view.View
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBinding
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog

internal class PayTypeClickListener(
    private val dialog: WithdrawSelectPayTypeDialog,
    private val binding: DialogWithdrawSelectPayTypeCommonBinding,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // payType 1 goes with wx and 2 with zfb; each branch also clears the other option,
                // so exactly one stays marked.
                dialog.payType = 1
                binding.wxSelectLayout.isSelected = true
                binding.zfbSelectLayout.isSelected = false
                binding.wxSelectIv.visibility = View.VISIBLE
                binding.zfbSelectIv.visibility = View.GONE
            }

            else -> {
                dialog.payType = 2
                binding.zfbSelectLayout.isSelected = true
                binding.wxSelectLayout.isSelected = false
                binding.zfbSelectIv.visibility = View.VISIBLE
                binding.wxSelectIv.visibility = View.GONE
            }
        }
    }
}
