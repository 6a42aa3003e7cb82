/*
 * Status bar styling for a window. apply sets the colour and the dark-text flag, and can add the
 * layout-under-bar flags. statusBarMode holds the style restoreStatusBar reapplies.
 */
package app.core

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * A page's status bar: prepareStatusBar picks the mode the system allows (1 light bar with dark
 * text, 3 transparent), the set* calls apply one, restoreStatusBar applies the picked mode again.
 * The flag lets the page draw under the bar.
 */
object FileHasher {
    /**
     * Shared by every page. It stays 0 until prepareStatusBar runs with a non-null activity, and
     * restoreStatusBar does nothing for 0.
     */
    @JvmStatic
    var statusBarMode = 0

    @JvmStatic
    fun prepareStatusBar(activity: Activity?) {
        if (activity == null) return
        // The light status bar flag with dark icons exists from API 23, so older systems get the
        // transparent mode.
        statusBarMode = if (Build.VERSION.SDK_INT >= 23) 1 else 3
    }

    @JvmStatic
    fun setLightStatusBar(window: Window, drawUnder: Boolean) = apply(window, Color.WHITE, true, drawUnder)

    @JvmStatic
    fun setDarkStatusBar(window: Window, drawUnder: Boolean) = apply(window, Color.BLACK, false, drawUnder)

    @JvmStatic
    fun setTransparentStatusBar(window: Window, drawUnder: Boolean) = apply(window, Color.TRANSPARENT, false, true)

    private fun apply(window: Window, color: Int, darkText: Boolean, drawUnder: Boolean) {
        // statusBarColor takes effect only while the window draws its system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        var flags = window.decorView.systemUiVisibility
        flags = if (darkText) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        // With drawUnder false, the layout flags are left as they were, not cleared.
        flags = if (drawUnder) flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE else flags
        window.decorView.systemUiVisibility = flags
    }

    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        val res = (activity ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        // Gives 0 when the activity is null or the system has no such dimension.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun restoreStatusBar(activity: Activity?) {
        val window = activity?.window ?: return
        when (statusBarMode) {
            1 -> setLightStatusBar(window, false)
            2 -> setDarkStatusBar(window, false)
            3 -> setTransparentStatusBar(window, false)
        }
    }
}
