package com.melridor.dreamer.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the feedback list, one per feedback type, with the tab name of each page.
 */
class FeedbackFragmentAdapter(private val fragments: List<Fragment>, private val names: List<String>, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    /**
     * The page count comes from fragments alone, so names needs at least as many entries or a
     * title lookup fails.
     */
    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    // Names are indexed like fragments.
    override fun getPageTitle(position: Int): CharSequence? = names[position]
}
