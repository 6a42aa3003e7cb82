/*
 * Handles a RealNameAuthCloseDialog button click. Modes 0 and 1 only dismiss the dialog. Any other
 * mode dismisses it and then reports 0 through onResult, so the result arrives after the dialog is
 * closed.
 */
package app.core

import android.view.View
import com.gm.home.dialog.RealNameAuthCloseDialog

/** 弹窗按钮点击监听 */
internal class RealNameCloseClickListener(
    private val dialog: RealNameAuthCloseDialog,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                RealNameAuthCloseDialog.closeId
                dialog.dismiss()
            }
            1 -> {
                RealNameAuthCloseDialog.closeId
                dialog.dismiss()
            }
            else -> {
                RealNameAuthCloseDialog.closeId
                dialog.dismiss()
                dialog.onResult(0)
            }
        }
    }
}
