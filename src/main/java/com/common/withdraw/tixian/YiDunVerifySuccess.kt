/*
 * Result callback for a captcha verification. A passed result clears is_verify_captcha on the
 * current bean, reports code 7 and resumes through the entry chosen by withdrawMode, so
 * checkWithdrawConditions moves on to the next check.
 */
package com.common.withdraw.tixian

import app.core.EventBusHelper
import app.core.ToastUtils
import app.core.TrackEvent
import com.common.withdraw.bean.YiDunVerifyModel

internal class YiDunVerifySuccess(
    private val model: WithdrawBaseViewModel
) : (YiDunVerifyModel.Result?) -> Unit {
    override operator fun invoke(result: YiDunVerifyModel.Result?) {
        // A null result counts as failed: the flow stops, a default message is shown and code 0 is
        // reported. A pass with no current bean does nothing.
        if (result != null && result.result == true) {
            val bean = model.withdrawInfo ?: return
            bean.is_verify_captcha = false
            model.stateCallback(7, null)
            if (model.withdrawMode == 0) {
                model.withdrawDirect(model.withdrawInfo, model.withdrawPosition)
            } else {
                model.processWithdrawWithPayType(model.withdrawInfo, model.withdrawPosition)
            }
        } else {
            model.withdrawInProgress = false
            model.interruptLiveData.setValue(true)
            val bus = EventBusHelper.getDefault()
            val trackEvent = TrackEvent()
            trackEvent.eventType = "EVENT_TYPE_INTERRUPT"
            bus.post(trackEvent)
            ToastUtils.showToast("验证失败，请重新验证!", true, false)
            model.stateCallback(0, null)
        }
    }
}
