package com.melridor.dreamer.util

import com.melridor.dreamer.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * RetrofitClient's service as the app builds it, against the backend stand-in: the interceptor's headers
 * carry the session (userId 0 without one), and once the app is locked out a later 403 comes through as
 * the server sent it, without a second forced logout.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /** The forced logout's lock stays until Login stops; the next test starts unlocked. */
    @After
    fun unlock() {
        // locked is static state on BaseApplication and outlives this test.
        BaseApplication.locked = false
    }

    @Test
    fun theInterceptorsHeadersCarryTheSession() = runBlocking {
        TestBackend.signIn("13900000501")
        val api = RetrofitClient.apiService
        assertEquals(BaseApplication.userId, api.getSplashVipConfig().data.userId)

        // With the cached session blanked, the request carries none, and the server answers for
        // userId 0.
        BaseApplication.sessionKey = ""
        assertEquals(0, api.getSplashVipConfig().data.userId)
    }

    @Test
    fun onceLockedAnExpiredSessionIsPassedOnAsTheServerSentIt() = runBlocking {
        TestBackend.signIn("13900000502")
        // The session is expired only on the server. The next call needing a session answers 403.
        TestBackend.server.expireSessions(BaseApplication.userId)
        // Setting locked before the call is the condition under test: an app already locked out
        // does not log out again.
        BaseApplication.locked = true

        val result = RetrofitClient.apiService.getConfig()

        assertEquals(403, result.code)
        assertEquals("登录已过期，请重新登录", result.message)
        // No toast means the 403 reached the caller without a logout message.
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
