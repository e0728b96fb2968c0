/*
 * Shows the home tally screen: a month summary header and a paged list of bills grouped by day. It
 * uses a fragment-scoped HomeModel and an activity-scoped MainModel. loadMonthData fills the
 * header and replaces the whole list from the month call. Load-more requests then fetch further
 * pages through loadPageData, which joins a day split across two pages into one row with
 * mergeSameDay. Deleting a bill patches its day row locally and then reloads the month, and
 * EventBus events trigger reloads or a forced return to login. currentPage, monthBill and the
 * adapter are state shared by all these callbacks.
 */
package com.melridor.dreamer.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melridor.dreamer.MainModel
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.activity.CalendarBillActivity
import com.melridor.dreamer.activity.MapBillActivity
import com.melridor.dreamer.activity.SearchActivity
import com.melridor.dreamer.adapter.DailyBillAdapter
import com.melridor.dreamer.auth.LoginActivity
import com.melridor.dreamer.bean.Address
import com.melridor.dreamer.bean.BillMonth
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.DailyBill
import com.melridor.dreamer.bean.Login
import com.melridor.dreamer.bean.LoginEvent
import com.melridor.dreamer.bean.RefreshHomeDataEvent
import com.melridor.dreamer.tally_book.AppBarChangeListener
import com.melridor.dreamer.tally_book.main.BillDetailActivity
import com.melridor.dreamer.tally_book.main.HomeModel
import com.melridor.dreamer.tally_book.month.MonthBillListActivity
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.util.StatusBarUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.buildPriceSpan
import com.melridor.dreamer.utils.formatTwoDecimals
import com.melridor.dreamer.utils.formatTwoDigits
import com.melridor.dreamer.utils.parseWeeks
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

@Suppress("SameParameterValue", "UseRequireInsteadOfGet")
@SuppressLint("UseRequireInsteadOfGet")
class HomeFragment : BaseFragment() {
    /**
     * Scoped to this fragment, so each HomeFragment instance gets its own HomeModel, created on
     * first access.
     */
    private val homeModel: HomeModel by lazy {
        ViewModelProvider(this@HomeFragment).get(HomeModel::class.java)
    }

    /**
     * Scoped to the host activity, so any owner using the same activity gets this same MainModel;
     * the lazy body uses activity!!, which throws if first read while the fragment is detached.
     */
    private val mainModel: MainModel by lazy {
        ViewModelProvider(activity!!).get(MainModel::class.java)
    }
    /**
     * Used as the page size passed to getBills and as the threshold that decides, after the month
     * load, whether load-more stays open.
     */
    private val pageSize = 15
    private var monthExpense = 0.0
    /**
     * Null until the first month response with code 200; the header click handlers and the date
     * search treat null as not yet loaded.
     */
    private var monthBill: BillMonth? = null
    /**
     * Zero-based page counter: the month call fills the list as page 0, each load-more request
     * increments it before fetching, and a failed fetch rolls it back.
     */
    private var currentPage = 0
    /**
     * Assigned in initViews; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: DailyBillAdapter

    /**
     * 合并同一天的账单信息
     */
    private fun mergeSameDay(newOne: DailyBill, oldOne: DailyBill): DailyBill? {
        // Rows merge only when year, month and day all match, and time must be non-null on both
        // rows or the !! throws.
        return if (newOne.time!!.year == oldOne.time!!.year &&
            newOne.time!!.month == oldOne.time!!.month &&
            newOne.time!!.day == oldOne.time!!.day
        ) {
            // newOne is mutated and returned: oldOne's bills are appended after its own.
            newOne.list.addAll(oldOne.list)
            // Totals are recomputed from every bill rather than added, with type 1 counted as
            // income and any other type as expense. Example: a row with expense 30 merged with a
            // same-day row holding income 100 and expense 20 ends with income 100, expense 50 and
            // blance 50.
            newOne.expense = 0.0
            newOne.income = 0.0
            for (b in newOne.list) {
                if (b.bill.type == 1)
                    newOne.income += b.bill.money
                else newOne.expense += b.bill.money
            }
            newOne.blance = newOne.income - newOne.expense
            newOne
        } else null
    }

