/*
 * Builds an icon-and-label widget in code. Init reads the ImgTextView XML attributes once and
 * creates an ImageView and a TextView with runtime ids. It then styles the text and links the two
 * views with ConstraintLayout constraints chosen by drawablePosition. Each child is tied to the
 * other's id and to the parent, forming a packed chain with drawablePadding as the gap. The
 * children get the attribute values only in init.
 */
package com.garrilix.tool2.common.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ViewAndLogHelper
import com.garrilix.tool2.R

class ImgTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    val drawableResourceId: Int
    /**
     * Icon size in pixels; a missing attribute gives 50 px, since getDimensionPixelSize returns
     * the default as is.
     */
    val drawableWidth: Int
    val drawableHeight: Int
    var text: String
    var textColor: Int
    var textSize: Int
    /**
     * 0 puts the icon above the text, 1 after it and 2 below it; every other value puts it before
     * the text.
     */
    var drawablePosition: Int
    val drawablePadding: Int
    /**
     * 0 is normal, 1 bold and any other value italic; the initial 0 is also the default when the
     * attribute is absent.
     */
    var textStyle: Int = 0
    val imgId: Int
    val textId: Int

    val imageView: ImageView
    val textView: TextView

    init {
        // 获取自定义 XML 属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImgTextView)
        drawableResourceId = typedArray.getResourceId(R.styleable.ImgTextView_imgtxt_drawable, 0)
        drawableWidth =
            typedArray.getDimensionPixelSize(R.styleable.ImgTextView_imgtxt_width, 50)
        drawableHeight =
            typedArray.getDimensionPixelSize(R.styleable.ImgTextView_imgtxt_height, 50)
        text = typedArray.getString(R.styleable.ImgTextView_imgtxt_text) ?: ""
        textColor = typedArray.getColor(R.styleable.ImgTextView_imgtxt_text_color, 0)
        textSize = typedArray.getDimensionPixelSize(R.styleable.ImgTextView_imgtxt_text_size, 0)
        drawablePosition = typedArray.getInt(R.styleable.ImgTextView_imgtxt_drawable_position, 0)
        drawablePadding =
            typedArray.getDimensionPixelSize(R.styleable.ImgTextView_imgtxt_drawable_padding, 0)
        textStyle = typedArray.getInt(R.styleable.ImgTextView_imgtxt_text_style, textStyle)
        typedArray.recycle()

        // Both ids are made before any layout params, because each child's constraints name the
        // other's id.
        imgId = View.generateViewId()
        textId = View.generateViewId()

        // 创建 ImageView
        imageView = ViewAndLogHelper.createImageView(context, imgId)

        // 创建 TextView
        textView = ViewAndLogHelper.createTextView(context, textId)

        // 设置文本属性
        textView.setTextColor(textColor)
        textView.text = text
        // Pixel unit because getDimensionPixelSize already converted the dimension; a scaled unit
        // here would scale it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        // With a null typeface, setTypeface uses the default family in the given style, so
        // textStyle 2 and 7 both come out italic.
        textView.setTypeface(
            null,
            when (textStyle) {
                0 -> Typeface.NORMAL
                1 -> Typeface.BOLD
                else -> Typeface.ITALIC
            }
        )

        // 设置图标
        imageView.setImageResource(drawableResourceId)

        // 设置图标位置和间距
        val imgLayoutParams = LayoutParams(drawableWidth, drawableHeight)
        val txtLayoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Each branch chains the two views to each other and their far sides to the parent; the
        // chain style is read from the first view, so the pair packs together, centred on that
        // axis.
        when (drawablePosition) {
            // Vertical chain led by the image, which carries CHAIN_PACKED; the gap is the text's
            // top margin, so a padding of 8 px leaves 8 px between icon and text.
            0 -> { // drawableTop
                imgLayoutParams.topToTop = LayoutParams.PARENT_ID
                imgLayoutParams.leftToLeft = LayoutParams.PARENT_ID
                imgLayoutParams.rightToRight = LayoutParams.PARENT_ID
                imgLayoutParams.bottomToTop = textId
                imgLayoutParams.verticalChainStyle = LayoutParams.CHAIN_PACKED
                txtLayoutParams.topMargin = drawablePadding
                txtLayoutParams.leftToLeft = LayoutParams.PARENT_ID
                txtLayoutParams.rightToRight = LayoutParams.PARENT_ID
                txtLayoutParams.bottomToBottom = LayoutParams.PARENT_ID
                txtLayoutParams.topToBottom = imgId
            }

            // Here the text leads the horizontal chain, so its CHAIN_PACKED is the one applied,
            // and the gap is the text's right margin.
            1 -> { // drawableEnd
                imgLayoutParams.rightToRight = LayoutParams.PARENT_ID
                imgLayoutParams.topToTop = LayoutParams.PARENT_ID
                imgLayoutParams.bottomToBottom = LayoutParams.PARENT_ID
                imgLayoutParams.leftToRight = textId
                imgLayoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED
                txtLayoutParams.rightMargin = drawablePadding
                txtLayoutParams.topToTop = LayoutParams.PARENT_ID
                txtLayoutParams.leftToLeft = LayoutParams.PARENT_ID
                txtLayoutParams.rightToLeft = imgId
                txtLayoutParams.bottomToBottom = LayoutParams.PARENT_ID
                txtLayoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED
            }

            // Text leads this vertical chain with CHAIN_PACKED, and the gap is its bottom margin
            // above the icon.
            2 -> { // drawableBottom
                imgLayoutParams.leftToLeft = LayoutParams.PARENT_ID
                imgLayoutParams.rightToRight = LayoutParams.PARENT_ID
                imgLayoutParams.bottomToBottom = LayoutParams.PARENT_ID
                imgLayoutParams.topToBottom = textId
                imgLayoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED
                txtLayoutParams.bottomMargin = drawablePadding
                txtLayoutParams.topToTop = LayoutParams.PARENT_ID
                txtLayoutParams.leftToLeft = LayoutParams.PARENT_ID
                txtLayoutParams.rightToRight = LayoutParams.PARENT_ID
                txtLayoutParams.bottomToTop = imgId
                txtLayoutParams.verticalChainStyle = LayoutParams.CHAIN_PACKED
            }

            else -> { // drawableStart
                // Reached for 3 or any unlisted value such as -1; left and right constraints are
                // used, so the icon stays on the left in right-to-left layouts too.
                imgLayoutParams.leftToLeft = LayoutParams.PARENT_ID
                imgLayoutParams.topToTop = LayoutParams.PARENT_ID
                imgLayoutParams.bottomToBottom = LayoutParams.PARENT_ID
                imgLayoutParams.rightToLeft = textId
                imgLayoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED
                txtLayoutParams.leftMargin = drawablePadding
                txtLayoutParams.topToTop = LayoutParams.PARENT_ID
                txtLayoutParams.rightToRight = LayoutParams.PARENT_ID
                txtLayoutParams.leftToRight = imgId
                txtLayoutParams.bottomToBottom = LayoutParams.PARENT_ID
            }
        }

        // 添加视图到布局
        addView(imageView, imgLayoutParams)
        addView(textView, txtLayoutParams)
    }
}
