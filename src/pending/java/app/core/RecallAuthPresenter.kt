/*
 * Builds a popup from PopupFactory, sets its status and navigation bar heights from AppInitializer
 * for the given context, then shows a RecallAuthDialog in it.
 */
package app.core

import android.content.Context
import com.garrilix.common.destroy.RecallAuthDialog

/** Shows the auth recall dialog. */
internal class RecallAuthPresenter {

    fun show(mContext: Context) {
        val popupBuilder = PopupFactory.create(mContext)
        popupBuilder.popupConfig.apply {
            statusBarHeight = AppInitializer.getStatusBarHeight(mContext)
            navigationBarHeight = AppInitializer.getNavigationBarHeight(mContext)
        }
        popupBuilder.asCustom(RecallAuthDialog(mContext)).show()
    }
}
