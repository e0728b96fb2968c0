/*
 * Launches SplashActivity, lets its delayed work run, and checks which activity it started. That
 * is LoginActivity when only the server is set up, and MainActivity once a phone has been signed
 * in through TestBackend.
 */
package com.melridor.dreamer.auth

import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The launcher routes on the stored session: Login without one, Main with the one a login stored. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun startFromLauncher() =
        TestBackend.followStart(Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { TestBackend.settle(3000) })

    @Test
    fun withoutSessionTheLauncherOpensLogin() {
        TestBackend.pointAppAtServer()
        assertEquals(LoginActivity::class.java, startFromLauncher()!!.javaClass)
    }

    @Test
    fun withStoredSessionTheLauncherOpensMain() {
        TestBackend.signIn("13800000001")
        assertEquals(MainActivity::class.java, startFromLauncher()!!.javaClass)
    }
}
