package com.melridor.dreamer.util

import com.melridor.dreamer.bean.User
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.net.BaseUrlHelper
import com.melridor.dreamer.utils.putSpValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings are read and written in one store, under the key names login, splash and logout share.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun sessionStoredAtLoginIsFoundAtTheNextStartAndClearedAtLogout() {
        // a fresh start: nothing cached, nothing stored
        BaseApplication.sessionKey = ""
        assertEquals("", BaseApplication.sessionKey)

        // login writes the token through SpUtil.prefs.tokenKey()
        SpUtil.prefs.putValue(SpUtil.prefs.tokenKey(), "token-1")
        // the next start reads it through sessionKeyName(), as BaseApplication and the splash do
        assertEquals("token-1", SpUtil.getString(SpUtil.sessionKeyName()))
        // The cached session reads the same stored value. sessionKeyName(), tokenKey() and
        // getTokenKey() must all name one key.
        assertEquals("token-1", BaseApplication.sessionKey)
        assertEquals("token-1", SpUtil.instance.getString(SpUtil.getTokenKey()))

        // logout blanks the keys through getTokenKey()/getUserKey()
        SpUtil.putString(SpUtil.getTokenKey(), "")
        // Blanking through getTokenKey() is read back through prefs.tokenKey(), which only works
        // while both names agree.
        assertEquals("", SpUtil.prefs.getValue(SpUtil.prefs.tokenKey()))
    }

    @Test
    fun userIsSavedAsJsonAndGivesTheUserId() {
        BaseApplication.userId = 0 // no user id cached, as after a logout (static state outlives earlier tests)
        // Assigning user stores it as JSON, and userId then follows the user's id field (42 here).
        BaseApplication.user = User("13800138000", "小明", null, "", "", "", "", 42, null, null, "", null, "", "", 0)
        assertTrue(SpUtil.getString(SpUtil.prefs.userKey()).contains("13800138000"))
        assertEquals(42, BaseApplication.userId)

        // Assigning null blanks the stored JSON, so the old user is not found at the next start.
        BaseApplication.user = null
        assertEquals("", SpUtil.getString(SpUtil.userKeyName()))
        assertNull(BaseApplication.user)
    }

    @Test
    fun valuesKeepTheirTypeAndMissingOnesGiveTheDefault() {
        val context = BaseApplication.instance
        context.putSpValue("alarm_clock_hour", 7)
        context.putSpValue("finger_print", true)
        context.putSpValue("splash_time", 3000L)
        context.putSpValue("password_protect_password", "123456")

        assertEquals(7, context.getSpValue("alarm_clock_hour", 21) as Int)
        assertTrue(context.getSpValue("finger_print", false))
        assertEquals(3000L, context.getSpValue("splash_time", 2000L))
        assertEquals("123456", context.getSpValue("password_protect_password", "-2"))
        // Keys never written give back the default that was passed.
        assertEquals(30, context.getSpValue("alarm_clock_minute", 30) as Int)
        assertFalse(context.getSpValue("password_protect", false))
    }

    @Test
    fun baseUrlComesFromTheSettingElseFromTheResource() {
        // With no base_url setting, the resource value is used. A stored setting takes over from
        // then on.
        assertEquals("http://localhost:8686/", BaseUrlHelper.getInstance().getBaseUrl())
        BaseApplication.instance.putSpValue("base_url", "http://127.0.0.1:9000/")
        assertEquals("http://127.0.0.1:9000/", BaseUrlHelper.getInstance().getBaseUrl())
    }
}
