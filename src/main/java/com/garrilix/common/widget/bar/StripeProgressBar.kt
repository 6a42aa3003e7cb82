/*
 * Paints a rounded track, the filled part with stripes and a centred label in onDraw from max,
 * progress and label. Setting progress clamps it into 0..max and rewrites the label as a whole
 * percentage through updateLabel, which also asks for the redraw.
 */
package com.garrilix.common.widget.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A rounded progress bar with diagonal stripes on its filled part and a percentage label. */
class StripeProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var max: Float = 100f
        set(value) {
            field = value
            invalidate()
        }

    var progress: Float = 0f
        set(value) {
            // With max 200, progress 250 is stored as 200 and labelled 100%; progress 37.5 gives
            // 18.75, shown as 18%.
            field = value.coerceIn(0f, max)
            updateLabel(this, "${(field * 100 / max).toInt()}%")
        }

    var label: String = ""
        private set

    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33000000") }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB300") }
    private val stripe = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFE082"); strokeWidth = 6f }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        val radius = h / 2
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), h), radius, radius, track)
        // A max of zero or below draws no fill.
        val filled = width * (if (max > 0) progress / max else 0f)
        canvas.drawRoundRect(RectF(0f, 0f, filled, h), radius, radius, fill)
        // Stripes start one height to the left so the first one still covers the bar's left edge;
        // each rises from (x, h) towards (x+h, 0), and the last one's top end is pulled in to the
        // end of the fill.
        var x = -h
        while (x < filled) {
            canvas.drawLine(x, h, minOf(x + h, filled), 0f, stripe)
            x += h
        }
        text.textSize = h * 0.8f
        // The baseline sits at 0.8 of the height, matching the text size set to 0.8h.
        canvas.drawText(label, width / 2f, h * 0.8f, text)
    }

    companion object {
        @JvmStatic
        fun updateLabel(bar: StripeProgressBar, label: String) {
            bar.label = label
            bar.invalidate()
        }
    }
}
