package app.core

import android.content.Context

/** Remembers the wallpaper video as KEY_SAVE_PATH in the app's preferences (named by its package). */
object PreviewPathStore {
    @JvmStatic
    fun storePreviewPath(context: Context, path: String?) {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putString("KEY_SAVE_PATH", path).apply()
    }
}
