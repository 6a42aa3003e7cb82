/*
 * Shows a centered popup as wide as the screen, inflated from dialog_make_payment, and styles it
 * once in onCreate. That method dims the window behind it, binds the layout, then sets a solid
 * green background, a button with an icon above its text, and a stroked amount view. Dismissal is
 * handled by the base class.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.WindowManager
import app.core.IntParser
import app.core.ScreenUtils
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogMakePaymentBinding
import com.garrilix.common.base.BaseCenterPopupView
import androidx.databinding.DataBindingUtil

/**
 * 正在提现中
 */
@SuppressLint("ViewConstructor")
class MakePaymentDialog protected constructor() : BaseCenterPopupView(null) {

    /**
     * Max width and popup width both return the screen width, so the popup spans the full screen
     * width.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth(context)
    override fun getPopupWidth(): Int = ScreenUtils.getScreenWidth(context)
    override fun getPopupHeight(): Int = 0
    override fun getImplLayoutId(): Int = R.layout.dialog_make_payment

    override fun onCreate() {

        // FLAG_DIM_BEHIND is added so the 0.7 dim amount takes effect.
        dialog?.let {
            // The !! throws if the dialog has no window.
            val attributes = it.window!!.attributes
            attributes.dimAmount = 0.7f
            // The changed dimAmount takes effect when the attributes are assigned back to the
            // window.
            it.window?.attributes = attributes
            it.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // Stops setup when contentView has no binding.
        val db = DataBindingUtil.bind<DialogMakePaymentBinding>(contentView) ?: return

        // Changes to the builder show only after applyBackground runs below.
        val shapeDrawableBuilder = db.bgView.shapeDrawableBuilder
        shapeDrawableBuilder.solidColor = Color.parseColor("#1CBB20")
        // Clearing the gradient leaves the solid green as the background.
        shapeDrawableBuilder.gradientColors = null
        shapeDrawableBuilder.applyBackground()

        db.wxButton.apply {
            text = "微信tx;"
            // Arguments are start, top, end, bottom, so the icon sits above the text.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, R.mipmap.icon_success_wx,
                0, 0
            )
        }

        // This color is used as the amount view's stroke.
        val color = context.resources.getColor(R.color.color_0A4B0E)

        db.amountView.apply {
            setStrokeColor(color)
            setBackgroundResource(R.mipmap.icon_withdraw_success_green)
        }.apply {
            db.titleView.setText(null)
            setText(null)
            db.moneyView.setText("null" + "yuan;")
        }

        IntParser.parse(null)
    }

    override fun onDismiss() {
        super.onDismiss()
    }


    companion object
}
