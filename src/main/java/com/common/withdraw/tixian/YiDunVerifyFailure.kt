/*
 * Failure callback for a YiDun verification request. It stops the withdraw, sets interruptLiveData
 * and posts an interrupt track event. It then shows the server message, or a default one when that
 * is empty, and reports state code 0 to the screen.
 */
package com.common.withdraw.tixian

import android.text.TextUtils
import app.core.EventBusHelper
import app.core.ToastUtils
import app.core.TrackEvent
import com.garrilix.common.bean.RequestFailModel

internal class YiDunVerifyFailure(
    private val model: WithdrawBaseViewModel
) : (RequestFailModel) -> Unit {
    override operator fun invoke(error: RequestFailModel) {
        model.withdrawInProgress = false
        model.interruptLiveData.setValue(true)
        val bus = EventBusHelper.getDefault()
        val trackEvent = TrackEvent()
        trackEvent.eventType = "EVENT_TYPE_INTERRUPT"
        bus.post(trackEvent)
        ToastUtils.showToast(
            if (TextUtils.isEmpty(error.errMsg)) "验证失败，请重新验证!"
            else error.errMsg!!, true, false
        )
        model.stateCallback(0, null)
    }
}
