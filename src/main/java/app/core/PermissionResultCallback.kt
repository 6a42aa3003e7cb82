package app.core

import com.garrilix.common.destroy.LogOutSuccessDialog
import com.garrilix.common.destroy.LogOutTipsDialog
import com.lxj.xpopup.interfaces.OnConfirmListener

/**
 * A dialog's confirm button: kind 4 is the account-deleted dialog, kind 5 the deletion warning;
 * each runs its dialog's confirmCallback.
 */
class PermissionResultCallback(private val host: Any, private val kind: Int) : OnConfirmListener {
    override fun onConfirm() {
        when (kind) {
            4 -> (host as LogOutSuccessDialog).confirmCallback()
            5 -> (host as LogOutTipsDialog).confirmCallback()
        }
    }
}
