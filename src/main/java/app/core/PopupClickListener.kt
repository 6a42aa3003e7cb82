package app.core

import android.view.View

/** A click on the album window's background (0) or on its mask (1): both close the window. */
class PopupClickListener(private val popup: AlbumPopupWindow, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()
    }
}
