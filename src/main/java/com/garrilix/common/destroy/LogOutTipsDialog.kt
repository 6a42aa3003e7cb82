/*
 * Shows the deletion warning as an XPopup confirm popup that keeps its cancel button and the
 * builder's default dismiss rules. This dialog is passed, with code 5, to the confirm listener,
 * while the popup shown is a separate one.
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
class LogOutTipsDialog(context: FragmentActivity, val confirmCallback: () -> Unit) : CenterPopupView(context) {
    override fun show(): BasePopupView {
        return XPopup.Builder(context)
            .asConfirm("注销账号", "您正在操作账户注销申请，15天内您的账号将被注销成功。注销完成后，该设备无法再次注册使用App，账户内所有信息也将被一起清空，请您谨慎操作。", "", "", PermissionResultCallback(this, 5), null, false, R.layout.dialog_log_out_tips).show()
    }
}
