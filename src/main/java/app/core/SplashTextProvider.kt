package app.core

import android.app.Activity
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/** A title bar whose back button closes its screen. */
class SplashTextProvider : OnTitleBarListener {
    override fun onLeftClick(titleBar: TitleBar) {
        (titleBar.context as? Activity)?.finish()
    }
}
