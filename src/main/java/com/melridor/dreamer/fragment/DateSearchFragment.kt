/*
 * Shows the bills recorded on one day, with that day's income and expense totals, and lets the
 * user pick another day from a calendar dialog. The starting day arrives as a MonthSearch in the
 * "search" argument. initData stores it through setSearch, labels the date and loads the day's
 * figures through MonthBillModel, which pushes results back through LiveData. observeModel routes
 * those results into the list adapter and the two total labels. The model must be assigned in
 * initViews before any load, since loadData, the picker callback and the observers all use it.
 */
package com.melridor.dreamer.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.MonthListAdapter
import com.melridor.dreamer.bean.MonthSearch
import com.melridor.dreamer.dialog.CalendarDialog
import com.melridor.dreamer.model.ConfigModel
import com.melridor.dreamer.tally_book.month.MonthBillModel
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.utils.EventManager
import com.melridor.dreamer.utils.showAdHint

@SuppressLint("UseRequireInsteadOfGet")
class DateSearchFragment: BaseFragment() {
    /**
     * Assigned in initViews; being lateinit, any read before that throws.
     */
    lateinit var model: MonthBillModel

    private var search: MonthSearch? = null

    /**
     * Built on first show. The callback gets year, month and day, labels the date and queries the
     * model in day, year, month order, the same order loadData uses.
     */
    private val dayPicker by lazy {
        CalendarDialog(activity!!) { y, m, d ->
            requireView().findViewById<TextView>(R.id.tvDate).text = "${m}月${d}日"
            model.getDateCount(d, y, m)
        }
    }

    private val configModel by lazy {
        ViewModelProvider(this)[ConfigModel::class.java]
    }

    private val adapter by lazy {
        MonthListAdapter(activity!!, R.layout.holder_bill_with_option, mutableListOf())
    }

    /**
     * Requires search to be set, otherwise the !! throws. Each call queries the day's bills again
     * and re-requests the ad config.
     */
    override fun loadData() {
        with(search!!) {
            model.getDateCount(day, year, month)
        }
        loadAdConfig()
    }

    private fun showDayPicker(view: TextView) {
        dayPicker.show()
    }

    private fun loadAdConfig() {
        // When the config call reports true, a new empty layout is passed to showAdHint with a
        // height of 240dp in pixels. The lambda switches that layout to its plain state by showing
        // llEmpty and hiding llAd, and the layout becomes the adapter's empty view.
        configModel.getAdConfig(6) {
            if (it) {
                val empty  = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_ad_empty, null, false)
                showAdHint(requireActivity(),
                    KeyboardUtils.dp2px(240f, requireContext()).toFloat(),
                    "本日没有任何一条记录！", empty) {
                    empty.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    empty.findViewById<LinearLayout>(R.id.llAd).visibility = View.GONE
                }
                adapter.setEmptyView(empty)
            }
        }
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.tvDate).apply {
            visibility
            setOnClickListener {
                requireView().findViewById<ImageView>(R.id.ivDate).performClick()
            }
        }
        requireView().findViewById<ImageView>(R.id.ivDate).setOnClickListener {
            showDayPicker(requireView().findViewById(R.id.tvDate))
        }
        observeModel()
    }

    private fun updateDateText() {
        // Labelled as the picker callback labels a date, e.g. 3月7日.
        requireView().findViewById<TextView>(R.id.tvDate).text = "${search!!.month}月${search!!.day}日"
        loadData()
    }

    private fun observeModel() {
        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and requireView inside these callbacks only runs while the view exists.
        model.billsLiveData.observe(viewLifecycleOwner) {
            // A plain empty view is installed only when both the result and the list are empty. If
            // rows are already shown, the empty list goes to setNewData instead, e.g. moving from
            // a day with 4 bills to a day with none.
            if (it.isEmpty() && adapter.data.isEmpty()) {
                val empty  = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_ad_empty, null, false)
                adapter.setEmptyView(empty)
            }else{
                adapter.setNewData(it)
            }
        }
        model.incomeTotal.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tvDateIncome).text = it
        }
        model.expenseTotal.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tvDateExpense).text = it
        }
    }

    override fun initData() {
        EventManager.onEvent("date")
        // A missing "search" argument throws NullPointerException, so the fragment cannot start
        // without one.
        arguments!!.getParcelable<MonthSearch>("search")?.let {
            setSearch(it)
        } ?: throw NullPointerException()
        updateDateText()
        requireView().findViewById<RecyclerView>(R.id.rvDay).apply {
            layoutManager = LinearLayoutManager(activity!!)
        }
        requireView().findViewById<RecyclerView>(R.id.rvDay).adapter = adapter
        adapter.bindToRecyclerView(requireView().findViewById(R.id.rvDay))
    }

    override fun initViews() {
        model = ViewModelProvider(this)[MonthBillModel::class.java]
    }

    /**
     * The first call only stores the value and leaves labelling and loading to initData. Later
     * calls also relabel the date and reload through updateDateText.
     */
    fun setSearch(year: MonthSearch) {
        if (this.search != null){
            this.search = year
            updateDateText()
        } else {
            this.search = year
        }
    }

    override fun getLayoutId() = R.layout.fragment_year_search

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
