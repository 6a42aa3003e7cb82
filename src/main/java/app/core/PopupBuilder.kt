package app.core

import android.content.Context
import com.lxj.xpopup.XPopup

/** The app's name for XPopup's builder. */
open class PopupBuilder(context: Context) : XPopup.Builder(context)
