package core

import android.content.DialogInterface

/** The SMS page's progress dialog going away: nothing more to do. */
class ProgressDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) = Unit
}
