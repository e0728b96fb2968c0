package com.melridor.dreamer.bean

data class DailyBill(
    var id: Int = 0,
    var expense: Double = 0.0,
    var income: Double = 0.0,
    var blance: Double = 0.0,
    var list: MutableList<BillWrapper> = arrayListOf(),
    var time: BTime? = null
) : Comparable<DailyBill> {
    // Newest day first: compares year, then month, then day in descending order
    override fun compareTo(other: DailyBill): Int = when {
        // Both time values must be non-null, or this throws NullPointerException during sorting.
        other.time!!.year != this.time!!.year -> other.time!!.year - this.time!!.year
        // Example: this month 3, other month 5 gives 2, so the month-5 bill sorts first.
        other.time!!.month != this.time!!.month -> other.time!!.month - this.time!!.month
        else -> other.time!!.day - this.time!!.day
    }



}
