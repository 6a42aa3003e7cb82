package app.core

import com.daltalin.gm.fragment.WithdrawalRecordFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * A screen's helper; kind picks the screen: 25, the withdraw record list (a pull reloads page 1, a
 * push loads the next page); 26, the withdraw page (it keeps one, with nothing to refresh).
 */
class BlurEffect(private val target: Any, private val kind: Int) : OnRefreshLoadMoreListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (kind == 25) WithdrawalRecordFragment.refreshPage(target as WithdrawalRecordFragment, true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (kind == 25) WithdrawalRecordFragment.refreshPage(target as WithdrawalRecordFragment, false)
    }
}
