package app.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

/** The prompt before a big withdraw's captcha or phone check: a dialog showing contentView. */
class WithdrawVerifyDialog(context: Context?) : Dialog(context!!) {

    var contentView: View? = null
        set(value) {
            field = value
            if (value != null) setContentView(value)
        }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
