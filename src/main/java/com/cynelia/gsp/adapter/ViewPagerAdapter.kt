/*
 * Pages are the given fragments in list order, and with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only
 * the page on screen reaches the resumed state.
 */
package com.cynelia.gsp.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的页面适配器：按顺序显示传入的 Fragment
 */
class ViewPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount() = fragments.size
}
