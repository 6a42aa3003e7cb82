/*
 * Builds and shows a custom-view Toast. The inflated message layout is restyled either as a white
 * card with black text and a shadow, or as a dark translucent bubble with white text. In both
 * cases the toast is shown centred on screen. show is a one-argument shortcut onto showToast.
 */
package app.core

import android.graphics.Color
import android.view.Gravity
import android.widget.Toast
import com.garrilix.common.R
import com.garrilix.common.app.JlApp
import com.garrilix.common.databinding.LayoutToastCenterBinding
import me.hgj.jetpackmvvm.ext.util.layoutInflater

object ToastUtils {
    /**
     * 显示提示框
     */
    @JvmStatic
    fun show(msg: String) {

        // Short duration with the dark style. The isGravityCenter flag only selects colours and
        // elevation, since gravity is set to CENTER on every path.
        showToast(msg, true, false)
    }

    /**
     * 自定义显示提示框
     *
     * @param msg 提示内容
     * @param isShort false 长时间显示 true 短时间显示
     * @param isGravityCenter true 白底黑字 false 深色底白字
     */
    @JvmStatic
    fun showToast(msg: String, isShort: Boolean, isGravityCenter: Boolean) {
        // Inflates through the application instance's layoutInflater, so no Activity is needed,
        // but JlApp.instance must already be set up; the !! throws if that inflater is null.
        val toastBinding =
            LayoutToastCenterBinding.inflate(JlApp.instance.layoutInflater!!)
        val toast = Toast(JlApp.instance)
        toastBinding.messageView?.text = msg
        if (isGravityCenter) {
            toastBinding.messageView?.apply {
                val shapeBuilder = this.shapeDrawableBuilder
                shapeBuilder.solidColor = Color.WHITE
                shapeBuilder.strokeColor = null
                shapeBuilder.intoBackground()
                this.setTextColor(Color.BLACK)
                // 5 dp converted to pixels by AppInitializer.dpToPx gives the white card its
                // shadow; the dark branch resets elevation to 0.
                elevation = AppInitializer.dpToPx(JlApp.instance, 5f).toFloat()
            }

        } else {
            toastBinding.messageView?.apply {
                val shapeBuilder = this.shapeDrawableBuilder
                shapeBuilder.solidColor =
                    JlApp.instance.getColor(R.color.color_bb000000)
                shapeBuilder.strokeColor = null
                shapeBuilder.intoBackground()
                this.setTextColor(Color.WHITE)
                elevation = 0F
            }

        }
        toast.duration = if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.view = toastBinding.root
        toast.show()
    }
}
