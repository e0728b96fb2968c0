/*
 * Pages a fixed list of fragments, with the tab title for each page taken from the matching index
 * in titles.
 */
package com.melridor.dreamer.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BillAddAdapter(private val fragments: List<Fragment>,private val titles:List<String>, manager: FragmentManager) : FragmentPagerAdapter(manager) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The page count comes from fragments, so titles needs at least that many entries or this
     * throws.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
