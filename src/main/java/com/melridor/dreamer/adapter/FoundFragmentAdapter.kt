package com.melridor.dreamer.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the Found tab (budgets, savings plans), with the tab title of each page.
 */
class FoundFragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) :
    FragmentPagerAdapter(fm) {

    /**
     * The page count comes from fragments alone, so titles needs at least as many entries or a
     * title lookup fails.
     */
    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    // Titles are indexed like fragments.
    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
