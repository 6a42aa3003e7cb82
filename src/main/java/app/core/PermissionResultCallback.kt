package app.core

import androidx.activity.result.ActivityResultCallback
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.garrilix.common.ad.Mode4WarmupController
import com.garrilix.common.destroy.LogOutSuccessDialog
import com.garrilix.common.destroy.LogOutTipsDialog
import com.lxj.xpopup.interfaces.OnConfirmListener

/**
 * A dialog's confirm button: kind 4 is the account-deleted dialog, kind 5 the deletion warning;
 * each runs its dialog's confirmCallback. For the withdraw screens (kinds 0 to 2) it is the answer of
 * their permission request, and, as the withdraw guide's dismiss listener (kind 0 on a withdraw
 * fragment), it plays the withdraw's video, which then submits the withdraw.
 */
class PermissionResultCallback(private val host: Any, private val kind: Int) : OnConfirmListener,
    ActivityResultCallback<Map<String, Boolean>>, Runnable {
    override fun onConfirm() {
        when (kind) {
            4 -> (host as LogOutSuccessDialog).confirmCallback()
            5 -> (host as LogOutTipsDialog).confirmCallback()
        }
    }

    override fun onActivityResult(result: Map<String, Boolean>) {
    }

    override fun run() {
        val fragment = host as WithdrawBaseFragment<*, *>
        val activity = fragment.activity ?: return
        Mode4WarmupController.showMode4RewardAd(
            activity,
            AdReportParamsBean(reportId = TextCodec.decode("tx;前视频")),
            CallbackRouter(fragment, 2)
        )
    }
}
