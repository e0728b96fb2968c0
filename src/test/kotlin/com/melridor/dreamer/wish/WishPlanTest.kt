/*
 * Drives the savings-plan flow end to end through real screens against the test backend.
 * MainActivity is built first, and a plan is added from the Found tab's 攒钱 page through
 * WishAddActivity. The test then opens the plan from that page's banner and makes deposits through
 * the plan screen's dialog. It edits and deletes deposits through WishItemListActivity and
 * WishItemDetailActivity. After each action that sends a request, TestBackend.settle() must run
 * before anything is asserted, because that is when the replies and the reloads they trigger land
 * in the views. Screens opened by a click are fetched with TestBackend.followStart from the
 * activity that started them.
 */
package com.melridor.dreamer.wish

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.WishItemListActivity
import com.melridor.dreamer.activity.MainActivity
import com.melridor.dreamer.activity.WishAddActivity
import com.melridor.dreamer.activity.account.WishItemDetailActivity
import com.melridor.dreamer.fragment.FoundFragment
import com.melridor.dreamer.fragment.WishFragment
import com.melridor.dreamer.utils.putSpValue
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Savings plans: add a plan from the Found tab, deposit into it, edit and delete a deposit, delete the plan. */
@RunWith(RobolectricTestRunner::class)
class WishPlanTest {
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * The setting is stored on the activity before setup(), so it is already in place when the
     * screen's creation code runs; settle() then lets the first requests answer.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).also { it.get().putSpValue("agree_protocol", false) }
        .setup().get().also { TestBackend.settle() }

