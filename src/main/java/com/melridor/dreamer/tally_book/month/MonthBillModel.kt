/*
 * Holds the state behind the monthly bill screens. Network queries run in viewModelScope on the IO
 * dispatcher and return their results through callbacks or LiveData fields. The builder methods
 * turn MonthAccount lists into chart data and store the lists they were given in lineAccounts and
 * barAccounts. getRecentlyWeek reuses cached bars or line sets when it can; otherwise it starts
 * loadRecentlyWeek for a 7-day or 30-day window. fillMissingDays pads a list of daily totals with
 * zero records so a window counting back from today has one record per day, taking days from the
 * previous month when today falls early in the month.
 */
package com.melridor.dreamer.tally_book.month

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.MonthAccount
import com.melridor.dreamer.bean.MonthBillDetail
import com.melridor.dreamer.bean.MonthList
import com.melridor.dreamer.bean.MonthSearch
import com.melridor.dreamer.bean.MonthTrend
import com.melridor.dreamer.bean.MonthTrendInfo
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.tally_book.month.getDateCount as fetchDateCount
import com.melridor.dreamer.tally_book.month.getMontList as fetchMontList
import com.melridor.dreamer.tally_book.month.getMonthDetail as fetchMonthDetail
import com.melridor.dreamer.tally_book.month.search as fetchSearch
import com.melridor.dreamer.tally_book.month.MonthBillListActivity.Type
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

class MonthBillModel(application: Application) : AndroidViewModel(application) {

    /**
     * Cached line data for each bill type; getRecentlyWeek posts these to lineLiveData when the
     * period is not the week period.
     */
    var incomeLineSet: LineDataSet? = null
    var expenseLineSet: LineDataSet? = null
    /**
     * Holds the last list passed to buildLineDataSet, even when that list was null or empty; only
     * this class can replace it.
     */
    var lineAccounts: List<MonthAccount>? = null
        private set
    var barAccounts: List<MonthAccount>? = null
        private set
    var sortKey = ""
    var billList: List<BillWrapper>? = null
    val billsLiveData = MutableLiveData<List<BillWrapper>>()
    val incomeTotal = MutableLiveData<String>()
    val expenseTotal = MutableLiveData<String>()
    /**
     * Period code that getRecentlyWeek compares with its period argument; it stays at 1 because
     * only this class can set it.
     */
    var selectedRange = 1
        private set
    /**
     * Today's date is read once, when the model is created; month is converted from Calendar's
     * zero-based value to 1..12. fillMissingDays counts back from these values.
     */
    val month = Calendar.getInstance().get(Calendar.MONTH) + 1
    val year = Calendar.getInstance().get(Calendar.YEAR)
    val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    /**
     * Period code for the 7-day window in getRecentlyWeek; any other period value loads 30 days.
     */
    var weekPeriod = 0
        private set
    val barsLiveData = MutableLiveData<List<BarEntry>>()
    /**
     * Cached bars for each bill type; a non-empty cache lets getRecentlyWeek answer a week request
     * without reloading.
     */
    internal var incomeBars: List<BarEntry>? = null
    internal var expenseBars: List<BarEntry>? = null
    val lineLiveData = MutableLiveData<LineDataSet>()

    fun getBills(
        type: Type,
        payType: Int,
        flag: Int,
        page: Int,
        pageSize: Int,
        queryYear: Int,
        queryMonth: Int,
        sort: Int,
        callback: (List<BillWrapper>) -> Unit
    ) {
        val actualYear: Int
        val actualMonth: Int
        // A queryYear of 0 selects the current year and month, and queryMonth is then ignored.
        if (queryYear == 0) {
            actualYear = year
            actualMonth = month
        } else {
            actualYear = queryYear
            actualMonth = queryMonth
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Income and expense lists are fetched by type for the logged-in user; if that user's
            // id is null, the !! throws inside the coroutine.
            val top: Result<List<BillWrapper>> = if (type == Type.INCOME || type == Type.EXPENSE) {
                RetrofitClient.apiService.getMonthBillsByType(
                    BaseApplication.user?.id!!,
                    type.value,
                    actualYear,
                    actualMonth,
                    page,
                    pageSize,
                    sort
                )
            } else {
                if (type == Type.FLAG) {
                    RetrofitClient.apiService.getMonthBillsByFlag(
                        actualYear,
                        actualMonth,
                        flag,
                        page,
                        pageSize,
                        payType,
                        sort
                    )
                } else {
                    // Every other type falls through to the by-account query, which receives the
                    // flag argument in the same position the flag query uses.
                    RetrofitClient.apiService.getMonthBillsByAccount(
                        actualYear,
                        actualMonth,
                        flag,
                        page,
                        pageSize,
                        payType,
                        sort
                    )
                }
            }
            // Results are handed back on the main thread. On a non-200 code only the message is
            // logged and callback is never called, so callers get no error signal.
            withContext(Dispatchers.Main) {
                if (top.code == 200) {
                    callback(top.data!!)
                } else {
                    logDebug(top.message)
                }
            }
        }
    }

