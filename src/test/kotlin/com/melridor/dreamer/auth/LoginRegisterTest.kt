/*
 * Walks the login, register and forgot-password screens with typed text and clicks under
 * Robolectric, while TestBackend's server answers the network calls. Each test first points the
 * app at that server or signs a phone in. TestBackend.settle then lets requests finish before
 * results are read. Verification codes come from server.lastCode, so a code must be requested
 * through the screen before it can be typed.
 */
package com.melridor.dreamer.auth

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.activity.MainActivity
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.utils.AESUtils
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

/** Login, register and password reset through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginRegisterTest {
    /**
     * Small helpers so each step reads as typing or tapping. root is the activity's decor view.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private val Activity.root: View get() = window.decorView

    private fun openLogin(): LoginActivity {
        // Points the app at the test server before the screen is built, so its requests go there.
        TestBackend.pointAppAtServer()
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun LoginActivity.logIn(phone: String, password: String) {
        root.type(R.id.etPhone, phone)
        root.type(R.id.etPassword, password)
        root.click(R.id.tvLogin)
        TestBackend.settle()
    }

    @Test
    fun registerThroughTheScreensThenLogIn() {
        val phone = "13900000201"
        val login = openLogin()
        login.root.click(R.id.tvMore)
        // Register is reached through the dialog that the more button shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRegister).performClick()
        val register = TestBackend.followStart(login) as RegisterActivity

        // The input fragment sits in container fl. The protocol box is ticked before confirm is
        // tapped.
        val input = register.supportFragmentManager.findFragmentById(R.id.fl)!!.requireView()
        input.type(R.id.etPhone, phone)
        input.type(R.id.etPassword, "secret123")
        input.type(R.id.etPasswordConfirm, "secret123")
        input.findViewById<CheckBox>(R.id.cbProtocol).isChecked = true
        input.click(R.id.tvConfirm)
        TestBackend.settle()
        // After confirm, CheckCodeFragment's hint names the phone the code was sent to.
        val check = register.supportFragmentManager.fragments.first { it is CheckCodeFragment }.requireView()
        assertTrue(check.findViewById<TextView>(R.id.tvMonthHint).text.contains(phone))
        check.type(R.id.etCode, TestBackend.server.lastCode(phone)!!)
        check.click(R.id.tvConfirm)
        TestBackend.settle()
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast())
        assertTrue(register.isFinishing)

        login.logIn(phone, "secret123")
        // A correct login starts Main and stores the server's user id for that phone.
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals(TestBackend.server.userId(phone), BaseApplication.userId)
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessage() {
        TestBackend.signIn("13900000202", "secret123")
        val login = openLogin()
        login.logIn("13900000202", "secret999")
        // The toast carries the server's message, no activity starts, and focus goes back to the
        // phone field.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        assertTrue(login.findViewById<EditText>(R.id.etPhone).isFocused)
    }

    @Test
    fun anEmptyPhoneFieldIsCaughtOnTheScreen() {
        val login = openLogin()
        // An empty phone is refused on the screen with a toast, and no dialog is shown.
        login.logIn("", "secret123")
        assertEquals("手机号码格式有误", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        val forget = Robolectric.buildActivity(ForgetPasswordActivity::class.java).setup().get()
        forget.root.click(R.id.tvCheckCode)
        // On the reset screen, asking for a code without a phone puts the prompt into the hint
        // text.
        assertEquals(forget.getString(R.string.please_enter_correct_phone_number), forget.findViewById<TextView>(R.id.tvMonthHint).text)
    }

    @Test
    fun resetThePasswordWithTheSmsCode() {
        val phone = "13900000203"
        TestBackend.signIn(phone, "secret123")
        val forget = Robolectric.buildActivity(ForgetPasswordActivity::class.java).setup().get()
        forget.root.type(R.id.etPhone, phone)
        forget.root.click(R.id.tvCheckCode)
        TestBackend.settle()
        forget.root.type(R.id.etCheckCode, TestBackend.server.lastCode(phone)!!)
        forget.root.type(R.id.etPassword, "newpass123")
        forget.root.click(R.id.ivToResetPassword)
        TestBackend.settle()
        assertTrue(forget.isFinishing)
        // Checks the new password by logging in directly through the API with the AES-encrypted
        // password. A 200 code means the server accepted it.
        assertEquals(200, RetrofitClient.apiService.login(phone, AESUtils.encrypt("newpass123")).blockingFirst().code)
    }
}
