/*
 * Shows a month calendar pinned to a fixed one-month range. On confirm it passes the last reported
 * date's year, 1-based month and day to callback, and it closes whether or not a date was
 * reported. Unlike CalendarDialog, it sets no title or check mode.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.necer.calendar.MonthCalendar
import app.dialog.SizedDialog
import com.melridor.dreamer.R
import org.joda.time.LocalDate

class DatePickerDialog(context: Activity, val callback: ((year: Int, month: Int, day: Int) -> Unit)?) : SizedDialog(context, Gravity.BOTTOM, 2131886314, 1.0, 0) {

    private val context = context
    var selectedDate: LocalDate? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493003)

        // The initial date is the first day of the allowed range, so the view opens inside it.
        findViewById<MonthCalendar>(R.id.monthCalendar).setInitializeDate("2020-03-01")
        findViewById<MonthCalendar>(R.id.monthCalendar).setDateInterval("2020-03-01", "2020-03-31")
        findViewById<MonthCalendar>(R.id.monthCalendar).setOnCalendarChangedListener { baseCalendar, year, month, localDate, _ ->
            selectedDate = localDate
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if (selectedDate != null) {
                callback?.invoke(selectedDate!!.year, selectedDate!!.monthOfYear, selectedDate!!.dayOfMonth)
            }
            dismiss()
        }



        setCancelable(true)
    }
}
