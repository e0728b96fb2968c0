/*
 * Drives BillImportActivity as a person would. The test taps the import entry and confirms the
 * dialog, then answers the file chooser with a Uri to a CSV under test resources through
 * receiveResult. If the import produces a review screen, the test saves it through the screen's
 * menu. Results are read back from the server with getMonthBill for March 2024. Each test signs in
 * under its own number, so bills from other tests don't count.
 */
package com.melridor.dreamer.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Settings' bill import: a WeChat CSV (src/test/resources/bills) is read, reviewed and saved at the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BillImportTest {
    /** Picks the file on BillImportActivity as a person does; returns the review screen it opens, if any. */
    private fun pick(file: String): Activity? {
        // A new activity on each call, so the second pick in a test starts from scratch.
        val import = Robolectric.buildActivity(BillImportActivity::class.java).setup().get()
        import.findViewById<View>(R.id.llImportWX).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work queued by the positive click, which records the chooser intent.
        shadowOf(Looper.getMainLooper()).idle()
        // receiveResult needs the chooser intent to match the result to its request.
        val chooser = shadowOf(import).nextStartedActivity
        // The !! fails the test if the CSV is not on the test classpath.
        val uri = Uri.fromFile(File(javaClass.getResource("/bills/$file")!!.toURI()))
        shadowOf(import).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(uri))
        // Returns null when the import started no screen, as happens with the empty file.
        return TestBackend.followStart(import)
    }

    /** Saves every reviewed bill through the screen's menu and its hint dialog. */
    private fun saveAll(review: Activity) {
        review.findViewById<View>(R.id.ivMenu).performClick()
        // The menu opens a hint dialog; its tvSave sends the bills, and settle waits for the
        // replies.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSave).performClick()
        TestBackend.settle()
    }

    /**
     * Blocks the test until the signed-in user's March 2024 data comes back from the server.
     */
    private fun march2024() = runBlocking { RetrofitClient.apiService.getMonthBill(BaseApplication.userId, 2024, 3) }.data

    @Test
    fun threeBillsAreImportedIntoTheirMonth() {
        TestBackend.signIn("13900001501")
        val review = pick("wechat_three_bills.csv")!!
        saveAll(review)
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast())
        assertTrue(review.isFinishing)
        val month = march2024()
        // Sorted, so the order in which bills were saved doesn't matter.
        assertEquals(listOf("早餐", "牛肉面", "转账"), month.expenses.map { it.bill.name }.sorted())
        // Double sums are compared with a 0.001 tolerance.
        assertEquals(63.5, month.expense, 0.001)
        assertEquals(5000.0, month.income, 0.001)
    }

    @Test
    fun aRejectedRowIsReportedAndAnEmptyFileImportsNothing() {
        TestBackend.signIn("13900001502")
        val review = pick("wechat_one_bad_row.csv")!!
        // The skip is reported as soon as the review screen opens, before anything is saved.
        assertEquals("1行账单无法识别，已跳过", ShadowToast.getTextOfLatestToast())
        saveAll(review)
        assertEquals(2, march2024().expenses.size)

        // An empty file opens no review screen, and March keeps its 2 entries.
        assertNull(pick("empty.csv"))
        assertEquals(2, march2024().expenses.size)
    }
}
