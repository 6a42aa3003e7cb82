package app.core

import android.content.Context
import com.garrilix.common.app.JlApp
import java.util.UUID

/**
 * Starts the SDKs once the user has agreed (and again after the permission answer; later calls do
 * nothing more), and holds the screen measures that popups size themselves by.
 */
object AppInitializer {

    @JvmStatic
    fun initialize() {
        JlApp.instance.startSdkInit()
    }

    /** This install's id: made once, then kept. */
    @JvmStatic
    fun getUuid(): String {
        var uuid = KeyValueStore.getString("KEY_UUID", "")
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString()
            KeyValueStore.putString("KEY_UUID", uuid)
        }
        return uuid
    }

    @JvmStatic
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = dimen(context, "status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = dimen(context, "navigation_bar_height")

    private fun dimen(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
