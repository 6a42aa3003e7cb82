/*
 * Builds a popup from the permission description layout that spans the full width and wraps its
 * content height, keeping the message TextView for callers to fill; nothing appears until a
 * PopupWindow show method is called.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.garrilix.tool2.R

open class PermissionDescriptionPopup(context: Activity) : PopupWindow() {

    val context: Context

    val messageView: TextView


    init {
        this.context = context
        val mViewRoot = LayoutInflater.from(context)
            .inflate(
                R.layout.lib_photo_permission_description_popup, null, false
            )
        contentView = mViewRoot
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // With a background set and isOutsideTouchable on, a touch outside the popup dismisses it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isTouchable = true
        isOutsideTouchable = true
        // Looked up in the inflated layout, so that layout must contain this id.
        messageView = contentView.findViewById(R.id.tv_permission_description_message)
    }
}
