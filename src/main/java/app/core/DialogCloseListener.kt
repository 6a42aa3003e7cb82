package app.core

import android.app.Dialog
import android.view.View

/** The close button of a withdraw prompt: dismisses it (kind names the host: 0 dialog, 1 page, 2 fragment). */
class DialogCloseListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
