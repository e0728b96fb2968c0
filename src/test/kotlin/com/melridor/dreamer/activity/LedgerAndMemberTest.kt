/*
 * Each test signs in under its own number and builds the screens directly, settling after each
 * step that talks to the server. The ledger test checks the empty-name refusal, the add, and then
 * a newly built LedgerMainActivity that must list the ledger. The member test drives
 * MemberEditDialog through fillMemberDialog for add, refusal and edit. It checks both getMembers
 * and the visible text, then deletes through a long press and its confirmation.
 */
package com.melridor.dreamer.activity

import android.app.AlertDialog
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.activity.ledger.LedgerMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Ledgers (LedgerMainActivity, LedgerAddActivity) and members (MemberActivity with MemberEditDialog). */
@RunWith(RobolectricTestRunner::class)
class LedgerAndMemberTest {

    @Test
    fun addLedgerThenTheListShowsIt() {
        TestBackend.signIn("13911600011")
        val main = Robolectric.buildActivity(LedgerMainActivity::class.java).setup().get()
        TestBackend.settle()
        main.findViewById<TextView>(R.id.tvAddLedger).performClick()
        val add = TestBackend.followStart(main)!!

        // Nothing is typed yet, so the name check refuses without a request, and no settle is
        // needed before reading the toast.
        add.findViewById<TextView>(R.id.tvSure).performClick()
        assertEquals("请输入账本名称", ShadowToast.getTextOfLatestToast())

        add.findViewById<EditText>(R.id.etLedgerName).setText("Travel")
        add.findViewById<EditText>(R.id.etDesc).setText("trips")
        add.findViewById<TextView>(R.id.tvSure).performClick()
        TestBackend.settle()
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())

        // A second instance loads its list from scratch, so the text can't come from the first
        // screen's state.
        val again = Robolectric.buildActivity(LedgerMainActivity::class.java).setup().get()
        TestBackend.settle()
        assertTrue(TestBackend.screenText(again).contains("Travel"))
        assertFalse(TestBackend.screenText(again).contains("还没有账本，添加一个吧~"))
    }

    private fun fillMemberDialog(name: String, default: Boolean) {
        // The latest dialog is whichever MemberEditDialog the last click opened, or the one left
        // open after a refusal.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etMember).setText(name)
        dialog.findViewById<CheckBox>(R.id.cbDefault).isChecked = default
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        // Settling after confirm lets the request finish and its toast and list update arrive.
        TestBackend.settle()
    }

    /**
     * The !! fails the test if no view holder is bound at that position.
     */
    private fun row(activity: MemberActivity, position: Int) =
        activity.findViewById<RecyclerView>(R.id.rvMember).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun addEditAndDeleteMembers() {
        TestBackend.signIn("13911600012")
        val members = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        TestBackend.settle()
        members.findViewById<android.view.View>(R.id.ivMenu).performClick()
        // A name of one space is refused with the same toast as an empty name.
        fillMemberDialog(" ", false)
        assertEquals("请输入成员名称", ShadowToast.getTextOfLatestToast())
        // The refused dialog is still the latest, so Mum is typed into it and saved.
        fillMemberDialog("Mum", false)
        members.findViewById<android.view.View>(R.id.ivMenu).performClick()
        fillMemberDialog("Dad", true)
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        // The default member comes first.
        assertEquals(listOf("Dad", "Mum"), members.getMembers().map { it.member })

        // Row 1 is Mum, behind the default Dad; tapping it opens the edit dialog, which is saved
        // as Mother with default unchecked.
        row(members, 1).performClick()
        fillMemberDialog("Mother", false)
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Dad", "Mother"), members.getMembers().map { it.member })
        assertTrue(TestBackend.screenText(members).contains("Mother"))

        // A long press on row 0 (Dad) and the confirm button delete him, leaving only Mother.
        row(members, 0).performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestBackend.settle()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Mother"), members.getMembers().map { it.member })
    }
}