    /** The banner pages of the 攒钱 page (WishFragment in Main's Found tab), one per plan shown. */
    private fun plansShown(main: MainActivity): List<View> {
        // single() throws unless exactly one FoundFragment, and inside it exactly one
        // WishFragment, is attached. The Found tab must therefore be created before this is
        // called.
        val list = main.supportFragmentManager.fragments.filterIsInstance<FoundFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<WishFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.rvBaseList)
        // List rows without a banner are skipped. Each banner's ViewPager2 holds an inner
        // RecyclerView whose children are its page views, so only pages that are currently laid
        // out are returned.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<Banner<*, *>>(R.id.banner) }.flatMap { banner ->
            val pages = banner.viewPager2.getChildAt(0) as RecyclerView
            (0 until pages.childCount).map { pages.getChildAt(it) }
        }
    }

    /**
     * first() throws NoSuchElementException if no shown page carries this title, which is how a
     * missing plan makes the test fail.
     */
    private fun plan(main: MainActivity, title: String) = plansShown(main).first { text(it, R.id.tvTitle) == title }

    private fun deposit(plan: Activity, money: String, note: String) {
        plan.findViewById<TextView>(R.id.tvAddMoney).performClick()
        // The deposit dialog is taken as the latest dialog, so this relies on the click in the
        // previous step having opened it.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etMoney).setText(money)
        dialog.findViewById<EditText>(R.id.etNote).setText(note)
        dialog.findViewById<TextView>(R.id.tvSave).performClick()
        // The settle() waits for the save and for the screen's reload, so callers can read the
        // totals straight away.
        TestBackend.settle()
    }

    /** Adds a plan from Main's Found tab (攒钱 page, the add icon), then opens it from the page's banner. */
    private fun addPlan(main: MainActivity, title: String, money: String): Activity {
        // Page 1 of vpFound is the 攒钱 page, and the add icon is clicked while that page is
        // current.
        main.findViewById<ViewPager>(R.id.vpFound).currentItem = 1
        main.findViewById<View>(R.id.ivAdd).performClick()
        val add = TestBackend.followStart(main)!!
        assertEquals(WishAddActivity::class.java, add.javaClass)
        add.findViewById<EditText>(R.id.etTitle).setText(title)
        add.findViewById<EditText>(R.id.etMoney).setText(money)
        add.findViewById<TextView>(R.id.tvDeadline).performClick()
        // A deadline two months ahead keeps the new plan from already being past due, which is why
        // the status reads as in progress.
        val next = LocalDate.now().plusMonths(2)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog takes zero-based months, hence monthValue - 1.
            updateDate(next.year, next.monthValue - 1, next.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        TestBackend.settle(100)
        add.findViewById<TextView>(R.id.tvConfirm).performClick()
        TestBackend.settle()
        // isFinishing shows that the add screen closed itself after a successful save.
        assertTrue(add.isFinishing)
        plan(main, title).performClick()
        // Clicking the plan's banner page starts its detail screen, which is picked up from main
        // and settled before it is returned.
        return TestBackend.followStart(main)!!.also { TestBackend.settle() }
    }

    @Test
    fun addPlanAndTwoDepositsShowProgressAndStatus() {
        TestBackend.signIn("13800012001")
        val main = main()
        val plan = addPlan(main, "旅行", "500")
        assertEquals("进行中计划", text(plan, R.id.tvStatus))
        deposit(plan, "100", "工资")
        deposit(plan, "50.5", "")
        // 100 + 50.5 = 150.50 saved, and 500 - 150.50 = 349.50 still to go.
        assertEquals("150.50", text(plan, R.id.tvSaveMoney))
        assertEquals("349.50", text(plan, R.id.tvBalanceMoney))
        // The 攒钱 page reloads and shows the same progress.
        assertEquals(listOf("150.50", "349.50"), plan(main, "旅行").let { listOf(text(it, R.id.tvSaveMoney), text(it, R.id.tvBalanceMoney)) })
        // 150.50 + 349.50 brings the saved amount to exactly the 500 target, so the status
        // switches to completed.
        deposit(plan, "349.5", "奖金")
        assertEquals("已完成的计划", text(plan, R.id.tvStatus))
    }

    @Test
    fun editAndDeleteADepositThenDeleteThePlan() {
        TestBackend.signIn("13800012002")
        val main = main()
        val plan = addPlan(main, "电脑", "8000")
        deposit(plan, "100", "一")
        deposit(plan, "200", "二")
        plan.findViewById<TextView>(R.id.tvItems).performClick()
        val items = TestBackend.followStart(plan) as WishItemListActivity
        val rows = items.findViewById<RecyclerView>(R.id.rvWishItem)
        // Without an explicit measure and layout, the RecyclerView creates no child rows and
        // getChildAt returns null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // Newest first: the 200 deposit, then the 100 one; edit the 100 deposit to 150.
        rows.getChildAt(1).performClick()
        val detail = TestBackend.followStart(items) as WishItemDetailActivity
        detail.findViewById<EditText>(R.id.etMoney).setText("150")
        detail.findViewById<TextView>(R.id.tvConfirm).performClick()
        TestBackend.settle()
        // The 100 deposit is now 150, so the total is 150 + 200 = 350.00.
        assertEquals("350.00", text(plan, R.id.tvSaveMoney))
        // Delete the 200 deposit.
        rows.getChildAt(0).performClick()
        val detail2 = TestBackend.followStart(items) as WishItemDetailActivity
        // On this screen ivEdit opens a confirmation AlertDialog, and its positive button deletes
        // the deposit.
        detail2.findViewById<View>(R.id.ivEdit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.settle()
        assertTrue(detail2.isFinishing)
        // With the 200 deposit gone, only the edited 150 remains, and the item count drops to one.
        assertEquals("150.00", text(plan, R.id.tvSaveMoney))
        assertEquals("存款明细（1笔）", text(plan, R.id.tvItems))
        // Delete the plan.
        plan.findViewById<TextView>(R.id.tvDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.settle()
        assertTrue(plan.isFinishing)
        // After the plan is deleted, the 攒钱 page reloads and shows no banner pages at all.
        assertTrue(plansShown(main).isEmpty())
    }
}
