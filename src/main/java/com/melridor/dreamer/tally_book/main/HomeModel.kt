/*
 * A view model that loads, groups, updates and deletes bills through the shared API service. Each
 * request runs on the IO dispatcher inside the view model scope, then switches to Main before
 * calling back, so callbacks can touch the UI. Bill pages are folded by groupByDay into per-day
 * summaries before reaching the caller. Both getBills and getMonth overwrite the shared hasMore
 * flag, so it reflects whichever request finished last.
 */
package com.melridor.dreamer.tally_book.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.Address
import com.melridor.dreamer.bean.BillMonth
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.DailyBill
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeModel(application: Application) : AndroidViewModel(application) {
    var currentAccount: MutableLiveData<Account> = MutableLiveData()
    var address: Address = Address()
    var currentAddress: MutableLiveData<Address> = MutableLiveData()

    //数据为空或不足一页时为true
    var hasMore: Boolean = false

    /**
     * Sends the ids of the bill, its time record and its address together; on code 200 the
     * callback gets result.data, otherwise the server message.
     */
    fun delete(book: BillWrapper, callback: ((Boolean, String?) -> Unit)?) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService
                .deleteBill(book.bill.id, book.time.id, book.address.id)
            withContext(Dispatchers.Main) {
                if (result.code == 200)
                    callback?.invoke(true, result.data)
                else
                    callback?.invoke(false, result.message)
            }
        }
    }

    //按日期把账单汇总为每日账单
    fun groupByDay(data: List<BillWrapper>): MutableList<DailyBill> {
        // Only adjacent bills with the same year, month and day share a summary, so the input must
        // already be ordered by date to get one entry per day.
        val list = mutableListOf<DailyBill>()
        if (data.isNotEmpty()) {
            var cur: DailyBill? = null
            var pre_year = -1
            var pre_month = -1
            var pre_day = -1
            for (bw in data) {
                // Bills without a time are skipped entirely and appear in no summary.
                val time = bw.time ?: continue
                ToastUtils.logInfo("cur:${time.year}-${time.month}-${time.day} pre:$pre_year-$pre_month-$pre_day")
                if (time.day != pre_day || time.year != pre_year || time.month != pre_month) {
                    cur = DailyBill()
                    cur.time = time
                }
                cur?.list?.add(bw)
                // Marked bills are still listed under their day but add nothing to income or
                // expense.
                if (bw.bill.isMark == 0)
                    if (bw.bill.type == BillType.INCOME.ordinal)
                        cur!!.income += bw.bill.money
                    else
                        cur!!.expense += bw.bill.money
                // Balance is recomputed after every bill, e.g. income 100 then expense 30 on one
                // day gives 70.
                cur!!.blance = cur!!.income - cur!!.expense
                // A new summary is added once, at its first bill; later bills of that day change
                // the same object in place.
                if (time.day != pre_day || time.year != pre_year || time.month != pre_month) {
                    pre_day = time.day
                    pre_year = time.year
                    pre_month = time.month
                    list.add(cur!!)
                }
            }
        }
        return list
    }

    fun getBills(page: Int, limit: Int, callbackF: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService
                .getBills(BaseApplication.userId, page, limit)
            val data = result.data
            if (result.code == 200) {
                // For example, with limit 20 and 12 bills returned, hasMore becomes true.
                hasMore = data.isNullOrEmpty() || data.size < limit
                val daily = groupByDay(data)
                withContext(Dispatchers.Main) {
                    callbackF(true, daily)
                }
            } else withContext(Dispatchers.Main) {
                callbackF(false, result.message)
            }
        }
    }

    fun getMonth(callback: ((Result<BillMonth>) -> Unit)?) {
        viewModelScope.launch(Dispatchers.IO) {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            // Calendar months start at zero, so one is added to send months in the range 1 to 12.
            val month = Calendar.getInstance().get(Calendar.MONTH) + 1 //0是一月
            val result =
                RetrofitClient.apiService.getMonthBill(BaseApplication.userId, year, month)
            val data = result.data
            val expenses = data?.expenses
            // This uses a fixed page size of 15 rather than a limit argument.
            hasMore = expenses.isNullOrEmpty() || expenses.size < 15
            withContext(Dispatchers.Main) {
                // The whole result is passed on whatever its code, so the caller must check
                // success itself.
                callback?.invoke(result)
            }
        }
    }

    fun updateBill(tallyBook: BillWrapper, callback: ((Boolean, String?) -> Unit)?) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.updateBill(tallyBook)
            withContext(Dispatchers.Main) {
                // On failure the server message is dropped and a fixed text is sent instead.
                if (result.code == 200) callback?.invoke(true, result.message)
                else callback?.invoke(false, "服务器异常")
            }
        }
    }

}
