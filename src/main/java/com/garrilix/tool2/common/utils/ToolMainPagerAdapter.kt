/*
 * Serves ViewPager2 pages from a caller-supplied list of fragments, one page per entry, so the
 * page count is the list's size.
 */
package com.garrilix.tool2.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ToolMainPagerAdapter(
    activity: FragmentActivity,
    private val fragments: ArrayList<Fragment>,
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        // Any position past the list's end gets a blank Fragment rather than an out-of-range read.
        return if (position < fragments.size) {
            // 调用 fragments 列表中对应位置的 fragment
            fragments[position]
        } else {
            // 如果没有对应的 Fragment，返回一个空的 Fragment
            Fragment()
        }
    }
}
