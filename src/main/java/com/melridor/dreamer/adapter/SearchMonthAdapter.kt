package com.melridor.dreamer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.MonthSearch
import com.melridor.dreamer.utils.formatMoney

/**
 * Days of the searched month, each with its income and expense.
 */
class SearchMonthAdapter(layoutResId: Int, data: MutableList<MonthSearch>?) :
    BaseQuickAdapter<MonthSearch, BaseViewHolder>(layoutResId, data) {

    /**
     * Binds one day's row. Month and day are shown as stored with no zero padding, and both money
     * columns go through formatMoney.
     */
    override fun convert(helper: BaseViewHolder, item: MonthSearch) {
        // e.g. month 3 and day 7 give "3月7日"
        helper.setText(R.id.tvDate, "${item.month}月${item.day}日")
        helper.setText(R.id.tvIncome, formatMoney(item.income))
        helper.setText(R.id.tvExpense, formatMoney(item.expense))
    }
}
