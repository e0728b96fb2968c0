/*
 * Shows bill search results in a paged list with an empty-state view, reading the sort key and
 * bill list from a MonthBillModel shared at activity scope. The adapter stays null until initData
 * creates it, so initListeners attaches no load-more listener if it runs first. Results come in
 * through showSearchResult or are restored from the model in loadData. Each load-more request
 * steps page up and appends the returned page.
 */
package com.melridor.dreamer.fragment

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.SearchResultAdapter
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.tally_book.month.MonthBillModel
import com.melridor.dreamer.util.ToastUtils
import kotlinx.android.synthetic.main.empty_view.view.*
import kotlinx.android.synthetic.main.fragment_search_result.*

class SearchResultFragment : BaseFragment() {

    // Obtained from the activity's provider, so this fragment reads the same model instance, and
    // its sortKey and billList, as anything else using that activity.
    private val model by lazy {
        ViewModelProvider(requireActivity())[MonthBillModel::class.java]
    }
    private var adapter: SearchResultAdapter? = null
    // Starts at 0, so the first load-more request asks the model for page 1.
    private var page = 0
    private val pageSize = 15

    private fun fetchBills() {
        model.search(
            model.sortKey, page, pageSize,
            { isSuccess: Boolean, obj: Any? ->
                if (isSuccess) {
                    val list = obj as MutableList<BillWrapper>
                    // A page shorter than pageSize means nothing follows, e.g. 9 results out of 15
                    // turns load-more off.
                    if (list.size < pageSize) {
                        adapter?.setEnableLoadMore(false)
                    }
                    adapter?.addData(list)
                    adapter?.loadMoreComplete()
                } else {
                    ToastUtils.showToast(requireActivity(), obj as String)
                    // On failure, load-more stays enabled so the user can scroll again to retry,
                    // and page is stepped back so a retry asks for the same page.
                    page--
                    adapter?.loadMoreComplete()
                    adapter?.setEnableLoadMore(true)
                }
            }
        )
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        // Restores only when the model holds a non-empty list; otherwise the adapter keeps its
        // current rows or the empty view.
        model.billList?.takeIf { it.isNotEmpty() }?.let {
            adapter?.keyword = model.sortKey
            adapter?.setNewData(model.billList)
            if (model.billList!!.size < pageSize) {
                adapter?.loadMoreComplete()
                adapter?.setEnableLoadMore(true)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_search_result

    override fun initViews() {

    }

    override fun initListeners() {
        adapter?.setOnLoadMoreListener(
            object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    page++
                    fetchBills()
                }
            }, rvSearchResult
        )
    }

    override fun initData() {
        adapter = SearchResultAdapter(requireActivity(), R.layout.search_result_item, ArrayList<BillWrapper>())
        rvSearchResult.adapter = adapter
        rvSearchResult.layoutManager = LinearLayoutManager(requireActivity())
        adapter!!.bindToRecyclerView(rvSearchResult)
        val view = LayoutInflater.from(requireActivity())
            .inflate(R.layout.empty_view, null, false)
        view.ivEmpty.setImageResource(R.drawable.empty_bill1)
        view.tvMonthHint.text = "没有搜索记录"
        adapter!!.setEmptyView(view)
    }

    // Replaces all rows and sets the keyword, but leaves page where it is.
    fun showSearchResult(data: List<BillWrapper>, key: String) {
        adapter?.keyword = key
        adapter?.setNewData(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
