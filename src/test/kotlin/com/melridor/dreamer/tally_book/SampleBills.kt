package com.melridor.dreamer.tally_book

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.bean.Address
import com.melridor.dreamer.bean.BTime
import com.melridor.dreamer.bean.Bill
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.util.RetrofitClient
import com.necer.calendar.BaseCalendar
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/**
 * A signed-in user's bills over two months, saved as BillSaver sends a new bill: on the 1st of this month
 * 午饭 30 (12:00), 工资 1000 (09:00), 交通 12.50 (08:00), 豆浆 20 (07:00); last month 晚饭 50 on the 10th, 工资 900 on the 20th.
 */
class SampleBills(phone: String) {
    /**
     * All "this month" bills fall on the 1st. Last month's dates count from that 1st, so the 10th
     * and 20th always exist (in March: Feb 10 and Feb 20).
     */
    val first: LocalDate = LocalDate.now().withDayOfMonth(1)
    val lastMonth10: LocalDate = first.minusMonths(1).plusDays(9)
    val lastMonth20: LocalDate = first.minusMonths(1).plusDays(19)

    init {
        TestBackend.signIn(phone)
        save(0, "餐饮", 1, 30.0, "午饭 牛肉面", first, 12)
        save(1, "工资", 101, 1000.0, "月薪", first, 9)
        save(0, "交通", 2, 12.5, "地铁", first, 8)
        save(0, "餐饮", 1, 20.0, "豆浆油条", first, 7)
        save(0, "餐饮", 1, 50.0, "晚饭 火锅", lastMonth10, 19)
        save(1, "工资", 101, 900.0, "", lastMonth20, 9)
    }
}

/** Saves a bill of the signed-in user as BillSaver sends a new one. */
fun save(type: Int, name: String, flag: Int, money: Double, note: String, day: LocalDate, hour: Int) = runBlocking {
    // Weekday as 1 = Sunday to 7 = Saturday. dayOfWeek.value runs from Monday = 1 to Sunday = 7,
    // so % 7 + 1 gives Monday → 2 and Sunday → 1.
    val time = BTime(0, "%02d:00".format(hour), day.dayOfMonth, day.monthValue, day.year, (day.dayOfWeek.value % 7 + 1).toString(), hour, 0)
    val bill = Bill(type = type, name = name, pay_name = "现金", flag = flag, money = money, note = note)
    // check throws unless the server answers code 200, so a refused bill stops the test during
    // set-up.
    check(RetrofitClient.apiService.saveBill(BillWrapper(bill, Address(), time)).code == 200)
}

/** Opens a screen as the app's host would and lets its first requests answer. */
fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), screen)): T =
    Robolectric.buildActivity(screen, intent).setup().get().also { TestBackend.settle() }

/** The screen [from] opened last, once its requests have answered. */
fun follow(from: Activity): Activity = TestBackend.followStart(from)!!.also { TestBackend.settle() }

/** Taps a day on a calendar (the screen's own or CalendarDialog's). */
fun pick(calendar: BaseCalendar, day: LocalDate) = calendar.jumpDate(day.toString())

/**
 * findViewById gives null for an id that is not in the view, and .text then throws, so the id must
 * be on screen.
 */
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
