/*
 * Shows RecallAuthDialog using the default XPopup configuration from AppDeviceUtils. It first sets
 * that configuration's popup height and width limits from the phone's pixel dimensions, then hands
 * the view to asCustom before calling show.
 */
package app.core

import android.content.Context
import com.garrilix.toolweblib.ui.recall.RecallAuthDialog
import com.lxj.xpopup.core.BasePopupView

object RecallAuthPopup {
    fun show(mContext: Context) {
        // 弹窗最大尺寸限制为屏幕尺寸
        val xPopupDefaultConfig = AppDeviceUtils.getXPopupDefaultConfig(mContext)
        xPopupDefaultConfig.popupInfo.maxHeight = AppDeviceUtils.getPhoneHeightPixels(mContext)
        xPopupDefaultConfig.popupInfo.maxWidth = AppDeviceUtils.getPhoneWidthPixels(mContext)

        val view: BasePopupView = RecallAuthDialog(mContext)
        xPopupDefaultConfig.asCustom(view)
        view.show()
    }
}
