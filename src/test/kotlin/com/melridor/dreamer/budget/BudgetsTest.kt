/*
 * Drives the budget screens end to end under Robolectric. Each test signs in its own phone through
 * TestBackend, walks from the splash activity into Main, and opens a new budget from the Found
 * tab's add button. It then works the amount, category and delete dialogs. newBudgetFromStart must
 * run first in every test, because it sets the shared main field that the first test later uses to
 * find the Found tab again after BudgetActivity is destroyed. TestBackend.settle follows each step
 * that starts network or looper work, so assertions read screens only after their data has
 * arrived.
 */
package com.melridor.dreamer.budget

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.activity.BudgetActivity
import com.melridor.dreamer.auth.SplashActivity
import com.melridor.dreamer.bean.Bill
import com.melridor.dreamer.fragment.BudgetListFragment
import com.melridor.dreamer.fragment.FoundFragment
import com.melridor.dreamer.model.BillAddModel
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Budgets: Main's Found tab -> BudgetListFragment -> BudgetActivity/BudgetFragment with its dialogs. */
@RunWith(RobolectricTestRunner::class)
class BudgetsTest {
    /**
     * Searches the view tree depth first and returns the first TextView whose text equals text
     * exactly. It returns null when nothing matches, so callers' !! fails the test if a label is
     * missing.
     */
    private fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    /**
     * Measures and lays the list out in a 1080 by 6000 frame so the adapter binds its rows. A list
     * that was never drawn has no view holders, and the !! would throw. Rows beyond what 6000
     * pixels hold stay unbound.
     */
    private fun RecyclerView.row(pos: Int): View {
        measure(0, 0); layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun BudgetActivity.shows(id: Int) = findViewById<TextView>(id).text.toString()

    /** Types [amount] into the open BudgetInputDialog and confirms. */
    private fun enterAmount(amount: String) {
        // The most recently shown dialog is taken as the input dialog, so this must run right
        // after the click that opens it.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etBudget).setText(amount)
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        // Settles after confirming, so the save the dialog starts has answered before the next
        // step reads the screen.
        TestBackend.settle()
    }

    /**
     * Set by newBudgetFromStart and read again once BudgetActivity is gone, to reach the Found tab
     * and to follow the next started activity.
     */
    private lateinit var main: FragmentActivity

    /** From the launcher to Main, then the Found tab's add button: a new budget for this month. */
    private fun newBudgetFromStart(phone: String): ActivityController<BudgetActivity> {
        TestBackend.signIn(phone)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The longer settle gives the splash time to route onward before followStart reads the
        // activity it started.
        TestBackend.settle(3000)
        main = TestBackend.followStart(splash) as FragmentActivity
        TestBackend.settle()
        val found = main.supportFragmentManager.fragments.first { it is FoundFragment }
        found.requireView().findViewById<View>(R.id.ivAdd).performClick()
        // Builds BudgetActivity from the intent Main recorded as started, because Robolectric
        // records started activities without launching them.
        val budget = Robolectric.buildActivity(BudgetActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        TestBackend.settle()
        budget.get().window.decorView.withText("确定")!!.performClick() // the month picker stands on this month
        TestBackend.settle()
        return budget
    }

    @Test
    fun totalAndTypeBudgetsShowSpentAndRemaining() {
        val controller = newBudgetFromStart("13820000001")
        val budget = controller.get()
        budget.findViewById<View>(R.id.llEdit).performClick()
        enterAmount("3000")
        budget.findViewById<View>(R.id.llAdd).performClick()
        TestBackend.settle()
        // Row 0 is taken as the 餐饮 category, the same name as the bill saved below, so the
        // spending counts against this category budget.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvBudgetItem).row(0).performClick() // 餐饮
        enterAmount("500")

        // Saves the bill through BillAddModel directly rather than through the bill screen; type 0
        // is the kind BackendModelsTest counts as expense.
        ViewModelProvider(budget)[BillAddModel::class.java]
            .saveBill(Bill(type = 0, name = "餐饮", flag = 0, money = 120.0, user_id = BaseApplication.userId)) { _, _ -> }
        TestBackend.settle()
        // Destroying the controller stands for leaving BudgetActivity; the Found tab's budget list
        // is expected to reload on return.
        controller.pause().stop().destroy() // back to the Found tab, whose list refreshes
        TestBackend.settle()
        val found = main.supportFragmentManager.fragments.first { it is FoundFragment }
        found.childFragmentManager.fragments.first { it is BudgetListFragment }.requireView()
            .findViewById<RecyclerView>(R.id.rvBaseList).row(0).performClick()
        // The row click starts a BudgetActivity for that month, which is followed and read instead
        // of the destroyed one.
        val month = TestBackend.followStart(main) as BudgetActivity
        TestBackend.settle()
        // spent 120 of max(3000, 500); the 餐饮 budget has 380 left
        assertEquals("120.00", month.shows(R.id.tvExpense))
        // Remaining is the larger budget minus spending: 3000 − 120 = 2880, shown with grouping
        // and two decimals.
        assertEquals("2,880.00", month.shows(R.id.tvBudgetBalance))
        // The 餐饮 budget of 500 less the 120 spent leaves 380.
        assertEquals("结余：380.00", month.findViewById<RecyclerView>(R.id.rvBudget).row(0).findViewById<TextView>(R.id.tvBalance).text.toString())
    }

    @Test
    fun itemDeletedAndMonthCleared() {
        val budget = newBudgetFromStart("13820000002").get()
        budget.findViewById<View>(R.id.llEdit).performClick()
        enterAmount("3000")
        budget.findViewById<View>(R.id.llAdd).performClick()
        // The longer settle lets the category dialog load its list before a row is picked.
        TestBackend.settle(4000)
        // Row 1 picks a different category from the first test's.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvBudgetItem).row(1).performClick()
        enterAmount("200")
        val items = budget.findViewById<RecyclerView>(R.id.rvBudget)
        // Exactly one category budget exists after adding one.
        assertEquals(1, items.adapter!!.itemCount)

        (items.row(0).withText("删除")!!.parent as View).performClick() // the row's swipe menu
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.settle()
        // Deleting the only item leaves the empty-state text on screen.
        assertTrue(TestBackend.screenText(budget).contains("还没有分类预算"))

        // ivDelete removes the whole month's budget after the dialog is confirmed.
        budget.findViewById<View>(R.id.ivDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.settle()
        assertTrue(budget.isFinishing)
        // Asks the server directly on IO with runBlocking. The list is empty because this phone's
        // user had only the budget just deleted.
        assertTrue(runBlocking(Dispatchers.IO) { RetrofitClient.apiService.getBudgetList() }.data.isEmpty())
    }

    @Test
    fun emptyAmountIsRefused() {
        val budget = newBudgetFromStart("13820000003").get()
        budget.findViewById<View>(R.id.llEdit).performClick()
        // An empty amount is refused: a toast appears, the dialog stays open and the total budget
        // stays at 0.00.
        enterAmount("")
        assertEquals("请输入预算", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("0.00", budget.shows(R.id.tvBudget))
    }
}
