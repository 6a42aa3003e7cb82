package app.core

import android.os.Handler
import android.os.Looper

/**
 * The main-thread handler that toasts are posted to (see DelegatedCallTask).
 */
object CalendarHandlerHolder {
    @JvmField
    val handler: Handler? = Handler(Looper.getMainLooper())
}
