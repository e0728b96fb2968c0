/*
 * Binds DailyBillAdapter and BillTypeDialog inside a bare FragmentActivity under Robolectric and
 * reads back what their views show. Bills are built with the bill helper and grouped by day
 * through HomeModel.groupByDay. The day groups feed the adapter, and each of its rows holds a
 * nested RecyclerView of that day's bills. The dialog test shows the dialog, checks which grid
 * cell is marked as current, and taps a cell to get that type back through the callback.
 */
package com.melridor.dreamer.adapter

import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.bean.Address
import com.melridor.dreamer.bean.BTime
import com.melridor.dreamer.bean.Bill
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.dialog.BillTypeDialog
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.tally_book.main.HomeModel
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.utils.getStatusColorRes
import com.melridor.dreamer.utils.getStatusStringRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The app's adapters binding their items, and a dialog handing back the item chosen. */
@RunWith(RobolectricTestRunner::class)
class AdapterAndDialogTest {

    /**
     * One activity is built and set up per test instance. It serves as the context and as the
     * screen the list is placed on.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun bill(name: String, type: BillType, money: Double, time: BTime) =
        BillWrapper(Bill(type = type.ordinal, name = name, money = money, pay_name = "现金"), Address(), time)

    @Test
    fun dailyBillsAreGroupedByDayWithTheirTotals() {
        val now = Calendar.getInstance()
        // Today's date comes from Calendar. MONTH is zero-based, so one is added to get the
        // calendar month.
        val today = BTime(time = "12:00", day = now[Calendar.DAY_OF_MONTH], month = now[Calendar.MONTH] + 1, year = now[Calendar.YEAR], week = "2")
        val earlier = BTime(time = "08:00", day = 5, month = 3, year = 2020, week = "5")
        // Two bills dated today and one on an earlier day give two day groups, so the adapter
        // reports two rows.
        val days = HomeModel(BaseApplication.instance).groupByDay(listOf(
            bill("Lunch", BillType.EXPENSE, 30.0, today), bill("Salary", BillType.INCOME, 100.0, today),
            bill("Bus", BillType.EXPENSE, 2.5, earlier)))

        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(list)
        list.adapter = DailyBillAdapter(host, R.layout.item_daily_bill, days)
        // The list has to be laid out before findViewHolderForAdapterPosition returns any holders.
        TestBackend.settle(300)

        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        assertEquals(2, list.adapter!!.itemCount)
        // Today's row is labelled with the today text. With 30 spent and 100 earned, the balance
        // is 100 − 30 = 70.00.
        assertEquals(listOf("今日", "30.00", "100.00", "70.00"), listOf(R.id.tvDay, R.id.tvDayOut, R.id.tvDayIncome, R.id.tvDayBalance).map { row(0).text(it) })
        val inner = row(0).findViewById<RecyclerView>(R.id.itemRv)
        assertEquals(listOf("Lunch", "Salary"), (0 until 2).map { inner.findViewHolderForAdapterPosition(it)!!.itemView.text(R.id.tvItemTitle) })
        // The older day shows its two-digit day, its weekday with month.year, and a balance of
        // −2.50 from its one 2.5 expense.
        assertEquals(listOf("05", "周四 03.2020", "-2.50"), listOf(R.id.tvDay, R.id.tvWeek, R.id.tvDayBalance).map { row(1).text(it) })
        // A day with no income hides its income label.
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.tvListIncome).visibility)
    }

    @Test
    fun billTypeDialogMarksTheCurrentTypeAndReturnsTheOneTapped() {
        val types = mutableListOf(ItemTypeEntity(1, "餐饮", 0, 0), ItemTypeEntity(2, "交通", 0, 0), ItemTypeEntity(3, "购物", 0, 0))
        var chosen: ItemTypeEntity? = null
        // The 2 is passed as the current type. The lambda keeps whichever type is tapped.
        val dialog = BillTypeDialog(host, 2, types) { chosen = it }
        dialog.show()
        val grid = dialog.findViewById<GridView>(R.id.glBillType)
        TestBackend.settle(300)

        fun image(position: Int) = shadowOf(grid.getChildAt(position).findViewById<ImageView>(R.id.ivBg).drawable).createdFromResId
        assertEquals(getStatusColorRes(1), image(0))
        assertEquals(getStatusStringRes(2), image(1))

        // Tapping position 2 hands back the third type and closes the dialog.
        grid.performItemClick(grid.getChildAt(2), 2, 2)
        assertEquals("购物", chosen!!.name)
        assertFalse(dialog.isShowing)
    }
}
