/*
 * Lists monthly search results for one month and opens a day-level search when a row is tapped.
 * loadData queries the model for its stored year and month and also checks the ad config, while
 * the month picker re-queries on each selection. Both lookups reply through callbacks that may
 * replace the list's empty view.
 */
package com.melridor.dreamer.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.SearchActivity
import com.melridor.dreamer.adapter.SearchMonthAdapter
import com.melridor.dreamer.bean.MonthSearch
import com.melridor.dreamer.custom.MonthPicker
import com.melridor.dreamer.model.ConfigModel
import com.melridor.dreamer.tally_book.month.MonthBillModel
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.utils.EventManager
import com.melridor.dreamer.utils.showAdHint
import kotlinx.android.synthetic.main.fragment_month_search.*

class MonthSearchFragment : BaseFragment() {

    private val model by lazy {
        ViewModelProvider(this).get(MonthBillModel::class.java)
    }

    val adapter by lazy {
        SearchMonthAdapter(R.layout.item_search, ArrayList())
    }

    private val configModel by lazy {
        ViewModelProvider(this).get(ConfigModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_month_search
    }

    // The hint view is inflated only when the config callback reports true; its own callback shows
    // the empty section and hides the ad section. Whichever of this and getMontSearch's callback
    // runs later decides the empty view.
    private fun getAdConfig(){
        configModel.getAdConfig(3){
            if(it){
                val emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.view_search_ad_hint,null,false)
                showAdHint(requireActivity(), KeyboardUtils.dp2px(240f,requireContext()).toFloat(),"这个月竟然没有一笔记录！",emptyView){ it ->
                    emptyView.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    emptyView.findViewById<LinearLayout>(R.id.llAd).visibility = View.GONE
                }
                adapter.setEmptyView(emptyView)
            }
        }
    }

    override fun loadData() {
        getMontSearch(model.year, model.month)
        getAdConfig()
    }

    override fun initViews() {
        EventManager.onEvent("month")
    }

    override fun initListeners() {
        // Passes the tapped MonthSearch to SearchActivity, which switches to DateSearchFragment.
        adapter.setOnItemClickListener { adapter, view, position ->
            (requireActivity() as SearchActivity).switchFragment(
                DateSearchFragment::class.java.canonicalName!!,
                adapter.data[position] as MonthSearch
            )
        }

        monthPicker.setCallback(object : MonthPicker.onCallback {
            override fun c() {
            }

            // Only this callback reloads the list; the day argument is ignored, and b and c do
            // nothing.
            override fun a(year: Int, month: Int, day: Int) {
                getMontSearch(year, month)
            }

            override fun b(year: Int, month: Int) {
            }
        })
    }

    private fun getMontSearch(year: Int, month: Int) {
        model.getMonthSearch(year, month) {
            // A fresh empty view is set only when both the result and the shown list are empty; if
            // 5 rows were shown and the new month has 0, the else branch runs and the list is
            // cleared instead.
            if (it.isEmpty() && adapter.data.isEmpty()) {
                val vAdHint = LayoutInflater.from(requireActivity())
                    .inflate(R.layout.view_search_ad_hint, null, false)
                adapter.setEmptyView(vAdHint)
            } else {
                adapter.setNewData(it)
            }
        }
    }

    override fun initData() {
        monthPicker.setAnimated(false)
        rvDay.adapter = adapter
        rvDay.layoutManager = LinearLayoutManager(activity)
        adapter.bindToRecyclerView(rvDay)
    }

}
