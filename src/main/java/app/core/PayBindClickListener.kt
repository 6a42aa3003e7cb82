/*
 * Handles a PayBindDialog button click by mode. Mode 0 runs the dialog's optional onCancel and
 * then dismisses it. Any other mode passes the dialog's payType to onSelected before dismissing.
 */
package app.core

import android.view.View
import com.common.withdraw.dialog.PayBindDialog

/** 弹窗按钮点击监听 */
internal class PayBindClickListener(
    private val dialog: PayBindDialog,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                PayBindDialog.defaultId
                dialog.onCancel?.invoke()
                dialog.dismiss()
            }
            else -> {
                PayBindDialog.defaultId
                dialog.onSelected(dialog.payType)
                dialog.dismiss()
            }
        }
    }
}
