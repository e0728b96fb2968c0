/*
 * Mutable holder of string counts, a greeting, expense and income doubles, a URL, size, nullable
 * account info and flags.
 */
package com.melridor.dreamer.bean

data class SplashData(
    var yearCount:String,
    var monthCount:String,
    var dayCount:String,
    var greeting:String,
    var moneyExpense:Double,
    var moneyIncome:Double,
    var splashUrl:String,
    var updateBillTag: Boolean,
    var size:Long,
    var accountInfo: AccountInfo?,
    var profile: String,
    var isPush: Int
)
