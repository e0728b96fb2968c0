/*
 * Serves a ViewPager2 with fragments from a list fixed at construction: the page count is the list
 * size, and each page is the fragment stored at that index.
 */
package com.melridor.dreamer.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melridor.dreamer.fragment.BaseFragment

class MainPagerAdapter(fragmentActivity: FragmentActivity, fragments: List<BaseFragment>) :
    FragmentStateAdapter(fragmentActivity) {

    private val fragments = fragments

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
