package com.gm.home.activity

import com.garrilix.common.bean.RealNameAuthResultBean
import com.gm.home.helper.PreventAddictionHelper

/**
 * The splash's answer to a successful real-name check: the auth popup closes; a minor gets the
 * anti-addiction notice first (its limit answer then goes on), anyone else goes on with the start.
 * HomeSplashActivity's popupView is the one it closes.
 */
internal class RealNameAuthCallback(private val activity: HomeSplashActivity) : RealNameAuthListener {
    override fun onRealNameResult(bean: RealNameAuthResultBean?) {
        if (activity.isDestroyedState()) return
        activity.popupView?.dismiss()
        val enter = OnAuthSuccessAction(activity)
        if (!PreventAddictionHelper.getInstance().checkShowNoAdultDialog(activity, bean, enter)) enter()
    }
}
