/*
 * Shows a confirm popup titled as a successful deletion, with the cancel button hidden. Back
 * presses and outside taps cannot close it. The popup returned is one built by XPopup, and this
 * instance is only passed to its confirm listener.
 */
package com.garrilix.common.destroy

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import app.core.PermissionResultCallback
import com.garrilix.common.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class LogOutSuccessDialog(context: FragmentActivity, val confirmCallback: () -> Unit) : CenterPopupView(context) {
    override fun show(): BasePopupView {
        return XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm("注销成功", "", "", "", PermissionResultCallback(this, 4), null, true, R.layout.dialog_log_out_success).show()
    }
}
