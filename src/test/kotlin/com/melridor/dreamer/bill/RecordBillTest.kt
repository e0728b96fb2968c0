/*
 * Records bills end to end. The app starts through SplashActivity to Main, and BillAddActivity is
 * opened either from the bottom bar or from an intent. Each page is filled through its type grid,
 * tag strip, dialogs and on-screen keypad. Saved bills are read back from TestBackend's server as
 * their bill, time and address objects, and Home's text is checked for them. The helpers run in
 * order: startApp sets main, which openBillAdd needs, and fill works on the page of the activity
 * it is given.
 */
package com.melridor.dreamer.bill

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.inputmethodservice.KeyboardView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiCatalog
import com.amap.api.services.core.PoiItem
import com.google.gson.JsonObject
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.activity.BillAddActivity
import com.melridor.dreamer.activity.MainActivity
import com.melridor.dreamer.auth.SplashActivity
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.util.BaseApplication
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Recording a bill: BillAddActivity's pages opened from Main, saved at the stand-in and shown on Home. */
@RunWith(RobolectricTestRunner::class)
class RecordBillTest {
    /**
     * Set by startApp, and read by openBillAdd and the Home checks.
     */
    private lateinit var main: MainActivity

    /** Signs in, lets the splash seed the item types and tags as at every start, and follows it to Main. */
    private fun startApp(phone: String) {
        TestBackend.signIn(phone)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Lets the splash finish its start-up work before it is followed to Main.
        TestBackend.settle(3000)
        main = TestBackend.followStart(splash) as MainActivity
        TestBackend.settle()
    }

    /** BillAddActivity (the middle tab pressed again, or [intent]) on its page [index] (0 支出, 1 收入). */
    private fun openBillAdd(index: Int, intent: Intent? = null): Pair<FragmentActivity, View> {
        val add = if (intent != null) Robolectric.buildActivity(BillAddActivity::class.java, intent).setup().get() else {
            // Selecting the add item on the bottom bar starts BillAddActivity, which followStart
            // then returns.
            main.findViewById<BottomNavigationViewEx>(R.id.bnvMain).selectedItemId = R.id.menuAdd
            TestBackend.followStart(main) as FragmentActivity
        }
        add.findViewById<ViewPager>(R.id.vpBill).currentItem = index
        TestBackend.settle()
        // The page's fragment is taken by the same index as the pager page.
        return add to add.supportFragmentManager.fragments[index].requireView()
    }

    /** Taps the keypad's keys by label. */
    private fun View.keys(vararg labels: String) {
        val kv = findViewById<KeyboardView>(R.id.keyboardNumber)
        for (label in labels) {
            val key = kv.keyboard.keys.first { it.label == label }
            // Key coordinates are relative to the keyboard's content, so the view's padding is
            // added to land on the key's centre.
            val x = key.x + key.width / 2f + kv.paddingLeft
            val y = key.y + key.height / 2f + kv.paddingTop
            val t = SystemClock.uptimeMillis()
            kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            // A down event and an up event 50 ms later at the same point make one tap.
            kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        }
        TestBackend.settle(300)
    }

    private fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        // Searches depth first and returns the first TextView whose whole text matches, or null if
        // none does.
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    private fun View.click(id: Int, settle: Long = 500) = findViewById<View>(id).performClick().also { TestBackend.settle(settle) }
    private fun Activity.click(id: Int, settle: Long = 500) = window.decorView.click(id, settle)

