/*
 * Shows budget entries in a refreshable list and opens BudgetActivity to view or add one. The
 * first load fetches budgets through BudgetModel and the ad setting through ConfigModel, while a
 * pull refresh refetches only budgets. When the ad setting is on, the list's empty view becomes an
 * inflated ad hint. Both navigation paths pass the current adapter data as the "list" extra.
 */
package com.melridor.dreamer.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BudgetActivity
import com.melridor.dreamer.adapter.BudgetListAdapter
import com.melridor.dreamer.bean.BudgetList
import com.melridor.dreamer.model.ConfigModel
import com.melridor.dreamer.tally_book.budget.BudgetModel
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.showToast
import com.melridor.dreamer.utils.showAdHint

class BudgetListFragment : BaseListFragment<BudgetList>() {

    /**
     * ViewModelProvider(this) scopes both models to this fragment, so they survive configuration
     * changes but are not shared with the activity.
     */
    private val model: BudgetModel by lazy {
        ViewModelProvider(this).get(BudgetModel::class.java)
    }

    private val configModel: ConfigModel by lazy {
        ViewModelProvider(this).get(ConfigModel::class.java)
    }

    override fun getListTopMargin(): Float = 10f

    override fun initViews() {
        // 初始化适配器
        adapter = BudgetListAdapter(
            2131493062,
            arrayListOf()
        )
    }

    override fun loadData() {
        getBudgetData()
        getAdConfig()
    }

    override fun refreshData() {
        getBudgetData()
    }

    private fun getBudgetData() {
        model.getBudgetList { list ->
            view!!.findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh(true)
            if (list != null) {
                // setNewData replaces the whole data set; on null the old items stay and only a
                // toast appears.
                adapter.setNewData(list)
            } else {
                requireActivity().showToast("哎呀，预算出错了~")
            }
        }
    }

    private fun getAdConfig() {
        configModel.getAdConfig(2) { shouldShowAd ->
            if (shouldShowAd) {
                val emptyView = LayoutInflater.from(requireActivity())
                    .inflate(2131493113, null, false)

                showAdHint(requireActivity(),
                    KeyboardUtils.dp2px(240f, requireContext()).toFloat(),
                    "添加预算后，该广告将不再显示~",
                    emptyView
                ) {
                    // The hint's callback shows the plain empty section and hides the ad section
                    // inside the same view.
                    emptyView.findViewById<LinearLayout>(R.id.llEmpty).visibility =
                        View.VISIBLE
                    emptyView.findViewById<LinearLayout>(R.id.llAd).visibility =
                        View.GONE
                }

                // 直接把广告view作为empty view
                setEmptyView(emptyView)
            }
        }
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val budgetList = adapter.data[position] as BudgetList

            // The cast lets every loaded entry travel as one extra alongside the tapped year and
            // month.
            val list = adapter.data as ArrayList<BudgetList>

            startActivity(
                Intent(requireActivity(), BudgetActivity::class.java).apply {
                    putExtra("year", budgetList.year)
                    putExtra("month", budgetList.month)
                    putExtra("list", list)
                })
        }
    }

    /**
     * Opens the same screen in add mode, with is_new true and no year or month.
     */
    override fun loadMore() {
        // 添加预算
        startActivity(Intent(requireActivity(), BudgetActivity::class.java).apply {
            putExtra("list", adapter.data as ArrayList<BudgetList>)
            putExtra("is_new", true)
        })
    }

    /**
     * Returns the lateinit field set in initViews; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override fun createAdapter(): BaseQuickAdapter<BudgetList, BaseViewHolder> = adapter

    private lateinit var adapter: BudgetListAdapter
}
