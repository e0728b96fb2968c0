/*
 * Builds its whole view tree in code: a header row with previous and next year arrows around the
 * year label, then three rows of four month cells. The state is the shown year, which the arrows
 * move, and the picked year and month. refresh repaints the label, the next arrow and every cell
 * from that state, and it runs after each change.
 */
package com.melridor.dreamer.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar

/**
 * Picks a month: a year row with arrows above a 3 x 4 grid of the months of the shown year. It
 * starts on the current month. Months after the current one cannot be picked.
 *
 * Callback:
 * a(year, month, day) - a month was picked (month 1-12, day is its first day, 1);
 * b(year, month)      - the arrows changed the shown year (month is the picked month);
 * c()                 - a month after the current one was tapped; nothing is picked.
 */
class MonthPicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface onCallback {
        fun a(year: Int, month: Int, day: Int)
        fun b(year: Int, month: Int)
        fun c()
    }

    /**
     * Null by default, so picks and year changes happen silently until setCallback is called.
     */
    private var callback: onCallback? = null
    private var animated = true

    /**
     * Read once at construction, so a picker kept open across a month boundary still uses the old
     * month as its limit.
     */
    private val today = Calendar.getInstance()
    private val currentYear = today.get(Calendar.YEAR)
    /**
     * Calendar months are 0-based, so adding 1 gives 1-12 to match the cell numbers.
     */
    private val currentMonth = today.get(Calendar.MONTH) + 1

    /**
     * The picked month can lie in a different year from shownYear; a cell is highlighted only when
     * both the year and the month agree.
     */
    private var selectedYear = currentYear
    private var selectedMonth = currentMonth
    private var shownYear = currentYear

    private val tvYear: TextView
    private val tvPrev: TextView
    private val tvNext: TextView
    private val monthViews = ArrayList<TextView>()

    constructor(context: Context) : this(context, null)

    init {
        orientation = VERTICAL
        val pad = dp(8f)
        setPadding(pad, pad, pad, pad)

        val header = LinearLayout(context)
        header.orientation = HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        tvPrev = cell("‹", 20f)
        tvYear = cell("", 16f)
        tvNext = cell("›", 20f)
        header.addView(tvPrev, LayoutParams(dp(48f), LayoutParams.WRAP_CONTENT))
        header.addView(tvYear, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        header.addView(tvNext, LayoutParams(dp(48f), LayoutParams.WRAP_CONTENT))
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        for (row in 0 until 3) {
            val line = LinearLayout(context)
            line.orientation = HORIZONTAL
            for (col in 0 until 4) {
                // Row and column map to months 1-12; for example, row 2, column 1 gives 2*4+1+1 =
                // 10.
                val month = row * 4 + col + 1
                val tv = cell("${month}月", 14f)
                // month is a fresh val on each iteration, so every listener keeps its own month.
                tv.setOnClickListener { pick(month) }
                monthViews.add(tv)
                line.addView(tv, LayoutParams(0, dp(36f), 1f))
            }
            addView(line, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        tvPrev.setOnClickListener { showYear(shownYear - 1) }
        tvNext.setOnClickListener { showYear(shownYear + 1) }
        // Paints the initial state; tvNext starts disabled because shownYear equals currentYear.
        refresh()
    }

    fun setCallback(callback: onCallback?) {
        this.callback = callback
    }

    /** With false the picked month is marked at once, without the short scale animation. */
    fun setAnimated(animated: Boolean) {
        this.animated = animated
    }

    private fun showYear(year: Int) {
        // No year after the current one can be shown; there is no lower bound, so the back arrow
        // keeps going.
        if (year > currentYear) return
        shownYear = year
        refresh()
        // b reports selectedMonth, which may belong to a different year than the one now shown.
        callback?.b(shownYear, selectedMonth)
    }

    private fun pick(month: Int) {
        // Only the current year has future months; in a past year every month can be picked.
        if (shownYear == currentYear && month > currentMonth) {
            callback?.c()
            return
        }
        selectedYear = shownYear
        selectedMonth = month
        refresh()
        // Cells were added in month order, so index month - 1 finds the tapped cell.
        val tv = monthViews[month - 1]
        // As tap feedback, the cell shrinks to 0.8 and grows back to full size over 150 ms.
        if (animated) {
            tv.scaleX = 0.8f
            tv.scaleY = 0.8f
            tv.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
        }
        // Day is always 1, the first of the picked month.
        callback?.a(selectedYear, selectedMonth, 1)
    }

    private fun refresh() {
        tvYear.text = "${shownYear}年"
        // The next arrow is disabled and greyed while the current year is shown.
        tvNext.isEnabled = shownYear < currentYear
        tvNext.setTextColor(if (shownYear < currentYear) Color.parseColor("#333333") else Color.parseColor("#CCCCCC"))
        monthViews.forEachIndexed { index, tv ->
            val month = index + 1
            val future = shownYear == currentYear && month > currentMonth
            // The picked cell gets white text on blue; other cells are grey if they lie in the
            // future, otherwise dark.
            if (shownYear == selectedYear && month == selectedMonth) {
                tv.setTextColor(Color.WHITE)
                tv.setBackgroundColor(Color.parseColor("#3F7EFF"))
            } else {
                tv.setTextColor(Color.parseColor(if (future) "#CCCCCC" else "#333333"))
                tv.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    private fun cell(text: String, sp: Float): TextView {
        val tv = TextView(context)
        tv.text = text
        tv.gravity = Gravity.CENTER
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        tv.setTextColor(Color.parseColor("#333333"))
        return tv
    }

    /**
     * Converts dp to whole pixels by truncating; for example, 8 dp at density 2.0 gives 16.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
