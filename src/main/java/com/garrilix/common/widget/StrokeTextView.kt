/*
 * Draws the text twice in onDraw: first the layout with the paint switched to a stroke in
 * strokeColor, then TextView's normal draw on top.
 */
package com.garrilix.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Text drawn with an outline of strokeColor under its fill (no outline until a colour is set). */
class StrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var strokeColor: Int? = null

    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val color = strokeColor
        val textLayout = layout
        if (color != null && textLayout != null) {
            paint.style = Paint.Style.STROKE
            // A 2dp stroke is centred on the glyph edges, so the fill drawn afterwards covers its
            // inner half and about 1dp of outline shows.
            paint.strokeWidth = 2 * resources.displayMetrics.density
            paint.color = color
            canvas.save()
            // Moves the canvas to where TextView places its layout, past the left and top padding,
            // so the outline lines up with the fill.
            canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            // Puts the fill style back before super draws the solid text over the outline.
            paint.style = Paint.Style.FILL
        }
        super.onDraw(canvas)
    }
}
