// Stand-in for the app's backend server: the bills it holds and every total, list and statistic
// computed from them. A bill is kept as the BillWrapper JSON the app sent ({bill, address, time}),
// so it comes back with all the fields the app's beans carry.
package backend

import com.google.gson.JsonObject
import java.time.DayOfWeek
import java.time.LocalDate

data class ItemType(val name: String, val flag: Int, val type: Int, val money: Double, val percent: Double, val rank: Int, val count: Int)
data class MonthBillAccount(val pay_name: String, val account_id: Int, val money: Double, val percent: Double)
data class MonthBillDetail(val expense: Double, val income: Double, val monthBillAccounts: List<MonthBillAccount>, val expenseRank: List<JsonObject>, val itemTypes: List<ItemType>)
data class BillMonth(val expense: Double, val income: Double, val balance: Double, val date: String, val expenses: List<JsonObject>)
data class YearTrend(val money: Double, val month: Int)
data class YearBill(
    val expense: Double, val income: Double, val expenseNotMark: Double, val incomeNotMark: Double,
    val expenseCount: Int, val incomeCount: Int, val incomeTrend: List<YearTrend>, val expenseTrend: List<YearTrend>,
    val expenseItems: List<ItemType>, val incomeItems: List<ItemType>
)
data class MonthTrend(val year: Int, val month: Int, val type: Int, val money: Double)
data class MonthTrendInfo(val expenses: List<MonthTrend>, val incomes: List<MonthTrend>)
data class MonthList(val year: Int, val month: Int, val money: Double)
data class MonthSearch(val year: Int, val month: Int, val day: Int, val expense: Double, val income: Double)
data class MonthAccount(val type: Int, val money: String, val count: Double, val year: Int, val month: Int, val day: Int)

class BillRec(val id: Int, val uid: Int, var w: JsonObject) {
    val bill get() = w.obj("bill")
    val time get() = w.obj("time")
    val address get() = w.obj("address")
    /** 0 expense, 1 income (the app's BillType ordinals). */
    val type get() = bill.int("type")
    val money get() = bill.dbl("money")
    val flag get() = bill.int("flag")
    /** isMark 1 keeps a bill out of every total. */
    val counted get() = bill.int("isMark") == 0
    val year get() = time.int("year")
    val month get() = time.int("month")
    val day get() = time.int("day")
    val date: LocalDate? get() = runCatching { LocalDate.of(year, month, day) }.getOrNull()
    val key get() = ((year * 100L + month) * 100 + day) * 10000 + time.int("hour") * 100 + time.int("minute")

    fun matches(key: String) = listOf(bill.str("name"), bill.str("note"), bill.str("tag"), bill.str("pay_name"), address.str("name"))
        .any { it.contains(key, ignoreCase = true) }
}

/** Bills of all users; [account] finds a user's account so a bill can move its balance. */
class BillBook(private val nextId: () -> Int, private val account: (uid: Int, id: Int) -> Account?) {
    val all = LinkedHashMap<Int, BillRec>()
    val newestFirst = compareByDescending<BillRec> { it.key }.thenByDescending { it.id }

    fun of(uid: Int) = all.values.filter { it.uid == uid }.sortedWith(newestFirst)
    /** Month 0 means the whole year. */
    fun inMonth(uid: Int, year: Int, month: Int) = of(uid).filter { it.year == year && (month == 0 || it.month == month) }

    fun save(uid: Int, w: JsonObject): BillRec = BillRec(nextId(), uid, w).also { put(it) }

    fun update(uid: Int, w: JsonObject): BillRec {
        val old = mine(uid, w.obj("bill").int("id"))
        val r = BillRec(old.id, uid, w).also { check(it) }
        move(old, -1)
        return r.also { put(it) }
    }

    fun delete(uid: Int, billId: Int) {
        move(mine(uid, billId), -1)
        all.remove(billId)
    }

    private fun mine(uid: Int, id: Int) = all[id]?.takeIf { it.uid == uid } ?: throw ApiError(400, "账单不存在")

    private fun check(r: BillRec) {
        if (r.money <= 0 || r.date == null || r.type !in 0..1) throw ApiError(400, "账单金额或时间有误")
    }

    private fun put(r: BillRec) {
        check(r)
        r.bill.addProperty("id", r.id)
        r.bill.addProperty("user_id", r.uid)
        r.time.addProperty("id", r.id)
        r.address.addProperty("id", r.id)
        all[r.id] = r
        move(r, 1)
    }

    /** A counted bill, or one marked to still reach its account (isToAccount 0), moves the account:
     *  spending lowers its balance (for a credit account, what is left of the limit), income raises it. */
    private fun move(r: BillRec, sign: Int) {
        if (!r.counted && r.bill.int("isToAccount") != 0) return
        val a = account(r.uid, r.bill.int("account_id")) ?: return
        a.money = round2(a.money + sign * r.money * (if (r.type == 1) 1 else -1))
    }

