/*
 * Runs one of three follow-ups to a payment-account bind on the withdraw view model, chosen by
 * actionType. Types 0 and 1 handle failure identically, and any other value treats the bind as
 * successful and resumes the withdrawal.
 */
package app.core

import com.common.withdraw.tixian.WithdrawBaseViewModel

class WithdrawBindTask(
    private val viewModel: WithdrawBaseViewModel,
    private val actionType: Int
) : ActionTask() {

    override fun run() {
        when (actionType) {
            0 -> {
                // Each branch stops when the activity reference is gone or its activity is
                // finishing, so no LiveData update, toast or callback runs for a dead screen.
                if (viewModel.activityRef?.get() == null || viewModel.activityRef?.get()?.isFinishing == true) return

                // bind failure closes the current withdraw attempt
                viewModel.withdrawInProgress = false
                viewModel.interruptLiveData.value = true
                EventBusHelper.getDefault().post(TrackEvent().apply { eventType = "EVENT_TYPE_INTERRUPT" })
                ToastUtils.showToast("绑定失败，请稍后再试！", isShort = true, isGravityCenter = false)
                viewModel.stateCallback(0, null)
            }
            1 -> {
                if (viewModel.activityRef?.get() == null || viewModel.activityRef?.get()?.isFinishing == true) return

                viewModel.withdrawInProgress = false
                viewModel.interruptLiveData.value = true
                EventBusHelper.getDefault().post(TrackEvent().apply { eventType = "EVENT_TYPE_INTERRUPT" })
                ToastUtils.showToast("绑定失败，请稍后再试！", isShort = true, isGravityCenter = false)
                viewModel.stateCallback(0, null)
            }
            else -> {
                if (viewModel.activityRef?.get() == null || viewModel.activityRef?.get()?.isFinishing == true) return

                viewModel.stateCallback(5, null)
                val withdrawInfo = viewModel.withdrawInfo
                // The bind flag and pay type are set before withdrawing. A withdrawMode of 0 calls
                // withdrawDirect, and any other mode calls processWithdrawWithPayType, both with
                // the stored position.
                if (withdrawInfo != null) {
                    withdrawInfo.bind_zfb = true
                    viewModel.bindLiveData.value = viewModel.withdrawInfo?.pay_type
                    if (viewModel.withdrawMode == 0) {
                        viewModel.withdrawDirect(viewModel.withdrawInfo, viewModel.withdrawPosition)
                    } else {
                        viewModel.processWithdrawWithPayType(viewModel.withdrawInfo, viewModel.withdrawPosition)
                    }
                }
            }
        }
    }
}
