package app.core

import android.view.View
import com.common.withdraw.dialog.BaseWithdrawDialogFragment
import com.common.withdraw.tixian.BaseWebWithdrawActivity
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.daltalin.gm.activity.WithdrawBaseDbActivity

// actionType selects which host this click listener was created for.
class ClickDialogAction(
    val owner: Any?,
    val index: Int,
    val actionType: Int,
    val target: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Each branch casts owner and target to fixed types, so a mismatched actionType throws
        // ClassCastException.
        when (actionType) {
            0 -> {
                val dialog = owner as WithdrawVerifyDialog
                val host = target as BaseWithdrawDialogFragment<*, *>
                // The dialog is dismissed first; index 0 then starts captcha validation, and any
                // other index starts phone verification.
                dialog.dismiss()
                if (this.index == 0) {
                    host.mViewModel.startCaptchaValidate()
                } else {
                    host.mViewModel.verifyPhoneWithYiDun()
                }
            }

            1 -> {
                val dialog = owner as WithdrawVerifyDialog
                val host = target as BaseWebWithdrawActivity<*>
                dialog.dismiss()
                if (this.index == 0) {
                    (host.mViewModel as WithdrawBaseViewModel).startCaptchaValidate()
                } else {
                    (host.mViewModel as WithdrawBaseViewModel).verifyPhoneWithYiDun()
                }
            }

            2 -> {
                val dialog = owner as WithdrawVerifyDialog
                val host = target as WithdrawBaseFragment<*, *>
                dialog.dismiss()
                if (this.index == 0) {
                    (host.mViewModel as WithdrawBaseViewModel).startCaptchaValidate()
                } else {
                    (host.mViewModel as WithdrawBaseViewModel).verifyPhoneWithYiDun()
                }
            }

            3 -> {
                val dialog = owner as WithdrawVerifyDialog
                val host = target as WithdrawBaseDbActivity<*, *>
                dialog.dismiss()
                if (this.index == 0) {
                    (host.mViewModel as WithdrawBaseViewModel).startCaptchaValidate()
                } else {
                    (host.mViewModel as WithdrawBaseViewModel).verifyPhoneWithYiDun()
                }
            }
        }
    }
}
