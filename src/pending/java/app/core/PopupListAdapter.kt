/*
 * Binds each string of a bottom list popup to its row. When the popup has a checked position, that
 * row shows its CheckView and uses the primary text color. When nothing is checked, the text is
 * centred instead.
 */
package app.core

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.easyadapter.EasyAdapter
import com.lxj.easyadapter.ViewHolder
import com.lxj.xpopup.R
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.widget.CheckView

class PopupListAdapter(
    private val popupView: BottomListPopupView,
    datas: MutableList<String>,
    layoutId: Int
) : EasyAdapter<String>(datas, layoutId) {
    override fun convert(
        holder: ViewHolder,
        item: String,
        position: Int
    ) {
        holder.getView<TextView>(R.id.tv_text).text = item
        val tickIv = holder.getViewOrNull<ImageView>(R.id.iv_image)
        tickIv?.visibility = View.GONE
        // -1 means nothing is checked. With checkedPosition 2, row 2 shows the check and every
        // other row hides it.
        if (popupView.checkedPosition != -1) {
            // getViewOrNull lets layouts without a check_view be bound without failing.
            if (holder.getViewOrNull<CheckView>(R.id.check_view) != null) {
                holder.getView<CheckView>(R.id.check_view).visibility = if (position == popupView.checkedPosition) View.VISIBLE else View.GONE
                holder.getView<CheckView>(R.id.check_view).setColor(ThemeColors.PRIMARY)
            }
            holder.getView<TextView>(R.id.tv_text).setTextColor(if (position == popupView.checkedPosition) ThemeColors.PRIMARY else popupView.resources.getColor(R.color._xpopup_title_color))
        } else {
            if (holder.getViewOrNull<View>(R.id.check_view) != null) {
                holder.getView<View>(R.id.check_view).visibility = View.GONE
            }
            holder.getView<TextView>(R.id.tv_text).gravity = Gravity.CENTER
        }
        // This runs after both branches, so the dark color replaces any text color set above.
        holder.getView<TextView>(R.id.tv_text).setTextColor(popupView.resources.getColor(R.color._xpopup_dark_color))
    }
}
