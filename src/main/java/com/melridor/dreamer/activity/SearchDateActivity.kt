/*
 * Shows the bills that fall between two chosen dates, newest or oldest first, one page at a time.
 * Both date labels open one shared CalendarDialog, and beginPicking decides which date a picked
 * day fills. Once both dates are set, and again whenever the sort order changes, page is reset to
 * 0 and reloadData asks monthBillModel for that page. Page 0 replaces the adapter's list, and
 * later pages, requested by the adapter's load-more callback, are appended. The ad check in
 * initData only changes the empty view that initView inflated and attached.
 */
package com.melridor.dreamer.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.MonthListAdapter
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.dialog.CalendarDialog
import com.melridor.dreamer.model.ConfigModel
import com.melridor.dreamer.tally_book.month.MonthBillModel
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.utils.formatTwoDigits
import com.melridor.dreamer.utils.showAdHint
import kotlinx.android.synthetic.main.activity_search_date.*
import kotlinx.android.synthetic.main.layout_empty_view.view.*

class SearchDateActivity : BaseActivity() {
    val monthBillModel by lazy { ViewModelProvider(this).get(MonthBillModel::class.java) }
    private val configModel by lazy { ViewModelProvider(this).get(ConfigModel::class.java) }
    private lateinit var emptyView: View
    private var beginDate = ""
    private var endDate = ""
    private var page = 0
    private var pageSize = 20
    private val adapter: MonthListAdapter by lazy {
        MonthListAdapter(
            this,
            R.layout.item_bill,
            mutableListOf()
        )
    }
    private var beginPicking = false
    // Passed straight to getDateSearch and flipped between "desc" and "asc" by the menu icon,
    // which also swaps its image.
    private var order = "desc"
    private val dayPicker: CalendarDialog by lazy {
        // Month and day are zero-padded so that the strings compare in date order inside
        // reloadData. For example, "2023-09-05" is less than "2023-10-01".
        CalendarDialog(this) { year, month, day ->
            if (beginPicking) {
                tvBeginDate.text = "$year-${formatTwoDigits(month)}-${formatTwoDigits(day)}"
                beginDate = tvBeginDate.text.toString()
            } else {
                tvEndDate.text = "$year-${formatTwoDigits(month)}-${formatTwoDigits(day)}"
                endDate = tvEndDate.text.toString()
            }
            // Both dates start as "", so no search runs until each side has been picked at least
            // once.
            if (beginDate.contains("-") && endDate.contains("-")) {
                page = 0
                reloadData()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_search_date

    override fun initIntentData() {

    }

    override fun initView() {
        tvTitle.text = "日期搜索"
        ivMenu.setImageResource(R.mipmap.icon_sort)
        rvData.adapter = adapter
        rvData.layoutManager = LinearLayoutManager(this)
        // The layout is inflated with no parent, because the adapter owns it as its empty view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null, false)
        adapter.onAttachedToRecyclerView(rvData)
        adapter.emptyView = emptyView
    }


    override fun initData() {
        // The closing lambda given to showAdHint makes the empty-state block visible again and
        // hides llAd.
        configModel.getAdConfig(10) { isOpen ->
            if (isOpen) {
                showAdHint(
                    this,
                    KeyboardUtils.dp2px(250f, this).toFloat(),
                    "当前没有数据，有数据后广告会自动消失",
                    emptyView
                ) {
                    emptyView.llEmpty.visibility = View.VISIBLE
                    emptyView.findViewById<LinearLayout>(R.id.llAd).visibility = View.GONE
                }
            }
        }
    }

    override fun initListener() {
        tvBeginDate.setOnClickListener {
            beginPicking = true
            dayPicker.show()
        }
        ivMenu.setOnClickListener {
            if (order == "desc") {
                ivMenu.setImageResource(R.mipmap.icon_sort_2)
                order = "asc"
            } else {
                order = "desc"
                ivMenu.setImageResource(R.mipmap.icon_sort)
            }
            page = 0
            reloadData()
        }
        tvEndDate.setOnClickListener {
            beginPicking = false
            dayPicker.show()
        }
        adapter.setOnLoadMoreListener({
            page++
            reloadData()
        }, rvData)
    }

    private fun reloadData() {
        // This is a plain string comparison, which is valid because both dates use the same padded
        // year-month-day form.
        if (beginDate > endDate) {
            ToastUtils.showToast(this, "结束日期要大于开始日期")
            return
        }
        // The progress dialog only shows for a fresh search. Load-more pages rely on the adapter's
        // own footer.
        if (page == 0) {
            showProgressDialog("正在搜索")
        }
        monthBillModel.getDateSearch(beginDate, endDate, page, pageSize, order) { isSuccess, data ->
            dismissProgressDialog()
            if (isSuccess) {
                val list = data as List<BillWrapper>
                if (page == 0) {
                    adapter.setNewData(list)
                } else {
                    adapter.addData(list)
                }
                adapter.loadMoreComplete()
                // A short page means the server has nothing further. With pageSize 20, a page of
                // 13 rows ends load-more.
                if (list.size < pageSize) {
                    adapter.loadMoreEnd()
                }
            } else {
                ToastUtils.showToast(this, data as String)
                // Stepping page back makes the next load-more retry the page that failed. A failed
                // first page only shows the toast.
                if (page > 0) {
                    page--
                    adapter.loadMoreFail()
                }
            }
        }
    }
}
