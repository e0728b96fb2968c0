/*
 * Each test signs in under its own phone number. Because signIn empties Room and closes the
 * screens of earlier tests, no test sees another test's accounts. Tests open AccountActivity,
 * drive the add screens by clicking their buttons, and call TestBackend.settle after each step so
 * server replies and list updates land before the assertions. Adding goes through two launches:
 * the add button starts the account type list, and a row of that list starts the add form. The
 * bank tag test checks tag order in Room directly after a simulated drag.
 */
package com.melridor.dreamer.account

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.activity.account.AccountActivity
import com.melridor.dreamer.activity.account.AccountDetailActivity
import com.melridor.dreamer.activity.account.BankTagActivity
import com.melridor.dreamer.adapter.BankTagAdapter
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Accounts: AccountActivity lists what AccountCash/AccountBank add; AccountDetail edits and deletes; BankTag orders tags. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    /**
     * findViewById returns null for an id missing from the layout, and setText on it then fails
     * with a NullPointerException.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Clicks the row at [pos] of a list, as a tap on it would. */
    private fun RecyclerView.clickRow(pos: Int) {
        // A RecyclerView binds no view holders until it is measured and laid out. The tall
        // 1080x4000 area gives room for several rows, so findViewHolderForAdapterPosition finds
        // the row instead of returning null.
        measure(0, 0); layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    private fun openAccounts(phone: String): AccountActivity {
        // signIn first destroys screens left by earlier tests, so their EventBus subscriptions
        // don't react to this test's saves.
        TestBackend.signIn(phone)
        return Robolectric.buildActivity(AccountActivity::class.java).setup().get().also { TestBackend.settle() }
    }

    /** From AccountActivity's add button through AccountTypeActivity's row [row] to the add screen. */
    private fun openAdd(accounts: AccountActivity, row: Int): Activity {
        accounts.click(R.id.llAddAccount)
        // The click only records the start intent; followStart builds the type list from it.
        val types = TestBackend.followStart(accounts)!!
        // Row 0 leads to the cash form (etCashAccount) and row 2 to the credit card form
        // (etAccount and etAmount), as addCashAndCredit uses them.
        types.findViewById<RecyclerView>(R.id.rvSetting).clickRow(row)
        return TestBackend.followStart(types)!!.also { TestBackend.settle() }
    }

    private fun addCashAndCredit(accounts: AccountActivity) {
        openAdd(accounts, 0).apply { type(R.id.etCashAccount, "1200"); click(R.id.tvAddAccount) }
        // Settling between the two adds lets the first save reach AccountActivity before the
        // second form opens.
        TestBackend.settle()
        // etAccount holds the balance left (8000) and etAmount the limit (10000), so the card owes
        // 10000 - 8000 = 2000.
        openAdd(accounts, 2).apply { type(R.id.etAccount, "8000"); type(R.id.etAmount, "10000"); click(R.id.tvAddAccount) }
        TestBackend.settle()
    }

    @Test
    fun addedCashAndCreditCardShowWithNetAssets() {
        val accounts = openAccounts("13810000001")
        addCashAndCredit(accounts)
        // 1200 in cash; a 10000 limit with 8000 left owes 2000: net assets -800
        val text = TestBackend.screenText(accounts)
        // Passing the full text list as the message shows everything on screen when the check
        // fails.
        assertTrue(text.toString(), text.containsAll(listOf("￥-800.00", "￥1,200.00", "￥2,000.00", "信用卡")))
        assertEquals(1, accounts.findViewById<RecyclerView>(R.id.rvCash).adapter!!.itemCount)
        assertEquals(1, accounts.findViewById<RecyclerView>(R.id.rvCredit).adapter!!.itemCount)
    }

    @Test
    fun detailEditsTheAmountAndDeletes() {
        val accounts = openAccounts("13810000002")
        addCashAndCredit(accounts)
        // Row 0 of the cash list is the 1200 cash account, and tapping it opens
        // AccountDetailActivity.
        accounts.findViewById<RecyclerView>(R.id.rvCash).clickRow(0)
        val detail = TestBackend.followStart(accounts) as AccountDetailActivity
        TestBackend.settle()
        detail.click(R.id.ivMenu)
        detail.type(R.id.etMoney, "1500")
        detail.click(R.id.tvConfirm)
        TestBackend.settle()
        // After the edit, AccountActivity itself shows the new total without being reopened.
        assertTrue(TestBackend.screenText(accounts).contains("￥-500.00")) // net assets: 1500 cash, 2000 owed

        // Two more taps on ivMenu bring up the delete confirmation, whose positive button is
        // pressed next.
        detail.click(R.id.ivMenu)
        detail.click(R.id.ivMenu)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.settle()
        // Deleting finishes the detail screen and removes only the cash row; the credit card
        // stays.
        assertTrue(detail.isFinishing)
        assertEquals(0, accounts.findViewById<RecyclerView>(R.id.rvCash).adapter!!.itemCount)
        assertEquals(1, accounts.findViewById<RecyclerView>(R.id.rvCredit).adapter!!.itemCount)
    }

    @Test
    fun refusedAmountsSaveNothing() {
        val accounts = openAccounts("13810000003")
        val cash = openAdd(accounts, 0)
        // 123456789 is above ten million, so the toast refuses it.
        cash.type(R.id.etCashAccount, "123456789")
        cash.click(R.id.tvAddAccount)
        TestBackend.settle()
        assertEquals("金额过大，仅支持到千万！", ShadowToast.getTextOfLatestToast())
        val credit = openAdd(accounts, 2)
        // A balance of 600 above a limit of 500 is refused.
        credit.type(R.id.etAccount, "600"); credit.type(R.id.etAmount, "500")
        credit.click(R.id.tvAddAccount)
        TestBackend.settle()
        assertEquals("余额不可大于额度", ShadowToast.getTextOfLatestToast())
        // Neither form finished, so nothing was saved, and AccountActivity still shows its
        // empty-state text.
        assertFalse(cash.isFinishing || credit.isFinishing)
        assertTrue(TestBackend.screenText(accounts).contains("没有账户哦,右上角可以添加哦~"))
    }

    @Test
    fun bankTagsAddAndReorder() {
        TestBackend.signIn("13810000004")
        val screen = Robolectric.buildActivity(BankTagActivity::class.java).setup().get()
        TestBackend.settle()
        // Reads tag names straight from Room on the IO dispatcher, in the DAO's order; the !!
        // fails the test if the DAO returns null.
        fun tags() = runBlocking(Dispatchers.IO) { BaseApplication.database.bankTagDao().getAllBankTags()!!.map { it.name } }
        screen.type(R.id.etAdd, "房贷卡")
        screen.click(R.id.ivAdd)
        TestBackend.settle()
        // A newly added tag goes to the front.
        assertEquals("房贷卡", tags().first())

        val list = screen.findViewById<RecyclerView>(R.id.rvBankTag)
        // Lays out the list so the view holders for positions 0 and 2 exist.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val adapter = list.adapter as BankTagAdapter
        // a drag of the first row onto the third, as ItemTouchHelper reports it
        adapter.onItemDragMoving(list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(2)!!)
        // The drag end is what saves the new order; the check below then compares Room's order
        // with the adapter's, where the tag moved from position 0 to position 2.
        adapter.onItemDragEnd(list.findViewHolderForAdapterPosition(2)!!)
        TestBackend.settle()
        assertEquals(adapter.data.map { it.name }, tags())
        assertEquals("房贷卡", tags()[2])
    }
}
