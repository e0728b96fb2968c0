/*
 * Shows a paged list of bills for one year and month, filtered by the type, pay type and flag read
 * from the launching intent. Each load asks MonthBillModel for one page of pageSize rows. The
 * callback either replaces the adapter's data (page 0) or appends to it. Pull-to-refresh and the
 * sort toggle reset page to 0 before reloading, while load-more advances it.
 */
package com.melridor.dreamer.tally_book.month

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.MonthListAdapter
import com.melridor.dreamer.utils.EventManager
import kotlinx.android.synthetic.main.activity_month_bill_list.*

class MonthBillListActivity : BaseActivity() {
	val year by lazy {
		intent.getIntExtra("year", 0)
	}

	val month by lazy {
		intent.getIntExtra("month", 0)
	}

	val flag by lazy {
		intent.getIntExtra("flag", 0)
	}

	val payType by lazy {
		intent.getIntExtra("pay_type", 0)
	}

	val title by lazy {
		intent.getStringExtra("title")
	}

	// 0 and 1 toggle the ordering requested from the model
	var sortMode = 0
	var page = 0
	private var firstLoad = true
	val pageSize = 15

	val type by lazy {
		// A missing extra defaults to EXPENSE, and any unmatched value falls to FLAG, so 7 becomes
		// FLAG.
		when (intent.getIntExtra("type", Type.EXPENSE.value)) {
			Type.INCOME.value -> {
				Type.INCOME
			}
			Type.EXPENSE.value -> {
				Type.EXPENSE
			}
			Type.ACCOUNT.value -> {
				Type.ACCOUNT
			}
			else -> {
				Type.FLAG
			}
		}
	}

	val viewModel: MonthBillModel by lazy {
		ViewModelProvider(this).get(MonthBillModel::class.java)
	}

	private val adapter by lazy {
		MonthListAdapter(
			this,
			2131493098,
			ArrayList()
		)
	}

	/**
	 * 加载账单
	 */
	private fun loadBills() {
		viewModel.getBills(type, payType, flag, page, pageSize, year, month, sortMode) {
			// A short page is treated as the last one: 9 rows with pageSize 15 ends load-more,
			// while 15 rows lets another page be requested.
			if (it.size < pageSize) {
				adapter.loadMoreEnd()
			} else {
				adapter.loadMoreComplete()
				// firstLoad keeps the load-more listener from being registered more than once, and
				// it is only set up after a full page arrives.
				if (firstLoad) {
					firstLoad = false
					setupLoadMore()
				}
			}
			// Page 0 means an initial load, a refresh or a sort change, so the list is replaced
			// and the refresh and loading indicators are cleared.
			if (page == 0) {
				adapter.setNewData(it)
				srlRefresh.finishRefresh(true)
				ivLoading.setVisibility(View.GONE)
			} else {
				adapter.addData(it)
			}
		}
	}

	/**
	 * 初始化加载更多监听
	 */
	private fun setupLoadMore() {
		adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
			override fun onLoadMoreRequested() {
				// Incrementing before the request makes the model receive the index of the next
				// page.
				page++
				loadBills()
			}
		}, recyclerView)
	}

	/**
	 * 初始化 Views
	 */
	override fun initView() {
		tvTitle.text = title
		ivMenu.setImageResource(2131624485)
		recyclerView.adapter = adapter
		recyclerView.layoutManager = LinearLayoutManager(this)
		adapter.bindToRecyclerView(recyclerView)

		val view = LayoutInflater.from(this).inflate(2131493111, null, false)
		Glide.with(this)
			.asGif()
			.load(2131624365)
			.into(ivLoading)
		adapter.setEmptyView(view)
	}

	/**
	 * 初始化数据
	 */
	override fun initData() {
		loadBills()
	}

	/**
	 * 初始化事件监听
	 */
	override fun initListener() {
		srlRefresh.setOnRefreshListener(object : OnRefreshListener {
			override fun onRefresh(refreshLayout: RefreshLayout) {
				page = 0
				// Load-more is turned off while page 0 reloads, so a scroll does not request a
				// later page in the middle of the reset.
				adapter.setEnableLoadMore(false)
				loadBills()
			}
		})
		ivMenu.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				sortMode = when (sortMode) {
					0 -> {
						1
					}
					else -> 0
				}
				when (sortMode) {
					0 -> {
						ivMenu.setImageResource(2131624485)
					}
					else -> {
						ivMenu.setImageResource(2131624486)
					}
				}
				// A new ordering restarts at page 0, so the results replace the list instead of
				// being appended.
				page = 0
				loadBills()
			}
		})
	}

	override fun initIntentData() {}

	override fun getLayoutId(): Int {
		return 2131492942
	}

	override fun releaseResources() {
		EventManager.release()
	}

	/**
	 * 四种账单类型，用来分别加载支出、收入、重点关注、账户下的账单
	 */
	enum class Type(
		var value: Int
	) {
		/**
		 * These values are what the "type" intent extra is matched against when type is resolved.
		 */
		EXPENSE(0),
		INCOME(1),
		FLAG(2),
		ACCOUNT(3)
	}
}
