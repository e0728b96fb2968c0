/*
 * Exercises the password memo: the list, adding through the add activity and logo picker, each
 * row's eye toggle, search, field checks, and the protection dialog. add drives the add activity
 * and asserts that it finished, so every test that calls it relies on the save succeeding.
 * shownPassword reads a field through its transformation method, giving what is drawn rather than
 * what is stored. The protection test writes two preferences on the application before opening a
 * new list, so that list starts behind the password dialog.
 */
package com.melridor.dreamer.tally_book

import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.tally_book.more.password.PasswordActivity
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.utils.putSpValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The password memo: PasswordActivity lists, PasswordAddActivity saves (sent encrypted, listed as typed), each row's eye, the note protection. */
@RunWith(RobolectricTestRunner::class)
class PasswordMemoTest {

    /** Adds a password; with no name, the first logo PasswordLogoActivity offers names it. */
    private fun add(list: PasswordActivity, name: String?, password: String) {
        list.findViewById<TextView>(R.id.tvAdd).performClick()
        val add = TestBackend.followStart(list)!!
        // With no name given, a logo from the picker names the entry; picking the first one closes
        // the picker, and the test later expects that entry as 微信.
        if (name != null) add.findViewById<EditText>(R.id.etName).setText(name) else {
            add.findViewById<View>(R.id.ivRight).performClick()
            val logos = TestBackend.followStart(add)!!
            TestBackend.settle()
            val grid = logos.findViewById<GridView>(R.id.gvPasswordLogo)
            // Picks the logo at position 0 as a grid tap would.
            grid.performItemClick(grid.getChildAt(0), 0, 0)
            assertTrue(logos.isFinishing)
        }
        // Every entry gets the same username, so search results can only differ by name.
        add.findViewById<EditText>(R.id.etUsername).setText("me@mail")
        add.findViewById<EditText>(R.id.etPassword).setText(password)
        add.findViewById<TextView>(R.id.tvConfirm).performClick()
        TestBackend.settle()
        assertTrue(add.isFinishing)
    }

    /** The row named [name], as the list shows it now. */
    private fun row(list: PasswordActivity, name: String): View {
        val rows = list.findViewById<RecyclerView>(R.id.rvPassword)
        // first throws when no bound row carries this name, so the row must be on screen.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.text(R.id.tvPasswordName) == name }
    }

    /** The password field of the row named [name] as drawn: masked unless its eye is open. */
    private fun shownPassword(list: PasswordActivity, name: String): String {
        val field = row(list, name).findViewById<TextView>(R.id.tvPassword)
        // With no transformation set, the text is returned as stored; otherwise the transformed
        // text, as drawn, is returned.
        return field.transformationMethod?.getTransformation(field.text, field)?.toString() ?: field.text.toString()
    }

    @Test
    fun eachEyeShowsItsOwnTypedPasswordAndTheListIsSearched() {
        TestBackend.signIn("13911600001")
        val list = Robolectric.buildActivity(PasswordActivity::class.java).setup().get()
        add(list, null, "pw-1")
        add(list, "Mailbox", "Zfb#2024xy")
        assertTrue(TestBackend.screenText(list).containsAll(listOf("微信", "Mailbox")))
        // A new row's password is masked until its eye is opened.
        assertNotEquals("pw-1", shownPassword(list, "微信"))

        // Each eye toggles only its own row; the other entry stays masked.
        row(list, "微信").findViewById<View>(R.id.ivSee).performClick()
        TestBackend.settle(300)
        assertEquals("pw-1", shownPassword(list, "微信"))
        assertNotEquals("Zfb#2024xy", shownPassword(list, "Mailbox"))

        row(list, "Mailbox").findViewById<View>(R.id.ivSee).performClick()
        TestBackend.settle(300)
        assertEquals("Zfb#2024xy", shownPassword(list, "Mailbox"))
        assertNotEquals("pw-1", shownPassword(list, "微信"))

        // The search "mail" keeps Mailbox and drops 微信, even though both usernames contain "mail".
        list.findViewById<EditText>(R.id.etSearch).setText("mail")
        list.findViewById<TextView>(R.id.tvSearch).performClick()
        TestBackend.settle()
        assertTrue(TestBackend.screenText(list).contains("Mailbox"))
        assertFalse(TestBackend.screenText(list).contains("微信"))
    }

    @Test
    fun anEmptyFieldIsRefused() {
        TestBackend.signIn("13911600002")
        val list = Robolectric.buildActivity(PasswordActivity::class.java).setup().get()
        list.findViewById<TextView>(R.id.tvAdd).performClick()
        val add = TestBackend.followStart(list)!!
        // Only the name is filled, so the empty username is refused with a toast and the add
        // activity stays open.
        add.findViewById<EditText>(R.id.etName).setText("Bank")
        add.findViewById<TextView>(R.id.tvConfirm).performClick()
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
    }

    @Test
    fun protectedListLoadsOnlyAfterTheRightPassword() {
        TestBackend.signIn("13911600003")
        Robolectric.buildActivity(PasswordActivity::class.java).setup().get().let { add(it, "Shop", "pw-3") }
        val context = BaseApplication.instance
        // Turns on protection with the password 123456 before a new list opens.
        context.putSpValue("password_note_protect", true)
        context.putSpValue("password_note_protect_password", "123456")

        val list = Robolectric.buildActivity(PasswordActivity::class.java).setup().get()
        TestBackend.settle()
        // Until the right password is entered, the list shows no entries.
        assertFalse(TestBackend.screenText(list).contains("Shop"))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etPassword).setText("654321")
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        // A wrong password shows a toast and leaves the dialog open.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<EditText>(R.id.etPassword).setText("123456")
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        TestBackend.settle()
        // The right password closes the dialog and loads the list.
        assertFalse(dialog.isShowing)
        assertTrue(TestBackend.screenText(list).contains("Shop"))
    }
}
