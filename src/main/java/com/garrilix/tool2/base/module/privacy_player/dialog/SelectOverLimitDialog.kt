/*
 * Builds an XPopup centre popup in code, with no layout file: addContent creates a single message
 * view and adds it centred in the popup.
 */
package com.garrilix.tool2.base.module.privacy_player.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView

/** Tells that at most [maxCount] items can be picked; a tap closes it. */
class SelectOverLimitDialog(context: Context, val maxCount: Int) : CenterPopupView(context) {

    /**
     * Assigned only in addContent, so reading it before the popup builds its content throws.
     */
    lateinit var messageView: TextView

    override fun addContent() {
        messageView = TextView(context).apply {
            text = "最多只能选择${maxCount}个"
            setTextColor(Color.WHITE)
            // #CC000000 is black at alpha 0xCC, roughly 80 percent opaque.
            setBackgroundColor(Color.parseColor("#CC000000"))
            // These padding values are raw pixels, not dp.
            setPadding(48, 32, 48, 32)
            setOnClickListener { dismiss() }
        }
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
