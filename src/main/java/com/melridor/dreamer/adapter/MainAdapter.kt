/*
 * Feeds a fragment pager from two lists: getCount and getItem read the fragment list, and
 * getPageTitle reads the title list at the same position, so both lists must be parallel.
 */
package com.melridor.dreamer.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melridor.dreamer.fragment.BaseFragment

class MainAdapter : FragmentPagerAdapter {
    private var titles: List<String>? = null

    private var fragments: List<BaseFragment>? = null


    protected constructor(fm: FragmentManager) : super(fm)

    override fun getCount(): Int {

        return fragments!!.size

    }

    override fun getItem(position: Int): Fragment {

        return fragments!!.get(position)

    }

    override fun getPageTitle(position: Int): CharSequence? {

        return titles!!.get(position)

    }


}
