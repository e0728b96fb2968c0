/*
 * Applies a finished date-count result: on code 200 it publishes the bills and both totals to the
 * model's LiveData, and otherwise it shows the result message as a toast.
 */
package com.melridor.dreamer.tally_book.month

import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.showToast
import com.melridor.dreamer.utils.formatTwoDecimals

fun MonthBillModel.updateDateCount(
    result: Result<List<BillWrapper>>,
    expenseTotal: Double,
    incomeTotal: Double
) {
    if (result.code == 200) {
        billsLiveData.value = result.data
        // 转为字符串保留两位（发送支出）
        val result1 = expenseTotal.formatTwoDecimals()
        // The this. prefix is required because the parameters shadow the LiveData properties that
        // have the same names.
        this.expenseTotal.value = result1.toString()
        val result2 = incomeTotal.formatTwoDecimals()
        this.incomeTotal.value = result2.toString()
    } else {
        BaseApplication.instance.showToast(result.message)
    }
}