    /**
     * Starts the imported getDateCount extension on the IO dispatcher; this method takes no
     * callback and returns before the request finishes.
     */
    fun getDateCount(queryDay: Int?, queryYear: Int?, queryMonth: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            fetchDateCount(queryDay, queryYear, queryMonth)
        }
    }

    fun getDateSearch(
        beginDate: String,
        endDate: String,
        type: Int,
        orderByAmount: Int, sort: String,
        callback: (Boolean, Any?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Because the argument order differs, this call resolves to the getDateSearch overload
            // whose third parameter is the sort string, not to this method.
            getDateSearch(beginDate, endDate, sort, type, orderByAmount, callback)
        }
    }

    fun getMontList(userId: Int, callback: (List<MonthList>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The value from fetchMontList is cast to List<MonthList>; at runtime only the List
            // part is checked, not the element type.
            fetchMontList(userId) { callback(it as List<MonthList>) }
        }
    }

    fun getMonthDetail(year: Int, month: Int, day: Int, callback: (MonthBillDetail) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            fetchMonthDetail(year, month, day) { callback(it as MonthBillDetail) }
        }
    }

    fun getMonthSearch(year: Int, money: Int, callback: (List<MonthSearch>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null result from loadMonthSearch throws at the !! instead of reaching callback.
            loadMonthSearch(year, money) { callback(it!!) }
        }
    }

    fun getMonthTrendInfo(callback: (MonthTrendInfo) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            loadMonthTrendInfo(callback)
        } //月账单趋势图
    }

    fun search(keyword: String, page: Int, pageSize: Int, callback: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            fetchSearch(keyword, page, pageSize, callback)
        } //按条件搜索
    }

    /**
     * Must be called on the main thread, because cached data is assigned directly to
     * LiveData.value.
     */
    fun getRecentlyWeek(billType: BillType, period: Int) {
        if (billType == BillType.EXPENSE) {
            //支出维度
            if (period == weekPeriod) {
                // For the week period, a non-empty cache of expense bars is posted and the method
                // returns without reloading; an empty or null cache falls through to a load.
                expenseBars?.takeIf { it.isNotEmpty() }?.let { bars ->
                    barsLiveData.value = bars
                    return
                }
            }
            // For the other period, a cached expense line set is posted at once, but with no
            // return, so a fresh load still starts below.
            if (period == selectedRange) {
                //月维度
                expenseLineSet?.let { expenseLineSet ->
                    lineLiveData.value = expenseLineSet
                }
            }
        }
        // Cached income bars are checked only for the week period; the inner month check would
        // need period to equal both weekPeriod and selectedRange.
        if (period == weekPeriod && billType == BillType.INCOME) {
            //周维度
            incomeBars?.takeIf { it.isNotEmpty() }?.let { bars ->
                barsLiveData.value = bars
                return
            }
            if (period == selectedRange) {
                //月维度
                incomeLineSet?.let { incomeLineSet ->
                    lineLiveData.value = incomeLineSet
                }
            }
        }
        // Example: period 0 (weekPeriod) loads 7 days, and period 1 loads 30.
        val number = if (period == weekPeriod) 7 else 30
        viewModelScope.launch(Dispatchers.IO) {
            loadRecentlyWeek(billType, number, period)
        } //本周近N天账目信息
    }

    /**
     * 构建BarEntry列表
     */
    internal fun buildBarEntries(accounts: List<MonthAccount>?): List<BarEntry> {
        // barAccounts is overwritten before the empty check, so a null or empty input also
        // replaces the stored list.
        this.barAccounts = accounts
        if (accounts.isNullOrEmpty()) {
            return ArrayList()
        }
        val entries: MutableList<BarEntry> = ArrayList()
        // Example: counts 3, 0, 5 give bars at x 0, 1, 2 with heights 3, 0, 5; x is the position
        // in the list, not a day or month.
        for ((index, item) in accounts.withIndex()) {
            val y = item.count.toFloat()
            //x用索引（0,1,2...）表示，如果要直接用"月"的值，可以直接用 item.month.toFloat()
            entries.add(BarEntry(index.toFloat(), y))
        }
        return entries
    }

    internal fun buildLineDataSet(accounts: List<MonthAccount>?): LineDataSet {
        lineAccounts = accounts
        val entries: MutableList<Entry> = ArrayList()
        // A null or empty list returns an empty data set and skips the colors and fill set below.
        if (accounts.isNullOrEmpty()) return LineDataSet(entries, "")
        for ((index, item) in accounts.withIndex()) {
            // BarEntry is a subclass of Entry, so it can go in the line entries; x is again the
            // list index.
            entries.add(BarEntry(index.toFloat(), item.count.toFloat()))
        }
        val dataSet = LineDataSet(entries, "")
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        dataSet.setValueTextSize(12.0f)
        dataSet.color = getApplication<Application>().resources.getColor(R.color.colorPrimary)
        dataSet.setCircleColor(
            getApplication<Application>().resources.getColor(R.color.colorPrimary)
        )
        dataSet.setDrawFilled(true)

        // This drawable is the fill shown because setDrawFilled was enabled above.
        dataSet.fillDrawable = getApplication<Application>().resources.getDrawable(R.drawable.chart_fill_gradient)
        return dataSet
    }

    fun createTrendDataSet(isShapeBackground: Boolean, accounts: List<MonthTrend>?): LineDataSet {
        val entries: MutableList<Entry> = ArrayList()
        if (accounts.isNullOrEmpty()) return LineDataSet(entries, "")
        for ((index, item) in accounts.withIndex()) {
            // y is the money value, and isShapeBackground is attached to each entry as its data
            // object; unlike buildLineDataSet, no styling is applied.
            entries.add(BarEntry(index.toFloat(), item.money.toFloat(), isShapeBackground))
        }
        return LineDataSet(entries, "")
    }

    internal fun fillMissingDays(
        accounts: MutableList<MonthAccount>,
        maxDays: Int
    ): MutableList<MonthAccount> {
        // Padding is done only for a non-empty list that is shorter than the window. An empty list
        // or a full one skips straight to accounts.reverse().
        if (accounts.isNotEmpty() && accounts.size < maxDays) {
            // When today's day number exceeds the window, the whole window lies in the current
            // month, from day down to day - maxDays + 1.
            if (day > maxDays) {
                for (i in 0 until maxDays) {
                    val targetDay = day - i
                    // Records are matched by day number only, so a record from another month with
                    // the same number counts as present.
                    val cnt = accounts.firstOrNull { it.day == targetDay }
                    if (cnt == null) {
                        // Missing days are inserted at position i, but the list is then put in
                        // MonthAccount's natural order and reversed, so the insert position does
                        // not decide the final order.
                        accounts.add(
                            i,
                            MonthAccount(0, "0.00", 0.0, year, month, targetDay)
                        )
                    }
                }
                accounts.sort()
                accounts.reverse()
            } else {
                // Otherwise each day from today back to day 1 is checked, and any missing day is
                // appended.
                for (i in 0 until day) {
                    val targetDay = day - i
                    val cnt = accounts.firstOrNull { it.day == targetDay }
                    if (cnt == null) {
                        val ma = MonthAccount(0, "0.00", 0.0, year, month, targetDay)
                        accounts.add(accounts.size, ma)
                    }
                }
                // 计算上一个月有多少天
                val cal = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month - 1)
                    set(Calendar.DAY_OF_MONTH, 0) // 0号即上个月最后一天
                }
                // Setting DAY_OF_MONTH to 0 rolls back to the last day of the previous month; for
                // example, month 3 sets MONTH index 2 and yields the last day of February.
                val daysInPrevMonth = cal.get(Calendar.DAY_OF_MONTH)
                // The remaining maxDays - day slots come from the last days of the previous month.
                // Example: day 5, maxDays 7 and a 30-day previous month give dayRaw 30 and 29, for
                // 5 + 2 = 7 days.
                for (dayRaw in daysInPrevMonth downTo daysInPrevMonth - (maxDays - this.day) + 1) {
                    // 记录插入位置（列表最后）
                    val insertIndex = accounts.size

                    // A day is matched by its day number. When the current month also has that
                    // day number, the previous-month day is present only if it appears twice.
                    val cnt = accounts.count { it.day == dayRaw }
                    // Example: day 5, maxDays 30 and a 28-day previous month make dayRaw run from
                    // 28 down to 4; for days 4 and 5 the threshold is 2 and for the others it is
                    // 1.
                    if (cnt < if (dayRaw <= this.day) 2 else 1) {
                        // In January the previous month is December of the previous year.
                        if (month != 1) {
                            accounts.add(
                                insertIndex, MonthAccount(
                                    0, "0.00", 0.0, year, month - 1, dayRaw
                                )
                            )
                        } else {
                            accounts.add(
                                insertIndex, MonthAccount(
                                    0, "0.00", 0.0, year - 1, 12, dayRaw
                                )
                            )
                        }
                    }
                }
                // The final order comes from MonthAccount's own comparison, reversed; this class
                // does not define that comparison.
                accounts.sort()
                accounts.reverse()
            }
        } else {
            // No sort happens on this path, so the result is simply the input order reversed.
            accounts.reverse()
        }
        return accounts
    }
}
