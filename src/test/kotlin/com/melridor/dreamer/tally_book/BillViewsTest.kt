/*
 * Robolectric tests that set up a phone user's bills through SampleBills or save, open an activity
 * with open, step to each screen it launches with follow, and compare shown text, adapter data and
 * chart entries against totals worked out from those bills. Each test uses a different phone
 * number. Steps that reach the backend are followed by TestBackend.settle() before anything is
 * read. The field main is set by openHome or directly, and home() and firstDay() read from it, so
 * either must run first.
 */
package com.melridor.dreamer.tally_book

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.charts.Chart
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.activity.CalendarBillActivity
import com.melridor.dreamer.activity.MainActivity
import com.melridor.dreamer.activity.MonthBillListActivity
import com.melridor.dreamer.activity.YearBillActivity
import com.melridor.dreamer.adapter.DailyBillAdapter
import com.melridor.dreamer.adapter.DailyBillItemAdapter
import com.melridor.dreamer.adapter.MonthItemTypeAdapter
import com.melridor.dreamer.adapter.MonthListAdapter
import com.melridor.dreamer.adapter.YearItemTypeAdapter
import com.melridor.dreamer.fragment.HomeFragment
import com.melridor.dreamer.fragment.MoreFragment
import com.melridor.dreamer.tally_book.main.BillDetailActivity
import com.melridor.dreamer.tally_book.month.MonthStatisticsActivity
import com.necer.painter.InnerPainter
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate as Day

/** Home, bill detail and the month, year and calendar views, each reading the totals of the bills saved. */
@RunWith(RobolectricTestRunner::class)
class BillViewsTest {
    /**
     * Set by openHome or by a test before home() or firstDay() is called; reading it earlier
     * throws.
     */
    private lateinit var main: MainActivity

    /**
     * Looked up again on each call so it sees the current fragment; first throws if no
     * HomeFragment is attached, and requireView throws if its view isn't created yet.
     */
    private fun home(): View = main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()

    /**
     * SampleBills is constructed before MainActivity opens, and the returned bills give the tests
     * the days they were put on.
     */
    private fun openHome(phone: String) = SampleBills(phone).also { main = open(MainActivity::class.java) }

    /** The RecyclerView of the bills of the first day on Home. */
    private fun firstDay() = home().findViewById<RecyclerView>(R.id.rvDailyBill).getChildAt(0).findViewById<RecyclerView>(R.id.itemRv)

    @Test
    fun homeShowsThisMonthsTotalsAndBillsByDayAndOpensItsExpenses() {
        // This month's sample bills are expenses of 30, 12.5 and 20 plus one income of 1000, so
        // expense is 62.50 and balance is 1000 - 62.50 = 937.50.
        val bills = openHome("13900000801")
        assertEquals("￥62.50", home().text(R.id.tvExpense))
        assertEquals("￥1,000.00", home().text(R.id.tvMonthIncome))
        assertEquals("￥937.50", home().text(R.id.tvBalanceCount))
        val days = (home().findViewById<RecyclerView>(R.id.rvDailyBill).adapter as DailyBillAdapter).data
        // A single day holds all four bills, in this order.
        assertEquals(listOf(listOf(30.0, 1000.0, 12.5, 20.0)), days.map { day -> day.list.map { it.bill.money } })
        val row = home().findViewById<RecyclerView>(R.id.rvDailyBill).getChildAt(0)
        // dayOfWeek.value runs 1 for Monday to 7 for Sunday, so subtracting 1 indexes the list.
        val weekday = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")[bills.first.dayOfWeek.value - 1]
        // The month is padded to two digits, so month 3 gives "03".
        val dayTitle = "$weekday %02d.%d".format(bills.first.monthValue, bills.first.year)
        assertEquals(dayTitle, row.text(R.id.tvWeek))
        assertEquals("62.50", row.text(R.id.tvDayOut))
        // A small scroll makes the header above the list take the first visible day's date and
        // title.
        home().findViewById<RecyclerView>(R.id.rvDailyBill).smoothScrollBy(0, 10)
        assertEquals("01", home().text(R.id.tvListDate))
        assertEquals(dayTitle, home().text(R.id.tvListMonth))

        home().findViewById<View>(R.id.tvExpense).performClick()
        val list = follow(main)
        assertEquals("本月支出明细", list.text(R.id.tvTitle))
        assertEquals(listOf(30.0, 12.5, 20.0), (list.findViewById<RecyclerView>(R.id.recyclerView).adapter as MonthListAdapter).data.map { it.bill.money })
    }

