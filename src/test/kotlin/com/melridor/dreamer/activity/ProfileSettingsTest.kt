/*
 * Drives MainActivity and the screens it leads to under Robolectric, with TestBackend answering
 * the app's requests. It checks three flows: a nickname edited from More's person page, logout
 * started from SettingActivity, and the upgrade dialog Main shows at start. Each test first signs
 * a phone in through TestBackend. The helpers then click a view and run TestBackend.settle so
 * queued work finishes. TestBackend.followStart returns the activity the click started, so a flow
 * moves from screen to screen in that order.
 */
package com.melridor.dreamer.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.auth.LoginActivity
import com.melridor.dreamer.dialog.UpgradeDialog
import com.melridor.dreamer.fragment.MoreFragment
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.utils.putSpValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The profile on More, logout from Settings and the upgrade offer on Main. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {
    /** Main as a signed-in user sees it after the privacy protocol was agreed to once. */
    private fun main(phone: String): ActivityController<MainActivity> {
        TestBackend.signIn(phone)
        // Written before Main is built, so Main reads this preference value as it starts.
        BaseApplication.instance.putSpValue("agree_protocol", false)
        // setup brings the activity to resumed, and settle then lets Main's start-up work finish
        // before the caller looks at it.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { TestBackend.settle() }
    }

    private fun click(activity: Activity, id: Int): Activity? {
        activity.findViewById<View>(id).performClick()
        TestBackend.settle()
        // Returns the activity the click started, or null if none started, which is why callers
        // add !! when they chain screens.
        return TestBackend.followStart(activity)
    }

    @Test
    fun anEditedNicknameShowsOnMore() {
        val main = main("13900001301")
        // Page 2 of the ViewPager2 holds MoreFragment, as the next lookup shows. Smooth scrolling
        // is off so the switch happens at once.
        main.get().findViewById<ViewPager2>(R.id.vpMain).setCurrentItem(2, false)
        TestBackend.settle()
        val more = main.get().supportFragmentManager.fragments.filterIsInstance<MoreFragment>().single().requireView()
        more.findViewById<View>(R.id.vBg).performClick()
        val person = TestBackend.followStart(main.get())!!
        TestBackend.settle()
        val nickname = click(person, R.id.llNickname)!!
        nickname.findViewById<EditText>(R.id.etNickname).setText("记账小能手")
        nickname.findViewById<View>(R.id.tvAdd).performClick()
        TestBackend.settle()
        // Saving the nickname finishes the nickname screen.
        assertTrue(nickname.isFinishing)

        // Pausing and resuming Main is what brings the new name onto More, which the next
        // assertion reads from tvName.
        main.pause().resume()
        TestBackend.settle()
        assertEquals("记账小能手", more.findViewById<TextView>(R.id.tvName).text.toString())
        // MoreFragment stores the user it fetched back from the stand-in.
        assertEquals("记账小能手", BaseApplication.user!!.nickname)
    }

    @Test
    fun logoutLandsOnLoginWithTheSessionCleared() {
        val main = main("13900001302")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(R.id.llExit).performClick()
        // The exit click starts Main again, not Login. Main handles that intent in newIntent,
        // finishes itself and starts Login.
        val back = shadowOf(setting).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        main.newIntent(back)
        assertTrue(main.get().isFinishing)
        assertEquals(LoginActivity::class.java, TestBackend.followStart(main.get())!!.javaClass)
        assertEquals("", SpUtil.getString(SpUtil.sessionKeyName()))
    }

    @Test
    fun theUpgradeDialogAppearsOnlyForANewerVersion() {
        TestBackend.signIn("13900001303")
        BaseApplication.instance.putSpValue("agree_protocol", false)
        // Each call sets the offered version on the server and builds a fresh Main. It then counts
        // every UpgradeDialog that ShadowDialog has recorded as shown.
        fun dialogsAfterOffering(version: String): Int {
            TestBackend.server.setUpgrade(version, "新版本")
            Robolectric.buildActivity(MainActivity::class.java).setup()
            TestBackend.settle()
            return ShadowDialog.getShownDialogs().count { it is UpgradeDialog }
        }
        // The app is 2.0.0 (the manifest's versionName).
        assertEquals(1, dialogsAfterOffering("2.0.1"))
        assertEquals(1, dialogsAfterOffering("2.0.0"))
        assertEquals(1, dialogsAfterOffering("1.9.9"))
    }
}
