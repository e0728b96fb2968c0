/*
 * Hosts two child pages in a tabbed ViewPager: initData builds the page list and adapter and links
 * the tab bar, and the add button asks whichever page is showing to load more. The status bar
 * colour is reapplied on every resume.
 */
package com.melridor.dreamer.fragment

import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.MainModel
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.FoundFragmentAdapter
import com.melridor.dreamer.util.StatusBarUtils
import kotlinx.android.synthetic.main.fragment_found.*

class FoundFragment : BaseFragment() {


    // Pages in tab order; each index must line up with titles and with vpFound.currentItem.
    private val fragments:ArrayList<BaseFragment> = ArrayList()
    private val titles = listOf("预算","攒钱")

    private lateinit var adapter: FoundFragmentAdapter
    private val mainModel by lazy {
        ViewModelProvider(requireActivity()).get(MainModel::class.java)
    }
    override fun loadData() {
    }

    override fun initViews() {

    }

    override fun initListeners() {
        ivAdd.setOnClickListener {
            (fragments[vpFound.currentItem] as BaseListFragment<Any>).loadMore()
        }
    }

    override fun initData() {
        fragments.add(BudgetListFragment())
        fragments.add(WishFragment())
        adapter = FoundFragmentAdapter(childFragmentManager, fragments, titles)
        vpFound.adapter = adapter
        // Set higher than the two pages, so neither page is destroyed when swiping between them.
        vpFound.offscreenPageLimit = 4
        tabFound.setupWithViewPager(vpFound)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.applyStatusBar(requireActivity().window, requireActivity().resources.getColor(R.color.bg_color), 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_found
    }
}
