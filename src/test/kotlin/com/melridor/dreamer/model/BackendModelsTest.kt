/*
 * Runs the app's models against TestBackend's server: registration with SMS codes, saved bills
 * feeding month totals and lists, expired sessions, and server errors through
 * RetrofitClient.request. Each test signs in or points the app at the server, makes calls,
 * settles, then checks the values captured by callbacks. BaseApplication.locked is shared static
 * state that the expired-session path turns on. unlock resets it after every test so it does not
 * carry over.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.auth.RegisterViewModel
import com.melridor.dreamer.bean.Bill
import com.melridor.dreamer.bean.BillMonth
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.DailyBill
import com.melridor.dreamer.bean.LoginBean
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.tally_book.main.HomeModel
import com.melridor.dreamer.tally_book.month.MonthBillListActivity
import com.melridor.dreamer.tally_book.month.MonthBillModel
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.utils.AESUtils
import io.reactivex.functions.Consumer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The app's models against the running backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendModelsTest {
    private val app get() = BaseApplication.instance

    @After
    fun unlock() {
        BaseApplication.locked = false
    }

    @Test
    fun registerRefusesAWrongSmsCodeThenTheRightOneLetsTheUserLogIn() {
        TestBackend.pointAppAtServer()
        val model = RegisterViewModel().apply { phone = "13900000401"; password = "secret123" }
        model.sendCode()
        TestBackend.settle()
        val code = TestBackend.server.lastCode(model.phone)!!
        // A wrong code is built by adding one modulo a million and padding to six digits, so it
        // always differs from the real code. For example, "999999" becomes 0, then "000000".
        model.register("%06d".format((code.toInt() + 1) % 1_000_000))
        TestBackend.settle()
        assertEquals("验证码错误或已过期", model.resultData.value!!.message)

        model.register(code)
        TestBackend.settle()
        assertEquals(200, model.resultData.value!!.code)
        assertEquals(1, model.resultData.value!!.type)

        var login: Result<LoginBean>? = null
        // The password is encrypted with AESUtils before login, and the resulting user id must
        // match the server's id for this phone.
        RetrofitClient.request(RetrofitClient.apiService.login(model.phone, AESUtils.encrypt("secret123")), Consumer { login = it })
        TestBackend.settle()
        assertEquals(TestBackend.server.userId(model.phone), login!!.data.user!!.id)
    }

    @Test
    fun savedBillsShowInTheMonthsTotalsAndLists() {
        TestBackend.signIn("13900000402")
        val add = BillAddModel(app)
        val saved = mutableListOf<String>()
        add.saveBill(Bill(type = 0, name = "餐饮", flag = 1, money = 30.5, user_id = BaseApplication.userId)) { _, msg -> saved += msg }
        add.saveBill(Bill(type = 1, name = "工资", flag = 2, money = 100.0, user_id = BaseApplication.userId)) { _, msg -> saved += msg }
        TestBackend.settle()
        assertEquals(listOf("保存成功", "保存成功"), saved)

        val home = HomeModel(app)
        var month: BillMonth? = null
        var days: List<DailyBill>? = null
        home.getMonth { month = it.data }
        // The callback's data is untyped, so it is cast to List<DailyBill>.
        home.getBills(0, 15) { _, data -> @Suppress("UNCHECKED_CAST") run { days = data as List<DailyBill> } }
        var expenses: List<BillWrapper>? = null
        MonthBillModel(app).getBills(MonthBillListActivity.Type.EXPENSE, 0, 0, 0, 15, 0, 0, 0) { expenses = it }
        TestBackend.settle()

        assertEquals(30.5, month!!.expense, 0.001)
        assertEquals(100.0, month!!.income, 0.001)
        // The balance is income less expense: 100.0 − 30.5 = 69.5.
        assertEquals(69.5, month!!.balance, 0.001)
        assertEquals(2, month!!.expenses.size)
        // Both bills fall on one day, whose balance is the same 69.5.
        assertEquals(1, days!!.size)
        assertEquals(69.5, days!![0].blance, 0.001)
        assertEquals(listOf("餐饮"), expenses!!.map { it.bill.name })
    }

    @Test
    fun anExpiredSessionForcesALogout() {
        TestBackend.signIn("13900000403")
        // Cleared first, so the true asserted below comes from this call.
        BaseApplication.locked = false
        TestBackend.server.expireSessions(BaseApplication.userId)
        var month: Result<BillMonth>? = null
        HomeModel(app).getMonth { month = it }
        TestBackend.settle()
        // The expired session answers 403, which locks the app and shows the re-login toast.
        assertEquals(403, month!!.code)
        assertEquals("请重新登录", month!!.message)
        assertTrue(BaseApplication.locked)
        assertEquals("登陆已过期,请重新登陆", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aServerErrorReachesTheErrorCallbackWithItsCodeAndMessage() {
        TestBackend.signIn("13900000404")
        var error: Pair<Int, String?>? = null
        var result: Any? = null
        // The server refuses a blank nickname with 400. Only the error callback runs, getting the
        // code and message, and the success consumer is never called.
        RetrofitClient.request(RetrofitClient.apiService.updateNickname(BaseApplication.userId, " "), Consumer { result = it }) { code, msg -> error = code to msg }
        TestBackend.settle()
        assertEquals(400 to "昵称不能为空", error)
        assertEquals(null, result)
    }
}
