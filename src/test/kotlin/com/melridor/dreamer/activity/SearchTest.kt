/*
 * Checks SearchActivity's three ways of finding the bills SampleBills saved for a phone. The first
 * is a keyword typed into the search box, the second a day picked from the month strip or the
 * calendar dialog, and the third a range between two dates on the screen the date-search button
 * starts. Views are driven by clicks followed by TestBackend.settle, and results are read straight
 * from the adapters' data. Dialogs are found through ShadowDialog, so chooseInDialog needs the
 * calendar to be the dialog shown last.
 */
package com.melridor.dreamer.activity

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.adapter.MonthListAdapter
import com.melridor.dreamer.adapter.SearchResultAdapter
import com.melridor.dreamer.fragment.DateSearchFragment
import com.melridor.dreamer.tally_book.SampleBills
import com.melridor.dreamer.tally_book.follow
import com.melridor.dreamer.tally_book.open
import com.melridor.dreamer.tally_book.pick
import com.melridor.dreamer.tally_book.text
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Searching the saved bills by keyword, by a date and between two dates. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Types the key, taps the search button and settles, so the results are bound before any
     * assertion.
     */
    private fun SearchActivity.search(key: String) {
        findViewById<EditText>(R.id.etSearch).setText(key)
        findViewById<View>(R.id.tvSearch).performClick()
        TestBackend.settle()
    }

    /** Picks a day in the CalendarDialog the screen opened and confirms it. */
    private fun chooseInDialog(day: LocalDate) {
        // Takes whichever dialog was shown last, which has to be the calendar the screen just
        // opened.
        val dialog = ShadowDialog.getLatestDialog()
        pick(dialog.findViewById(R.id.monthCalendar), day)
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        TestBackend.settle()
    }

    @Test
    fun aKeywordFindsTheBillsWhoseNoteHoldsItAndHighlightsIt() {
        SampleBills("13900000901")
        val search = open(SearchActivity::class.java)
        search.search("饭")
        val results = search.findViewById<RecyclerView>(R.id.rvSearchResult)
        // Only the two notes that contain the keyword come back, in this order.
        assertEquals(listOf("午饭 牛肉面", "晚饭 火锅"), (results.adapter as SearchResultAdapter).data.map { it.bill.note })
        val note = results.getChildAt(0).findViewById<TextView>(R.id.tvNote).text as Spanned
        val span = note.getSpans(0, note.length, ForegroundColorSpan::class.java).single()
        // The keyword sits at index 1 of the first note. The single colour span therefore runs
        // from 1 up to 2, the length of the one-character key.
        assertEquals(1 to 2, note.getSpanStart(span) to note.getSpanEnd(span))

        // Repeating the same key only shows a toast. A key with no match shows another toast, and
        // the two earlier results stay in the adapter.
        search.search("饭")
        assertEquals("重复搜索", ShadowToast.getTextOfLatestToast())
        search.search("房租")
        assertEquals("没有搜索到相关信息", ShadowToast.getTextOfLatestToast())
        assertEquals(2, (results.adapter as SearchResultAdapter).data.size)
    }

    @Test
    fun aDayOfTheMonthAndADateFromTheCalendarShowTheirBills() {
        val bills = SampleBills("13900000902")
        val search = open(SearchActivity::class.java)
        // The first row of the day strip opens DateSearchFragment, found by its canonical class
        // name used as the tag. It shows the 1st of the first bill's month.
        search.findViewById<RecyclerView>(R.id.rvDay).getChildAt(0).performClick()
        TestBackend.settle()
        val day = search.supportFragmentManager.findFragmentByTag(DateSearchFragment::class.java.canonicalName)!!.requireView()
        // Kept as a lambda so each call reads the adapter's current data after the date changes.
        val dayBills = { (day.findViewById<RecyclerView>(R.id.rvDay).adapter as MonthListAdapter).data }
        assertEquals("${bills.first.monthValue}月1日", day.text(R.id.tvDate))
        // The day totals are formatted with two decimals, and four bills fall on that day.
        assertEquals("1000.00" to "62.50", day.text(R.id.tvDateIncome) to day.text(R.id.tvDateExpense))
        assertEquals(4, dayBills().size)

        day.findViewById<View>(R.id.ivDate).performClick()
        // Choosing the 10th of last month from the calendar switches the day view to that date's
        // one bill.
        chooseInDialog(bills.lastMonth10)
        assertEquals("${bills.lastMonth10.monthValue}月10日", day.text(R.id.tvDate))
        assertEquals("0.00" to "50.00", day.text(R.id.tvDateIncome) to day.text(R.id.tvDateExpense))
        assertEquals(listOf("晚饭 火锅"), dayBills().map { it.bill.note })
    }

    @Test
    fun billsBetweenTwoDatesComeNewestOrOldestFirst() {
        val bills = SampleBills("13900000903")
        val search = open(SearchActivity::class.java)
        search.findViewById<View>(R.id.tvDateSearch).performClick()
        val range = follow(search)
        val data = { (range.findViewById<RecyclerView>(R.id.rvData).adapter as MonthListAdapter).data.map { it.bill.money } }

        range.findViewById<View>(R.id.tvBeginDate).performClick()
        chooseInDialog(bills.first)
        range.findViewById<View>(R.id.tvEndDate).performClick()
        chooseInDialog(bills.lastMonth20)
        // Begin set to bills.first with end set to lastMonth20 is refused with this toast, and no
        // range is searched.
        assertEquals("结束日期要大于开始日期", ShadowToast.getTextOfLatestToast())

        range.findViewById<View>(R.id.tvBeginDate).performClick()
        // Moving the begin date to the 10th of last month makes the range valid. Its two bills'
        // amounts come back with 900 first.
        chooseInDialog(bills.lastMonth10)
        assertEquals(listOf(900.0, 50.0), data())
        // The menu icon flips the order, so the same two amounts come back reversed.
        range.findViewById<View>(R.id.ivMenu).performClick()
        TestBackend.settle()
        assertEquals(listOf(50.0, 900.0), data())
    }
}