    @Test
    fun swipingABillAwayOnHomeDeletesItOnceConfirmed() {
        openHome("13900000802")
        // The first day's item list, where child 2 is the 12.5 bill named 交通.
        val inner = firstDay()
        (inner.adapter as DailyBillItemAdapter).onItemSwiped(inner.getChildViewHolder(inner.getChildAt(2)))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deleting the 12.5 bill leaves expense 62.50 - 12.50 = 50.00 and balance 1000 - 50 =
        // 950.00.
        TestBackend.settle()

        assertEquals("￥50.00", home().text(R.id.tvExpense))
        assertEquals("￥950.00", home().text(R.id.tvBalanceCount))
        // The !! makes the test fail at once if no user has this phone number.
        val names = TestBackend.server.bills(TestBackend.server.userId("13900000802")!!).map { it.getAsJsonObject("bill").get("name").asString }
        assertFalse("交通" in names)
    }

    @Test
    fun aBillEditedInItsDetailIsSavedAndHomeFollows() {
        openHome("13900000803")
        // Child 0 is the 30 bill, opened in its detail screen.
        firstDay().getChildAt(0).performClick()
        val detail = follow(main) as BillDetailActivity
        detail.findViewById<View>(R.id.ivEdit).performClick()
        detail.findViewById<EditText>(R.id.etMoney).setText("35.5")
        detail.findViewById<EditText>(R.id.etNote).setText("午饭 拉面")
        detail.findViewById<View>(R.id.btnConfirm).performClick()
        // Changing 30 to 35.5 moves expense from 62.50 to 62.50 - 30 + 35.5 = 68.00.
        TestBackend.settle()

        // A disabled money field shows the detail has left edit mode after confirming.
        assertFalse(detail.findViewById<EditText>(R.id.etMoney).isEnabled)
        val saved = TestBackend.server.bills(TestBackend.server.userId("13900000803")!!).map { it.getAsJsonObject("bill") }
        assertTrue(saved.any { it.get("money").asDouble == 35.5 && it.get("note").asString == "午饭 拉面" })
        assertEquals("￥68.00", home().text(R.id.tvExpense))
    }

    @Test
    fun theMonthsOfTheYearLeadToAMonthsStatisticsByType() {
        val bills = SampleBills("13900000804")
        // The last-month bills add 50 expense and 900 income only when last month is in the same
        // year, as it isn't in January.
        val both = bills.lastMonth10.year == bills.first.year
        val months = open(MonthBillListActivity::class.java)
        assertEquals("支出：" + if (both) "112.50" else "62.50", months.text(R.id.tvExpense))
        assertEquals("收入：" + if (both) "1,900.00" else "1,000.00", months.text(R.id.tvIncome))

        // Row 0 opens the month statistics screen checked below.
        months.findViewById<RecyclerView>(R.id.rvMonthBilList).getChildAt(0).performClick()
        val stats = follow(months)
        val types = { (stats.findViewById<RecyclerView>(R.id.rvItemType).adapter as MonthItemTypeAdapter).data }
        // 餐饮 is 30 + 20 = 50 and 交通 is 12.5, together 62.5.
        assertEquals(listOf("餐饮" to 50.0, "交通" to 12.5), types().map { it.name to it.money })
        // Shares of 62.5: 50 / 62.5 = 80% and 12.5 / 62.5 = 20%.
        assertEquals(listOf(80.0, 20.0), types().map { it.percent })

        // Opening 餐饮 lists its two bills, 30 and 20.
        stats.findViewById<RecyclerView>(R.id.rvItemType).getChildAt(0).performClick()
        val ofType = follow(stats)
        assertEquals(listOf(30.0, 20.0), (ofType.findViewById<RecyclerView>(R.id.recyclerView).adapter as MonthListAdapter).data.map { it.bill.money })

        // llType switches the list to income types, which reloads from the backend.
        stats.findViewById<View>(R.id.llType).performClick()
        TestBackend.settle()
        // Reads the same adapter again through types() after the reload.
        assertEquals(listOf("工资" to 1000.0), types().map { it.name to it.money })
        // all of the month's income types, and from there the bills of one
        stats.findViewById<View>(R.id.tvMonthItemType).performClick()
        val incomeTypes = follow(stats)
        incomeTypes.findViewById<RecyclerView>(R.id.rvMonthAccount).getChildAt(0).performClick()
        // The first income type lists the one 1000 bill.
        assertEquals(listOf(1000.0), (follow(incomeTypes).findViewById<RecyclerView>(R.id.recyclerView).adapter as MonthListAdapter).data.map { it.bill.money })
    }

