package app.core

import android.content.DialogInterface
import android.view.KeyEvent
import com.gm.home.dialog.UserAgreementDialog

/** Kind 2: the consent dialog keeps the back key, so only its buttons close it. */
class DialogKeyListener(val dialog: UserAgreementDialog, val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean =
        kind == 2 && keyCode == KeyEvent.KEYCODE_BACK
}
