/*
 * Turns on password protection in SecurityActivity, then checks that coming back after a long
 * absence starts FingerPrintActivity, which closes only for the right PIN. The absence is
 * simulated by writing an older timestamp under finger_timer between pause and resume, so the
 * resume finds the time long past.
 */
package com.melridor.dreamer.auth

import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.utils.getSpValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Password protection from SecurityActivity and the lock BaseActivity opens after five minutes away. */
@RunWith(RobolectricTestRunner::class)
class AppLockTest {
    private fun enterPin(pin: String) {
        // The PIN goes into whichever dialog was shown last.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etPassword).setText(pin)
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
    }

    @Test
    fun afterTheTimeoutTheLockOpensOnlyWithThePin() {
        TestBackend.signIn("13900001304")
        val security = Robolectric.buildActivity(SecurityActivity::class.java).setup()
        security.get().findViewById<Switch>(R.id.switchPassword).isChecked = true
        // Checking the switch opens the PIN dialog, and confirming it stores password_protect as
        // true.
        enterPin("123456")
        assertTrue(security.get().getSpValue("password_protect", false))

        // A short absence does not lock.
        security.pause().resume()
        assertNull(shadowOf(security.get()).nextStartedActivity)

        // Away for six minutes.
        security.pause()
        // A timestamp 6 × 60 000 = 360 000 ms in the past, which is longer than the five-minute
        // limit.
        SpUtil.putString("finger_timer", (System.currentTimeMillis() - 6 * 60_000).toString())
        security.resume()
        val lock = TestBackend.followStart(security.get()) as FingerPrintActivity
        enterPin("654321")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        // A wrong PIN leaves the lock screen open, and only the PIN set earlier finishes it.
        assertFalse(lock.isFinishing)
        enterPin("123456")
        assertTrue(lock.isFinishing)
    }
}