    /** Type (grid position), tag (strip position), a note added in NoteEditDialog, the first account, the date confirmed. */
    private fun fill(add: Activity, page: View, type: Int, tag: Int, note: String) {
        // A grid item click at that position selects the type.
        page.findViewById<GridView>(R.id.glBillType).let { it.performItemClick(it.getChildAt(type), type, 0) }
        TestBackend.settle(500)
        page.findViewById<RecyclerView>(R.id.rvTag).getChildAt(tag).performClick()
        // the note row's tvNote (tag rows above it use the same id)
        (page.findViewById<View>(R.id.etMoney).parent as View).click(R.id.tvNote)
        ShadowDialog.getLatestDialog().run { findViewById<EditText>(R.id.etNote).append(note); findViewById<View>(R.id.tvConfirm).performClick() }
        page.click(R.id.tvAccount)
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvAccount).getChildAt(0).performClick()
        // With settle 0, the date picker is not settled before its confirm button is found by its
        // text.
        page.click(R.id.tvDate, 0)
        add.window.decorView.withText("确定")!!.performClick()
    }

    /**
     * Each saved bill comes back as its bill, time and address JSON objects, in that order.
     */
    private fun bills() = TestBackend.server.bills(BaseApplication.userId).map { w -> listOf("bill", "time", "address").map { w[it] as JsonObject } }

    @Test
    fun anExpenseAndAnIncomeAreSavedAndShownOnHome() {
        startApp("13800007101")
        shadowOf(BaseApplication.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        PoiCatalog.add(PoiItem("p1", LatLonPoint(31.23, 121.47), "人民广场", "人民大道").apply { cityName = "上海市" })
        // expense: a cash account added from the page's prompt (AccountTypeActivity), 交通, tag 地铁, a place
        val (add, page) = openBillAdd(0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.settle(300)
        val types = TestBackend.followStart(add)!!
        types.findViewById<RecyclerView>(R.id.rvSetting).getChildAt(0).performClick()
        val cash = TestBackend.followStart(types)!!.also { TestBackend.settle() }
        cash.findViewById<EditText>(R.id.etCashAccount).setText("100")
        // Adds a cash account holding 100 and allows a longer settle.
        cash.click(R.id.tvAddAccount, 1500)
        fill(add, page, 1, 0, "公司")
        page.click(R.id.ivLocation)
        // The location menu's change item opens the place search, which lists the PoiCatalog entry
        // matching the query.
        add.window.decorView.withText("修改位置")!!.performClick()
        val place = TestBackend.followStart(add)!!
        place.findViewById<EditText>(R.id.etSearch).setText("人民")
        TestBackend.settle(500)
        place.findViewById<RecyclerView>(R.id.rvAddress).getChildAt(0).performClick()
        // Enters 12.5 on the keypad, and the done key saves the bill.
        page.keys("1", "2", ".", "5", "完成")
        TestBackend.settle(1500)
        // income: opened for the 1st of this month as CalendarBillActivity does, 薪资, tag 加班
        val today = Calendar.getInstance()
        val (add2, page2) = openBillAdd(1, Intent().putExtra("year", today[Calendar.YEAR]).putExtra("month", today[Calendar.MONTH] + 1).putExtra("day", 1))
        fill(add2, page2, 0, 1, "奖金")
        page2.keys("3", "0", "0", "0", "完成")
        TestBackend.settle(1500)

        // Sorting by type puts the expense first.
        val (expense, income) = bills().sortedBy { it[0]["type"].asInt }
        // The stored note joins the tag, wrapped in # signs, with the text typed in
        // NoteEditDialog.
        assertEquals(listOf("交通", "3", "12.5", "#地铁#公司", "现金"), listOf("name", "flag", "money", "note", "pay_name").map { expense[0][it].asString })
        // The expense is dated today. MONTH is zero-based, hence the + 1.
        assertEquals(listOf(today[Calendar.DAY_OF_MONTH], today[Calendar.MONTH] + 1), listOf(expense[1]["day"].asInt, expense[1]["month"].asInt))
        assertEquals(listOf("人民广场", "上海市"), listOf(expense[2]["name"].asString, expense[2]["city"].asString))
        assertEquals(listOf("薪资", "3000.0", "#加班#奖金", "现金"), listOf("name", "money", "note", "pay_name").map { income[0][it].asString })
        // The income keeps the day passed in the intent.
        assertEquals(1, income[1]["day"].asInt)
        // Both bills point at the one account created earlier.
        assertEquals(expense[0]["account_id"], income[0]["account_id"])
        // Home shows both; the notes are kept per type for the next bill
        val home = TestBackend.screenText(main)
        assertTrue(home.toString(), home.containsAll(listOf("交通", "薪资", "￥12.50", "￥3,000.00")))
        val phone = BaseApplication.user!!.username
        // The note DAO is queried on Dispatchers.IO. For type 3 it holds only the expense's note.
        assertEquals(listOf("#地铁#公司"), runBlocking(Dispatchers.IO) { BaseApplication.database.noteDao().getNotesByPhoneAndType(phone, 3) }.map { it.note })
    }

    @Test
    fun anEmptyOrTooLargeAmountIsRefused() {
        startApp("13800007102")
        val (add, page) = openBillAdd(0)
        val money = page.findViewById<EditText>(R.id.etMoney)
        page.keys("5", ".", "6", "7", "8")
        // Once two decimals are entered, further digits are ignored, so the 8 is dropped.
        assertEquals("5.67", money.text.toString())
        // Four deletes clear all four characters of 5.67, and done on an empty amount shows the
        // prompt.
        page.keys("删除", "删除", "删除", "删除", "完成")
        assertTrue(TestBackend.screenText(add).contains("请输入金额"))
        page.keys("1", "2", "3", "4", "5", "6", "7", "8", "9")
        // The field stops at eight digits, while the hint formats all nine typed digits with
        // grouping and two decimals.
        assertEquals("12345678", money.text.toString())
        assertTrue(TestBackend.screenText(add).contains("金额过大:123,456,789.00"))
        page.keys("完成")
        assertTrue(TestBackend.screenText(add).contains("金额过大"))
        // Neither refused attempt saves a bill at the server.
        assertTrue(bills().isEmpty())
    }

    @Test
    fun aNewItemTypeAddedInItsEditorAppearsInTheGrid() {
        startApp("13800007103")
        val (add, page) = openBillAdd(0)
        val grid = page.findViewById<GridView>(R.id.glBillType)
        // The last grid cell opens the item type editor.
        grid.performItemClick(null, grid.count - 1, 0)
        val editor = TestBackend.followStart(add)!!.also { TestBackend.settle() }
        // the first icon of the first group not in use (饮食)
        val groups = editor.findViewById<RecyclerView>(R.id.rvItemType).apply { scrollToPosition(1) }
        TestBackend.settle(300)
        groups.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.rvGrid).getChildAt(0).performClick()
        editor.findViewById<EditText>(R.id.etName).setText("咖啡")
        editor.click(R.id.tvAddType)
        // The editor's result is delivered to BillAddActivity by hand. The grid then lists the new
        // type just before the last cell.
        shadowOf(add).receiveResult(editor.intent, Activity.RESULT_CANCELED, null)
        TestBackend.settle()
        val names = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as ItemTypeEntity).name }
        assertEquals(listOf("咖啡", "自定义"), names.takeLast(2))
    }
}
