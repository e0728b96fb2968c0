/*
 * Runs the feedback flow from MainActivity's feedback entry: the list activity, the write activity
 * and the detail page. Results are checked against TestBackend's server records. openFeedbackList
 * starts Main, clicks the entry and follows the started list activity. page finds the list
 * fragment by its type argument and lays out its RecyclerView so rows are bound, and titles reads
 * those rows. The reply is written on the server side, so the detail is read before it from the
 * old list and after it from a newly opened list.
 */
package com.melridor.dreamer.feedback

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.activity.FeedbackActivity
import com.melridor.dreamer.activity.FeedbackDetailActivity
import com.melridor.dreamer.activity.FeedbackListActivity
import com.melridor.dreamer.activity.MainActivity
import com.melridor.dreamer.fragment.FeedbackListFragment
import com.melridor.dreamer.utils.putSpValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Feedback from More: write one, see it under its kind, read the reply; an empty one is refused. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private fun openFeedbackList(): FeedbackListActivity {
        // The preference is written on the built but not yet created activity, so it is in place
        // before setup runs the lifecycle.
        val main = Robolectric.buildActivity(MainActivity::class.java).also { it.get().putSpValue("agree_protocol", false) }.setup().get()
        TestBackend.settle()
        main.findViewById<View>(R.id.llFeedback).performClick()
        return (TestBackend.followStart(main) as FeedbackListActivity).also { TestBackend.settle() }
    }

    /** The rows of the list page for feedback [type] (0 功能需求, 1 Bug修复, 2 使用建议). */
    private fun page(list: FeedbackListActivity, type: Int): RecyclerView {
        val fragment = list.supportFragmentManager.fragments.filterIsInstance<FeedbackListFragment>()
            .single { it.requireArguments().getInt("type") == type }
        return fragment.requireView().findViewById<RecyclerView>(R.id.rvFeedback).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
    }

    /**
     * mapNotNull skips children that have no title view.
     */
    private fun titles(rows: RecyclerView) = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tvTitle)?.text?.toString() }

    @Test
    fun writtenFeedbackShowsUnderItsKindWithTheReply() {
        TestBackend.signIn("13800014101")
        val list = openFeedbackList()
        list.findViewById<View>(R.id.ivMenu).performClick()
        val write = TestBackend.followStart(list) as FeedbackActivity
        write.findViewById<RadioButton>(R.id.rbBug).isChecked = true
        write.findViewById<EditText>(R.id.etTitle).setText("闪退")
        write.findViewById<EditText>(R.id.etFeedback).setText("打开日历账单时闪退")
        write.findViewById<TextView>(R.id.tvConfirm).performClick()
        TestBackend.settle()
        assertTrue(write.isFinishing)
        // The bug feedback lists only on the type 1 page; the type 0 page stays empty.
        assertEquals(listOf("闪退"), titles(page(list, 1)))
        assertEquals(emptyList<String>(), titles(page(list, 0)))

        // Unanswered, then answered at the stand-in: the detail shows the feedback and its reply.
        fun detail(list: FeedbackListActivity): List<String> {
            // Selects pager page 1 before clicking the first row of the type 1 list.
            list.findViewById<ViewPager>(R.id.vpFeedback).currentItem = 1
            page(list, 1).getChildAt(0).performClick()
            val detail = TestBackend.followStart(list) as FeedbackDetailActivity
            return listOf(R.id.tvFeedback, R.id.tvStatus, R.id.tvReply).map { detail.findViewById<TextView>(it).text.toString() }
        }
        assertEquals(listOf("打开日历账单时闪退", "已提交", "开发者可能在开发新的功能，暂未回复..."), detail(list))
        // single fails unless this user has exactly one feedback on the server.
        val saved = TestBackend.server.feedbacks(TestBackend.server.userId("13800014101")!!).single()
        TestBackend.server.replyFeedback(saved.id, "下个版本修复")
        // After the server-side reply, the status changes and the reply text replaces the
        // placeholder.
        assertEquals(listOf("打开日历账单时闪退", "已接受", "下个版本修复"), detail(openFeedbackList()))
    }

    @Test
    fun emptyFeedbackIsRefused() {
        TestBackend.signIn("13800014102")
        val write = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Content of spaces only counts as empty; the title is left unset.
        write.findViewById<EditText>(R.id.etFeedback).setText("   ")
        write.findViewById<TextView>(R.id.tvConfirm).performClick()
        TestBackend.settle()
        assertEquals("填写内容不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(write.isFinishing)
        // A refused feedback stores nothing on the server.
        assertTrue(TestBackend.server.feedbacks(TestBackend.server.userId("13800014102")!!).isEmpty())
    }
}
