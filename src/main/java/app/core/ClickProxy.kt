package app.core

import com.gm.home.dialog.PreventAddictionDialog

/** What the anti-addiction dialog's binding calls when its confirm button is tapped. */
class ClickProxy(@JvmField val owner: PreventAddictionDialog)