    fun sum(list: List<BillRec>, type: Int) = round2(list.filter { it.counted && it.type == type }.sumOf { it.money })

    fun sorted(list: List<BillRec>, order: Int) =
        if (order == 1) list.sortedWith(compareByDescending<BillRec> { it.money }.then(newestFirst)) else list

    fun month(list: List<BillRec>, year: Int, month: Int, expenses: List<BillRec>): BillMonth {
        val e = sum(list, 0)
        val i = sum(list, 1)
        return BillMonth(e, i, round2(i - e), "%d-%02d".format(year, month), expenses.map { it.w })
    }

    fun monthList(uid: Int, year: Int) = of(uid).filter { it.year == year }.groupBy { it.month }
        .map { (m, list) -> month(list, year, m, emptyList()) }

    fun itemTypes(list: List<BillRec>, type: Int, total: Double) =
        list.filter { it.counted && it.type == type }.groupBy { it.flag }
            .map { (flag, l) -> Triple(flag, l, round2(l.sumOf { it.money })) }
            .sortedByDescending { it.third }
            .mapIndexed { i, (flag, l, money) ->
                ItemType(l.first().bill.str("name"), flag, type, money, if (total > 0) round2(money * 100 / total) else 0.0, i + 1, l.size)
            }

    fun detail(uid: Int, year: Int, month: Int, type: Int): MonthBillDetail {
        val list = inMonth(uid, year, month)
        val e = sum(list, 0)
        val i = sum(list, 1)
        val total = if (type == 0) e else i
        val ofType = list.filter { it.counted && it.type == type }
        val accounts = ofType.groupBy { it.bill.int("account_id") to it.bill.str("pay_name") }
            .map { (k, l) -> round2(l.sumOf { it.money }).let { MonthBillAccount(k.second, k.first, it, if (total > 0) round2(it * 100 / total) else 0.0) } }
            .sortedByDescending { it.money }
        val rank = ofType.sortedWith(compareByDescending<BillRec> { it.money }.then(newestFirst)).take(10).map { it.w }
        return MonthBillDetail(e, i, accounts, rank, itemTypes(list, type, total))
    }

    fun year(uid: Int, year: Int): YearBill {
        val list = inMonth(uid, year, 0)
        val e = sum(list, 0)
        val i = sum(list, 1)
        fun notMarked(type: Int) = round2(list.filter { !it.counted && it.type == type }.sumOf { it.money })
        fun trend(type: Int) = (1..12).map { m -> YearTrend(sum(list.filter { it.month == m }, type), m) }
        return YearBill(
            e, i, notMarked(0), notMarked(1), list.count { it.counted && it.type == 0 }, list.count { it.counted && it.type == 1 },
            trend(1), trend(0), itemTypes(list, 0, e), itemTypes(list, 1, i)
        )
    }

    /** The last twelve months, the months that hold bills only. */
    fun trend(uid: Int): MonthTrendInfo {
        val first = LocalDate.now().withDayOfMonth(1).minusMonths(11)
        val months = of(uid).filter { it.date?.let { d -> !d.isBefore(first) } == true }.groupBy { it.year to it.month }
        fun series(type: Int) = months.map { (k, l) -> MonthTrend(k.first, k.second, type, sum(l, type)) }.filter { it.money > 0 }
        return MonthTrendInfo(series(0), series(1))
    }

    fun monthTotals(uid: Int, type: Int) = of(uid).filter { it.counted && it.type == type }.groupBy { it.year to it.month }
        .map { (k, l) -> MonthList(k.first, k.second, sum(l, type)) }

    fun days(uid: Int, year: Int, month: Int) = inMonth(uid, year, month).groupBy { it.day }
        .map { (d, l) -> MonthSearch(year, month, d, sum(l, 0), sum(l, 1)) }

    /** Per-day totals of one type over dayCount days ending at the given day, days with bills only. */
    fun recent(uid: Int, end: LocalDate, type: Int, dayCount: Int): List<MonthAccount> {
        val start = end.minusDays((maxOf(dayCount, 1) - 1).toLong())
        return of(uid).filter { it.counted && it.type == type && it.date?.let { d -> !d.isBefore(start) && !d.isAfter(end) } == true }
            .groupBy { it.date!! }
            .map { (d, l) -> round2(l.sumOf { it.money }).let { MonthAccount(type, "%.2f".format(it), it, d.year, d.monthValue, d.dayOfMonth) } }
    }

    fun inRange(uid: Int, begin: LocalDate, end: LocalDate, asc: Boolean): List<BillRec> {
        val list = of(uid).filter { it.date?.let { d -> !d.isBefore(begin) && !d.isAfter(end) } == true }
        return if (asc) list.reversed() else list
    }

    /** Days that hold a bill, optionally only those a test accepts. */
    fun dayCount(uid: Int, accept: (LocalDate) -> Boolean = { true }) =
        of(uid).mapNotNull { it.date }.filter(accept).distinct().size

    fun weekStart(): LocalDate = LocalDate.now().with(DayOfWeek.MONDAY)
}
