/*
 * Shows WithdrawRecordBean rows in a vertical RecyclerView with its own adapter and passes a
 * tapped row's adapter position to an optional ItemClickListener. The adapter binds straight from
 * items, so callers fill that list and notify the adapter themselves.
 */
package com.daltalin.gm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltalin.gm.R
import com.daltalin.gm.bean.WithdrawRecordBean
import core.ItemClickListener

/** A vertical list of withdraw records whose row taps go to the listener set by setOnClickItemListener. */
class ClickItemRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    val items = ArrayList<WithdrawRecordBean>()
    private var listener: ItemClickListener? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = RecordAdapter()
    }

    fun setOnClickItemListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    private inner class RecordAdapter : Adapter<ViewHolder>() {
        /**
         * ViewHolder is abstract, so an empty anonymous subclass wraps each inflated row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_record, parent, false)) {}

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val view: View = holder.itemView
            view.findViewById<TextView>(R.id.record_title_tv).text = item.title
            view.findViewById<TextView>(R.id.record_time_tv).text = item.time
            view.findViewById<TextView>(R.id.record_money_tv).text = item.money
            view.findViewById<TextView>(R.id.record_state_tv).text = item.status_text
            // The position is read at tap time rather than captured at bind time, so a moved row
            // reports its current index. A row that is being removed can report NO_POSITION (-1).
            view.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition) }
        }
    }
}