    @Test
    fun theYearSumsItsBills() {
        val bills = SampleBills("13900000805")
        val both = bills.lastMonth10.year == bills.first.year
        val year = open(YearBillActivity::class.java)
        assertEquals("￥" + if (both) "112.50" else "62.50", year.text(R.id.tvExpense))
        assertEquals("￥" + if (both) "1,900.00" else "1,000.00", year.text(R.id.tvIncome))
        // Counts match the totals: three expenses and one income this month, one more of each when
        // last month is included.
        assertEquals(if (both) "共有4笔支出，2笔收入" else "共有3笔支出，1笔收入", year.text(R.id.tvBillCount))
        val expenses = (year.findViewById<RecyclerView>(R.id.rvExpenseItem).adapter as YearItemTypeAdapter).data
        // 餐饮 grows from 50 to 100 when last month's 50 bill is counted.
        assertEquals(listOf("餐饮" to if (both) 100.0 else 50.0, "交通" to 12.5), expenses.map { it.name to it.money })
    }

    @Test
    fun theCalendarMarksDaysWithBillsAndShowsADaysTotals() {
        val bills = SampleBills("13900000806")
        val calendar = open(CalendarBillActivity::class.java)
        val view = calendar.findViewById<com.necer.calendar.BaseCalendar>(R.id.calendarView)
        pick(view, bills.first)
        TestBackend.settle()
        // java.time's ISO date string is passed to Joda's LocalDate, the type the painter takes.
        assertTrue((view.calendarPainter as InnerPainter).hasPoint(LocalDate(bills.first.toString())))
        assertEquals("收入：1000.00", calendar.text(R.id.tvIncome))
        assertEquals("支出：62.50", calendar.text(R.id.tvExpense))
        // The day of all four sample bills.
        assertEquals(4, (calendar.findViewById<RecyclerView>(R.id.rvBill).adapter as MonthListAdapter).data.size)

        pick(view, bills.lastMonth10)
        TestBackend.settle()
        // The last-month day holds only the 50 expense.
        assertEquals("收入：0.00", calendar.text(R.id.tvIncome))
        assertEquals("支出：50.00", calendar.text(R.id.tvExpense))
    }

    @Test
    fun eachTrendSectionsTabsChangeTheChartUnderThem() {
        TestBackend.signIn("13900000807")
        // One 8.0 bill named 交通 and one 300.0 bill named 工资, both dated today.
        save(0, "交通", 2, 8.0, "", Day.now(), 8)
        save(1, "工资", 101, 300.0, "", Day.now(), 9)
        main = open(MainActivity::class.java)
        // Jumps to page 2 of the main pager without animation.
        main.findViewById<ViewPager2>(R.id.vpMain).setCurrentItem(2, false)
        TestBackend.settle()
        // single throws unless exactly one MoreFragment is attached.
        main.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().single().requireView().findViewById<View>(R.id.llTrend).performClick()
        val trend = follow(main)
        /** The chart right under the row that holds the tab. */
        fun chartUnder(tab: Int): Chart<*> {
            // Each tab sits in a row, and the row's parent column holds the chart as the next
            // child after it.
            val row = trend.findViewById<View>(tab).parent as View
            val column = row.parent as ViewGroup
            return column.getChildAt(column.indexOfChild(row) + 1) as Chart<*>
        }
        // Fails if the chart has no data or more than one data set.
        fun Chart<*>.shown() = data!!.dataSets.single().entries.map { it.y.toDouble() }
        val week = chartUnder(R.id.tvIncome)
        val days30 = chartUnder(R.id.tvMonthIncome)
        assertEquals(7, week.shown().size)
        assertEquals(30, days30.shown().size)
        // Before any tab is clicked, the week chart sums only the 8.0 bill.
        assertEquals(8.0, week.shown().sum(), 0.001)
        val monthExpenses = days30.shown()

        trend.findViewById<View>(R.id.tvIncome).performClick()
        TestBackend.settle()
        // After the income tab is clicked, the week chart sums the 300.0 bill.
        assertEquals(300.0, week.shown().sum(), 0.001)
        // The 30-day chart keeps its values because only the week section's tab was clicked.
        assertEquals(monthExpenses, days30.shown())
    }
}
