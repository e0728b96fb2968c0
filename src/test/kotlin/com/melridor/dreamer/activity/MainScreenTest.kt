/*
 * Each call to openMain builds a new MainActivity, and the agreement choice carries over between
 * these instances within a test. Declining finishes the screen and is not remembered, so the next
 * launch asks again. After agreeing once, a later launch opens no new dialog. The tab test agrees
 * first, then checks the bottom menu titles, the starting page, the attached fragments, and that
 * the add button starts BillAddActivity.
 */
package com.melridor.dreamer.activity

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.fragment.FoundFragment
import com.melridor.dreamer.fragment.HomeFragment
import com.melridor.dreamer.fragment.MoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Main after login: the privacy agreement on its first run, the three tabs and the add tab. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Asserting isShown first makes a hidden button fail the test instead of being clicked anyway.
     */
    private fun clickInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).apply { assertTrue(isShown) }.performClick()

    @Test
    fun firstRunAsksForPrivacyAgreementUntilAgreed() {
        TestBackend.signIn("13900000301")
        val declined = openMain()
        clickInDialog(R.id.tvDisAgree)
        assertTrue(declined.isFinishing)

        val agreed = openMain()
        clickInDialog(R.id.tv_agree)
        assertFalse(agreed.isFinishing)

        // Counts the dialogs shown so far; an unchanged count after the third launch means no
        // agreement dialog appeared.
        val shown = ShadowDialog.getShownDialogs().size
        openMain()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun mainShowsThreeTabsAndTheAddTabAgainOpensBillAdd() {
        TestBackend.signIn("13900000302")
        val main = openMain()
        clickInDialog(R.id.tv_agree)
        TestBackend.settle()

        val menu = main.findViewById<BottomNavigationViewEx>(R.id.bnvMain).menu
        assertEquals(listOf("发现", "记账", "我的"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // Page 1 is the middle tab, 记账, and it is the starting page.
        assertEquals(1, main.findViewById<ViewPager2>(R.id.vpMain).currentItem)
        // The settle above lets the pager attach all three fragments before they are listed.
        val pages = main.supportFragmentManager.fragments.map { it.javaClass.name }
        assertTrue(pages.containsAll(listOf(FoundFragment::class.java.name, HomeFragment::class.java.name, MoreFragment::class.java.name)))

        main.findViewById<View>(R.id.menuAdd)!!.performClick()
        // Only the recorded start intent is checked; BillAddActivity itself is never built.
        assertEquals(BillAddActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
