package app.core

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/** Status and navigation bar styling of a screen. */
object StatusBarUtils {
    /** Lets the content draw behind a transparent status bar. */
    @JvmStatic
    fun setupStatusBar(activity: Activity?) {
        val window = activity?.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Light icons on both system bars, for the dark tool screens. */
    @JvmStatic
    fun setupSystemBars(activity: Activity?) {
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int) {
        activity?.window?.statusBarColor = color
    }
}
