package app.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.garrilix.common.shortcut.ShortcutBean

/**
 * Loads each shortcut's icon off the main thread (an icon that can't be loaded is left out), then
 * hands the list to [callback] on the main thread.
 */
class ShortcutTask(
    private val kind: Int,
    private val dataList: List<ShortcutBean>,
    private val context: Context,
    private val callback: ShortcutResultCallback,
) : Runnable {
    override fun run() {
        for (item in dataList) {
            val icon = item.icon
            if (item.bitmap != null || icon.isNullOrEmpty()) continue
            item.bitmap = try {
                Glide.with(context.applicationContext).asBitmap().load(icon).submit().get()
            } catch (e: Exception) {
                null
            }
        }
        Handler(Looper.getMainLooper()).post { callback.onResult(dataList) }
    }
}
