/*
 * Shows a month calendar limited to dates from a fixed start date up to today and keeps the last
 * date it reports. On confirm it passes that date's year, month and day to callback and closes.
 * The title tracks the reported year and month.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import app.dialog.SizedDialog
import com.necer.calendar.EmuiCalendar
import com.necer.enumeration.CheckModel
import com.melridor.dreamer.R
import com.melridor.dreamer.utils.formatDate
import java.util.Date
import org.joda.time.LocalDate

class CalendarDialog(context: Activity, val callback: ((year: Int, month: Int, day: Int) -> Unit)?) : SizedDialog(context, Gravity.BOTTOM, 2131886314, 1.0, 0) {

    private val context = context
    /**
     * Null until the calendar reports a change. Confirming while it is null closes the dialog
     * without calling back.
     */
    var selectedDate: LocalDate? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493009)

        findViewById<EmuiCalendar>(R.id.monthCalendar).setOnCalendarChangedListener { baseCalendar, year, month, localDate, _ ->
            findViewById<TextView>(R.id.tvTitle).text = "$year" + "年" + month + "月"
            selectedDate = localDate
        }
        findViewById<EmuiCalendar>(R.id.monthCalendar).setCheckMode(CheckModel.SINGLE_DEFAULT_UNCHECKED)
        findViewById<EmuiCalendar>(R.id.monthCalendar).setDateInterval("1996-07-28", formatDate(Date()))
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if (selectedDate != null && callback!=null) {
                // Joda's monthOfYear is 1-based, so callers receive 1 to 12.
                callback.invoke(selectedDate!!.year, selectedDate!!.monthOfYear, selectedDate!!.dayOfMonth)
            }
            dismiss()
        }



        setCancelable(true)
    }
}
