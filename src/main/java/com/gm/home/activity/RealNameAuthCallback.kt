package com.gm.home.activity

import app.core.AppConfigManager
import com.garrilix.common.bean.RealNameAuthResultBean
import com.gm.home.helper.PreventAddictionHelper

/**
 * The splash's answer to a successful real-name check: the app config keeps whether the user is an adult, the auth
 * popup closes; a minor gets the anti-addiction notice first (its limit answer then goes on), anyone else goes on
 * with the start. HomeSplashActivity's popupView is the one it closes.
 */
internal class RealNameAuthCallback(private val activity: HomeSplashActivity) : RealNameAuthListener {
    override fun onRealNameResult(bean: RealNameAuthResultBean?) {
        if (activity.isDestroyedState()) return
        // The anti-addiction checks read the answer from the app config.
        bean?.let { AppConfigManager.appConfig?.isIs_adult = it.is_adult() }
        activity.popupView?.dismiss()
        val enter = OnAuthSuccessAction(activity)
        if (!PreventAddictionHelper.getInstance().checkShowNoAdultDialog(activity, bean, enter)) enter()
    }
}
