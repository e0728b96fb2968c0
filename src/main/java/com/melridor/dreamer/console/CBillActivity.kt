/*
 * Shows the bills for a single day, starting with today, and lets the user pick another day by
 * tapping the title. initIntentData sets the time field and creates the adapter. initView and
 * initData both read them, so that method has to run first. Picking a date reformats it, reloads
 * the bills through ConsoleModel.getBill and updates the title. The load callback either fills the
 * list and shows the count, or shows the error text as a toast.
 */
package com.melridor.dreamer.console

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.BillAdapter
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.model.ConsoleModel
import com.melridor.dreamer.util.showToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CBillActivity : BaseActivity() {

    private val calendar = Calendar.getInstance()
    /**
     * These lazy values read the shared calendar on first use, so they all come from the moment
     * the activity was created.
     */
    private val year by lazy { calendar.get(Calendar.YEAR) }
    /**
     * Calendar.MONTH counts from zero, so January gives 0 and the +1 turns it into 1.
     */
    private val month by lazy { calendar.get(Calendar.MONTH) + 1 }
    private val day by lazy { calendar.get(Calendar.DAY_OF_MONTH) }
    private val model by lazy { ViewModelProvider(this)[ConsoleModel::class.java] }
    /**
     * Must be set in initIntentData before initView reads it, or access throws.
     */
    private lateinit var time: String
    private lateinit var adapter: BillAdapter

    override fun getLayoutId(): Int = R.layout.activity_bill

    override fun initView() {
        super.setBackButtonListeners()
        findViewById<TextView>(R.id.tvTitle).text = time
        // This starts empty and is filled with the item count after a successful load.
        findViewById<TextView>(R.id.tvAdd).text = ""
        findViewById<TextView>(R.id.tvAdd).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).setOnClickListener { showDatePicker(time) }
    }

    private fun showDatePicker(time: String) {
        val builder = TimePickerBuilder(this,
            OnTimeSelectListener { date, v ->
                date?.let {
                    // The chosen date replaces the field first, because initData reads it to build
                    // the request.
                    this.time = formatDate(date)
                    initData()
                    findViewById<TextView>(R.id.tvTitle).text = this.time
                }
            })
        // Show the date currently scrolled to
        builder.setTimeSelectChangeListener { date -> builder.setTitleText(formatDate(date)) }
        builder.setSubmitColor(resources.getColor(R.color.purple_200))
        builder.setCancelColor(resources.getColor(R.color.purple_200))
        builder.setTitleColor(resources.getColor(R.color.purple_200))
        builder.setTitleBgColor(resources.getColor(R.color.gray))
        builder.setTitleText(time)
        // No start bound is given, and the end is the current moment, so the picker cannot move to
        // later dates.
        builder.setRangDate(null, Calendar.getInstance())
        // Only the year, month and day columns are shown; the hour, minute and second columns are
        // hidden.
        builder.setType(booleanArrayOf(true, true, true, false, false, false))
        builder.build().show()
    }

    /**
     * Zero-pads the month and day, and uses a new formatter on every call.
     */
    private fun formatDate(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd")
            .format(date)

    override fun initData() {
        // On success, data is treated as List<BillWrapper>; on failure, as a message String. Any
        // other type makes the cast throw.
        model.getBill(time) { success, data ->
            when (success) {
                true -> (data as List<BillWrapper>).let {
                    // Replaces the whole list rather than appending, so each date shows only its
                    // own bills.
                    adapter.setNewData(it)
                    findViewById<TextView>(R.id.tvAdd).text = "数量：${adapter.data.size}"
                }

                false -> showToast(data as String)
            }
        }
    }

    override fun initListener() {}

    override fun initIntentData() {
        // No zero padding here: month 3 and day 5 give "3" and "5", while formatDate gives "03"
        // and "05".
        time = "$year-$month-$day"
        val list = mutableListOf<BillWrapper>()
        adapter = BillAdapter(R.layout.item_bill, list)
        findViewById<RecyclerView>(R.id.rvBill).let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(this)
        }
    }

    override fun releaseResources() {}
}
