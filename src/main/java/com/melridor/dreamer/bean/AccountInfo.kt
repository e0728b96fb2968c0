/*
 * Groups account totals such as debt, net asset, cash and bank counts and credit debt, together
 * with the full account list and separate credit, bank and cash lists.
 */
package com.melridor.dreamer.bean

data class AccountInfo(
    var totalCount: Double,
    var debt: Double,
    var netAsset: Double,
    var money: Double,
    var list: MutableList<Account>,
    var cashCount: Double,
    var bankCount: Double,
    var creditsDebt: Double,
    var credits: MutableList<Account>,
    var banks: MutableList<Account>,
    var cash: MutableList<Account>
)
