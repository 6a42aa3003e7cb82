package app.core

import com.garrilix.common.shortcut.ShortcutBean
import com.like.xx.AppActivity

/** Publishes the loaded shortcuts as the game host's dynamic shortcuts, while the host is alive. */
class ShortcutResultCallback(private val activity: AppActivity, private val kind: Int) {
    fun onResult(dataList: List<ShortcutBean>) {
        if (activity.isFinishing || activity.isDestroyed) return
        ShortcutHelper.buildShortcuts(activity, dataList)
    }
}
