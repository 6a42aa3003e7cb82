package core

import androidx.lifecycle.Observer
import com.daltalin.gm.bean.WithdrawRecordBean
import com.daltalin.gm.fragment.WithdrawalRecordFragment

/**
 * An Observer of one screen's data; kind picks the screen: 6, a page of the withdraw record list
 * (page 1 replaces the rows, a later page adds to them; a page with no rows ends the loading).
 */
class IndexedObserver(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val fragment = target as WithdrawalRecordFragment
        val binding = fragment.mDatabind
        @Suppress("UNCHECKED_CAST")
        val page = value as List<WithdrawRecordBean>
        val list = binding.recyclerView
        if (fragment.mViewModel.pageNum == 1) list.items.clear()
        list.items.addAll(page)
        list.adapter?.notifyDataSetChanged()
        binding.refreshLayout.finishRefresh()
        if (page.isEmpty()) binding.refreshLayout.finishLoadMoreWithNoMoreData() else binding.refreshLayout.finishLoadMore()
    }
}
