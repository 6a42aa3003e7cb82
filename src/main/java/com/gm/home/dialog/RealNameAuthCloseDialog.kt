package com.gm.home.dialog

import android.annotation.SuppressLint
import android.app.Activity
import app.core.RealNameCloseClickListener
import com.home.activity.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Asks whether to leave without real-name verification: the close icon (mode 0) and "继续认证"
 * (mode 1) only dismiss; "退出游戏" (mode 2) dismisses and reports 0.
 */
@SuppressLint("ViewConstructor")
class RealNameAuthCloseDialog(activity: Activity, val onResult: (Int) -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_real_name_auth_close

    override fun onCreate() {
        contentView.findViewById<android.view.View>(closeId).setOnClickListener(RealNameCloseClickListener(this, 0))
        contentView.findViewById<android.view.View>(R.id.tv_continue).setOnClickListener(RealNameCloseClickListener(this, 1))
        contentView.findViewById<android.view.View>(R.id.tv_exit).setOnClickListener(RealNameCloseClickListener(this, 2))
    }

    companion object {
        /** The close icon's view id. */
        val closeId: Int = R.id.iv_close
    }
}
