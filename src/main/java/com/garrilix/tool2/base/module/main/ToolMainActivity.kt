package com.garrilix.tool2.base.module.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import app.core.DispatchObserver
import com.garrilix.tool2.R
import com.garrilix.tool2.common.utils.ToolMainPagerAdapter
import com.garrilix.tool2.common.widget.ImgTextView

/**
 * The tool layout's main page, declared for the action com.gm.main.<package> that the start opens in
 * layout 1: a pager of the tool pages over [ToolMainPagerAdapter], with an [ImgTextView] tab for each.
 */
class ToolMainActivity : AppCompatActivity() {

    companion object {
        /** Shows [list], the pages, in the pager. */
        fun handleList(activity: ToolMainActivity, list: List<Fragment>) {
            activity.viewPager.adapter = ToolMainPagerAdapter(activity, ArrayList(list))
        }
    }

    /** The pages, handed to [handleList] through DispatchObserver case 4. */
    val pages = MutableLiveData<List<Fragment>>()

    lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tool2_activity_main)
        viewPager = findViewById(R.id.viewPager)
        val tabs = listOf<ImgTextView>(findViewById(R.id.tabCamera), findViewById(R.id.tabPrivacy), findViewById(R.id.tabPrivacy2))
        // A tab turns to its page; the page in view marks its tab.
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { viewPager.currentItem = index } }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
            }
        })
        pages.observe(this, DispatchObserver(this, 4))
        pages.value = listOf(R.layout.tool2_fragment_main_camera, R.layout.tool2_fragment_main_privacy, R.layout.tool2_fragment_main_privacy2)
            .map { ToolMainPageFragment.newInstance(it) }
    }
}