    /**
     * 加载月数据
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    private fun loadMonthData() {
        homeModel.getMonth {
            // The empty view is shown and the error and hint views are hidden before the result is
            // checked, so both paths reset them.
            adapter.emptyView.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivError)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvHint).visibility = View.GONE
            // Only code 200 counts as success; on that path data is read without a null check.
            if (it.code == 200) {
                requireView().findViewById<ImageView>(R.id.ivLoading).visibility = View.GONE
                monthBill = it.data
                requireView().findViewById<TextView>(R.id.tvExpense).text =
                    buildPriceSpan(it.data.expense, "￥", 14f, 18f)
                requireView().findViewById<TextView>(R.id.tvMonthIncome).text =
                    buildPriceSpan(it.data.income, "￥", 14f, 18f)
                requireView().findViewById<TextView>(R.id.tvBalanceCount).text =
                    buildPriceSpan(it.data.balance, "￥", 14f, 18f)
                monthExpense = it.data.expense
                mainModel.balance.value = (it.data.income)
                // The month's expenses act as page 0. For example, 9 expenses is fewer than 15, so
                // load-more ends; 15 or more leaves it open for page 1.
                if (it.data.expenses.size < pageSize) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                // setNewData replaces the whole list and drops any pages loaded earlier.
                adapter.setNewData(homeModel.groupByDay(it.data.expenses))
                // The toast and finishRefresh run only while a pull refresh is in progress; loads
                // triggered by events or deletes stay silent.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshHome).isRefreshing) {
                    ToastUtils.showToast(activity!!, "刷新成功")
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshHome).finishRefresh(
                        false
                    )
                }
            } else {
                // On failure the message is only logged, unless a pull refresh is running; then it
                // is shown in a Snackbar and the refresh is closed.
                ToastUtils.logDebug(it.message)
                if (requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshHome).isRefreshing) {
                    Snackbar.make(
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshHome),
                        it.message,
                        Snackbar.LENGTH_SHORT
                    ).show()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshHome).finishRefresh(
                        false
                    )
                }
            }
        }
    }

    /**
     * 加载分页数据
     */
    private fun loadPageData() {
        // On success data is the list of DailyBill rows; on failure it is the message string, and
        // each branch casts it accordingly.
        homeModel.getBills(currentPage, pageSize) { ok, data ->
            if (ok) {
                val list = data as MutableList<DailyBill>
                // A day can span two pages. The existing last row is passed as newOne, so the
                // merged row is that same object with the incoming first day's bills added.
                // Removing it and placing it at list[0] puts it back at the same end position,
                // with the rest of the page after it.
                if (adapter.data.isNotEmpty() && list.isNotEmpty()) {
                    val top = adapter.data[adapter.data.size - 1]
                    val bottom = list[0]
                    val result = mergeSameDay(top, bottom)
                    if (result != null) {
                        adapter.remove(adapter.data.size - 1)
                        list[0] = result
                    }
                    adapter.addData(list)
                } else {
                    adapter.addData(list)
                }
                if (homeModel.hasMore) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                if (requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshHome).isRefreshing) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshHome).finishRefresh(
                        true
                    )
                }
            } else {
                // Rolling the counter back makes the next load-more ask for the same page again.
                // For example, a failed page 2 returns the counter to 1, and the retry increments
                // it back to 2. Page 0 is never decremented.
                ToastUtils.showToast(requireActivity(), data as String)
                if (currentPage > 0) {
                    currentPage--
                    adapter.loadMoreFail()
                }
            }
        }
    }

    /**
     * 删除账单
     */
    private fun deleteBill(position: Int, bill: BillWrapper) {
        // position is the day row's index when the delete is requested; the callback still uses
        // that index after the request returns.
        homeModel.delete(bill) { ok, message ->
            if (ok) {
                val oldData = adapter.data
                // The bill is removed by identity from its day row. A row left empty is removed
                // entirely; otherwise its totals drop by the bill's money. For example, expense 50
                // minus an expense bill of 20 leaves 30, and blance is recomputed.
                oldData[position].list.remove(bill)
                if (oldData[position].list.isEmpty()) {
                    oldData.removeAt(position)
                    adapter.notifyItemRemoved(position)
                } else {
                    val data = oldData[position]
                    if (bill.bill.type == BillType.INCOME.ordinal) {
                        data.income -= bill.bill.money
                    } else {
                        data.expense -= bill.bill.money
                    }
                    data.blance = data.income - data.expense
                    adapter.notifyItemChanged(position)
                }
                // The month reload brings the header totals in line and also replaces the list
                // through setNewData.
                loadMonthData()
            } else {
                // On failure the row is redrawn in its unchanged state; the toast below shows the
                // message in both cases.
                adapter.notifyItemChanged(position)
            }
            ToastUtils.showToast(activity!!, message)
        }
    }

    /**
     * Only the month data loads here; later pages come from load-more.
     */
    override fun loadData() {
        loadMonthData()
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.ivMap).setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    MapBillActivity::class.java
                )
            )
        }
        requireView().findViewById<ImageView>(R.id.ivCalendar).setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    CalendarBillActivity::class.java
                )
            )
        }
        // Pull refresh restarts paging at 0 and reloads. finishRefresh(2000) closes the header
        // after 2000 ms even if no response has come. If the response arrives first while still
        // refreshing, loadMonthData closes it.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshHome).setOnRefreshListener {
            currentPage = 0
            loadMonthData()
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshHome).finishRefresh(
                2000
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvDailyBill).setOnTouchListener(
            ListTouchListener
        )
        requireView().findViewById<TextView>(R.id.tvExpense).setOnClickListener {
            // The detail list opens only for a positive total. A null monthBill maps to -1.0, so
            // clicks before the first load do nothing, and so do clicks on a zero total.
            if ((monthBill?.expense ?: -1.0) > 0.0) {
                startActivity(
                    Intent(
                        activity!!, MonthBillListActivity::class.java
                    ).apply {
                        // The type extra carries the BillType ordinal, and the title extra carries
                        // the screen heading.
                        putExtra("type", BillType.EXPENSE.ordinal)
                        putExtra("title", "本月支出明细")
                    }
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tvMonthIncome).setOnClickListener {
            if ((monthBill?.income ?: -1.0) > 0.0) {
                startActivity(
                    Intent(
                        activity!!, MonthBillListActivity::class.java
                    ).apply {
                        putExtra("type", BillType.INCOME.ordinal)
                        putExtra("title", "本月收入明细")
                    }
                )
            }
        }
        requireView().findViewById<ImageView>(R.id.ivDateSearch).setOnClickListener {
            // Search stays blocked until the first successful month load has set monthBill.
            if (monthBill == null) {
                ToastUtils.showToast(activity!!, "数据初始化中...")
                return@setOnClickListener
            }
            startActivity(
                Intent(
                    activity!!,
                    SearchActivity::class.java
                )
            )
        }

        adapter.clickListener = { parentPosition, childPosition ->
            startActivity(Intent(activity!!, BillDetailActivity::class.java).apply {
                // A null address is replaced by an empty Address on the adapter's own item before
                // it goes into the intent, so the change stays on that item.
                if (adapter.data[parentPosition].list[childPosition].address == null) {
                    adapter.data[parentPosition].list[childPosition].address = Address()
                }
                putExtra("data", adapter.data[parentPosition].list[childPosition])
            })
        }
        // The delete handler passes the day row index and the bill object, which deleteBill
        // removes by identity.
        adapter.deleteListener = { parentPosition, childPos ->
            val d = adapter.data[parentPosition].list[childPos]
            deleteBill(parentPosition, d)
        }
        requireView().findViewById<AppBarLayout>(R.id.abl).addOnOffsetChangedListener(
            object : AppBarChangeListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                    // rlTest is visible only while the app bar is fully collapsed and hidden in
                    // every other state.
                    when (state) {
                        State.COLLAPSED -> {
                            requireView().findViewById<ConstraintLayout>(R.id.rlTest).visibility =
                                View.VISIBLE
                        }

                        else -> {
                            requireView().findViewById<ConstraintLayout>(R.id.rlTest).visibility =
                                View.GONE
                        }
                    }

                }
            }
        )
        requireView().findViewById<RecyclerView>(R.id.rvDailyBill)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The date header is filled from the first visible day row whenever the list
                    // is dragged or settling, but not when it becomes idle. An empty list returns
                    // early.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        val lm = recyclerView.layoutManager as LinearLayoutManager
                        val firstVisiblePosition = lm.findFirstVisibleItemPosition()
                        if (adapter.data.size == 0) return
                        val data = adapter.data[firstVisiblePosition]
                        // A row without time shows zeros for day, month and year.
                        val date = data.time?.day ?: 0
                        val month = data.time?.month ?: 0
                        val year = data.time?.year ?: 0
                        requireView().findViewById<TextView>(R.id.tvListDate).text =
                            formatTwoDigits(date)
                        // The weekday and the month are the row's own, as on the row itself.
                        requireView().findViewById<TextView>(R.id.tvListMonth).text = "${
                            parseWeeks(
                                data.time?.week
                            )
                        } ${formatTwoDigits(month)}.$year"
                        requireView().findViewById<TextView>(R.id.tvListIncome).text =
                            data.income.formatTwoDecimals()
                        requireView().findViewById<TextView>(R.id.tvListExpense).text =
                            data.expense.formatTwoDecimals()
                        requireView().findViewById<TextView>(R.id.tvListBalance).text =
                            data.blance.formatTwoDecimals()
                    }
                }
            })
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The counter is incremented before fetching, so the first request after a month
                // load asks for page 1.
                currentPage++
                loadPageData()
            }
        }, requireView().findViewById<RecyclerView>(R.id.rvDailyBill))
    }

    override fun initData() {
        // The adapter and layout manager are set, the adapter is bound, and the empty layout is
        // registered. loadMonthData later toggles the views inside that layout.
        requireView().findViewById<RecyclerView>(R.id.rvDailyBill).adapter = adapter
        DividerItemDecoration(
            activity!!,
            DividerItemDecoration.VERTICAL
        ).apply {
            this.setDrawable(
                ContextCompat.getDrawable(
                    activity!!,
                    R.drawable.divider_line
                )!!
            )
            requireView().findViewById<RecyclerView>(R.id.rvDailyBill).layoutManager =
                LinearLayoutManager(activity!!)
        }
        adapter.bindToRecyclerView(requireView().findViewById(R.id.rvDailyBill))
        adapter.setEmptyView(R.layout.empty_view)

        // The loading GIF and the hint stay visible until the first month response hides them.
        Glide.with(this).asGif().load(R.mipmap.loading)
            .into(requireView().findViewById<ImageView>(R.id.ivLoading))
        requireView().findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
    }

    /**
     * Returns false for every event, so the RecyclerView's own touch and scroll handling always
     * runs.
     */
    private object ListTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            when (motionEvent.action) {

            }
            return false
        }
    }

    override fun initViews() {
        // Registered here and unregistered in onDestroy, so the subscribers below receive events
        // from initViews until the fragment is destroyed.
        EventBus.getDefault().register(this)
        // The adapter starts with an empty mutable list, which later setNewData and addData calls
        // fill.
        adapter = DailyBillAdapter(
            activity!!,
            R.layout.item_daily_bill, mutableListOf()
        )
        adapter.setEnableLoadMore(true)
        // The BaseQuickAdapter load-more listener fires while the list is still 5 items from its
        // end.
        adapter.setPreLoadNumber(5)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are forwarded to EasyPermissions with the host activity as the
        // receiver, so its callbacks run on the activity.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults, activity!!
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The status bar is recolored on every resume, so returning from another screen restores
        // the orange color.
        StatusBarUtils.applyStatusBar(
            activity!!.window,
            activity!!.resources.getColor(R.color.orange_general),
            0
        )
    }

    /**
     * Any Login event logs the user out on the main thread. Type 1 only adds a toast; then the
     * user and token entries are blanked, login opens, and the host activity finishes. The cast
     * throws if the host is not a BaseActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(login: Login) {
        if (login.type == 1) {
            ToastUtils.showToast(activity as BaseActivity, "登录失效,重新登录")
        }
        SpUtil.putString(
            SpUtil.getUserKey(),
            ""
        )
        SpUtil.putString(
            SpUtil.getTokenKey(),
            ""
        )
        startActivity(
            Intent(
                activity!!,
                LoginActivity::class.java
            )
        )
        activity!!.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSaveBillEvent(event: RefreshHomeDataEvent) {
        // Any RefreshHomeDataEvent reloads the header and replaces the list; currentPage is left
        // as it is.
        loadMonthData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(event: LoginEvent) {
        // After a successful login the month call loads page 0 again, as a refresh does.
        if (event.status == 1) {
            currentPage = 0
            loadMonthData()
        }
    }
}
