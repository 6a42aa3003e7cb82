/*
 * Clips the image through its outline to an oval that fills the view's bounds, so square bounds
 * give a circle and the bitmap itself is not redrawn.
 */
package com.garrilix.common.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image clipped to a circle (the avatar in the withdraw result). */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Reads the view's current size each time the outline is asked for, so the oval
                // follows any resize.
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        clipToOutline = true
    }
}
