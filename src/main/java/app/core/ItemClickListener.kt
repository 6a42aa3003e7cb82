package app.core

import android.view.View
import com.lxj.easyadapter.MultiItemTypeAdapter
import com.lxj.easyadapter.ViewHolder

class ItemClickListener(
    private val adapter: MultiItemTypeAdapter<*>,
    private val viewHolder: ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The reported position does not count the header views.
        adapter.mOnItemClickListener?.onItemClick(viewHolder.adapterPosition - adapter.mHeaderViews.size())
    }
}
