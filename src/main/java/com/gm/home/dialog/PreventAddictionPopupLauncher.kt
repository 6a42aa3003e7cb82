/*
 * Keeps at most one anti-addiction popup on screen. A popup still showing from the shared
 * PreventAddictionDialog.current slot is dismissed first. A new one is then built with a bounded
 * size, shown, and stored back into that slot so the next call can find it.
 */
package com.gm.home.dialog

import android.app.Activity
import com.garrilix.common.bean.PreventAddictionTipBean
import com.lxj.xpopup.core.BasePopupView
import app.core.AppInitializer
import app.core.PopupBuilder

class PreventAddictionPopupLauncher {

    fun show(
        activity: Activity?,
        tipType: Int,
        bean: PreventAddictionTipBean?,
        mConfirmListener: () -> Unit
    ): BasePopupView? {
        // A null activity returns null without dismissing or showing anything.
        if (activity == null) {
            return null
        }
        val currentDialog: BasePopupView? = PreventAddictionDialog.current
        if (currentDialog != null && currentDialog.isShow) {
            val toDismiss: BasePopupView? = PreventAddictionDialog.current
            if (toDismiss != null) {
                toDismiss.dismiss()
            }
        }

        val builder = PopupBuilder(activity)
        // The width leaves room for 32dp of margin: on a 1080px-wide screen where 32dp converts to
        // 96px, the cap is 984px.
        val popupWidth = AppInitializer.screenWidth(activity) - AppInitializer.dpToPx(activity, 32f)
        builder.popupInfo.apply {
            maxWidth = popupWidth
            maxHeight = AppInitializer.screenHeight(activity)
        }

        val dialog = PreventAddictionDialog(activity, tipType, bean, object : ConfirmListener {
            override fun Confirm() {
                mConfirmListener.invoke()
            }
        })
        builder.asCustom(dialog)
        val popupView: BasePopupView? = dialog.show()
        PreventAddictionDialog.current = popupView
        return PreventAddictionDialog.current
    }
}
