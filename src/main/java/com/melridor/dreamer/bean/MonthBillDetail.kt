/*
 * Groups a month's expense and income totals with account, rank and type lists.
 */
package com.melridor.dreamer.bean

import java.util.ArrayList

data class MonthBillDetail (var expense : Double, var income : Double, var monthBillAccounts: ArrayList<MonthBillAccount>, var expenseRank : List<BillWrapper>,var itemTypes : ArrayList<ItemType>)
