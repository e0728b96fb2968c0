/*
 * Runs bill search in one container that swaps fragments: MonthSearchFragment is added first, and
 * switchFragment hides curFragment and then adds or shows the fragment tagged with its class's
 * canonical name. A text search calls MonthBillModel.search and, when there are results, moves to
 * SearchResultFragment and hands it the bills and the keyword. The back arrow and the system back
 * key share one handler that returns from the date or result view to the month view, or finishes
 * otherwise. keyword holds the last successful query, so an identical query is refused until back
 * resets it.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.MonthSearch
import com.melridor.dreamer.fragment.BaseFragment
import com.melridor.dreamer.fragment.DateSearchFragment
import com.melridor.dreamer.fragment.MonthSearchFragment
import com.melridor.dreamer.fragment.SearchResultFragment
import com.melridor.dreamer.tally_book.month.MonthBillModel
import com.melridor.dreamer.util.DateUtils
import com.melridor.dreamer.util.StatusBarUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.EventManager
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {

    // Set only after a successful search response, and cleared when returning to the month view.
    private var keyword: String = ""
    private val model: MonthBillModel by lazy {
        ViewModelProvider(this)[MonthBillModel::class.java]
    }
    // The fragment currently shown; switchFragment hides it before showing the target and then
    // reassigns it.
    lateinit var curFragment: BaseFragment

    override fun initData() {

    }

    override fun setBackButtonListeners() {
        ivBack.setOnClickListener {
            when (curFragment) {
                is DateSearchFragment, is SearchResultFragment -> {
                    // Clearing keyword lets the same term be searched again after going back.
                    keyword = ""
                    switchFragment(MonthSearchFragment::class.java.canonicalName!!, null)
                }

                else -> finish()
            }
        }
    }

    override fun initListener() {
        tvDateSearch.setOnClickListener {
            startActivity(Intent(this, SearchDateActivity::class.java))
        }
        tvSearch.setOnClickListener {
            // Blank input and a repeat of the last successful keyword are rejected with the toasts
            // in the else branch.
            if (etSearch.text.toString().isNotEmpty() && keyword != etSearch.text.toString()) {
                val key = etSearch.text.toString()
                model.search(key, 0, 15) { status, data ->
                    if (status) {
                        keyword = key
                        val billList = data as MutableList<BillWrapper>
                        if (billList.isNullOrEmpty()) {
                            ToastUtils.showToast(this, "没有搜索到相关信息")
                        } else {
                            // switchFragment must run first because it sets curFragment to the
                            // result fragment that the cast below relies on.
                            switchFragment(SearchResultFragment::class.java.canonicalName!!, null)
                            val f = curFragment as SearchResultFragment
                            f.showSearchResult(billList, keyword)
                            DateUtils.hideKeyboard(this)
                        }
                    } else {
                        ToastUtils.showToast(this, data as String)
                    }
                }
            } else {
                if (etSearch.text.toString().isEmpty())
                    ToastUtils.showToast(this, "请输入搜索内容")
                else
                    ToastUtils.showToast(this, "重复搜索")
            }
        }
    }

    override fun onBackPressed() {
        // Routes the system back key through the same fragment-aware handler as the arrow.
        ivBack.performClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        curFragment = MonthSearchFragment()
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.frameLayout,
                curFragment,
                MonthSearchFragment::class.java.canonicalName
            )
            .commit()
    }

    fun switchFragment(name: String, search: MonthSearch?) {
        DateUtils.hideKeyboard(this)
        // Fragments are looked up by the tag they were added with, so an existing one is reused
        // rather than recreated.
        var targetFragment = supportFragmentManager.findFragmentByTag(name)
        // New fragments are created only for the date and result names; any other missing tag
        // leaves the screen unchanged.
        if (targetFragment == null) {
            if (name == DateSearchFragment::class.java.canonicalName) {
                targetFragment = DateSearchFragment().apply {
                    arguments = Bundle()
                    arguments!!.putParcelable("search", search)
                }
                supportFragmentManager
                    .beginTransaction()
                    .hide(curFragment)
                    .add(R.id.frameLayout, targetFragment, name)
                    .commit()
                curFragment = targetFragment
            } else if (name == SearchResultFragment::class.java.canonicalName) {
                targetFragment = SearchResultFragment()
                supportFragmentManager
                    .beginTransaction()
                    .hide(curFragment)
                    .add(R.id.frameLayout, targetFragment, name)
                    .commit()
                curFragment = targetFragment
            }
        } else {
            supportFragmentManager
                .beginTransaction()
                .hide(curFragment)
                .show(targetFragment)
                .commit()
            // A reused DateSearchFragment gets new criteria through setSearch, so search must be
            // non-null on this path, while a fresh one receives them through its arguments.
            if (targetFragment is DateSearchFragment) (targetFragment).setSearch(search!!)
            curFragment = targetFragment as BaseFragment
        }
    }

    override fun initIntentData() {}

    override fun applyStatusBar() {
        StatusBarUtils.applyStatusBar(
            this.window,
            this.resources.getColor(R.color.nav_bg),
            1
        )
        EventManager.init()
    }
}
