package com.melridor.dreamer.util

import com.melridor.dreamer.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * RetrofitClient's service as the app builds it against the backend stand-in: the interceptor's session headers
 * are accepted, and an expired session gets the forced-logout answer and locks the app.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @Test
    fun anExpiredSessionLocksTheApp() = runBlocking {
        TestBackend.signIn("13800000099")
        BaseApplication.locked = false
        assertEquals(200, RetrofitClient.apiService.getConfig().code)

        TestBackend.server.expireSessions(BaseApplication.userId)
        val result = RetrofitClient.apiService.getConfig()

        assertEquals(403, result.code)
        assertEquals("请重新登录", result.message)
        assertTrue(BaseApplication.locked)
    }
}
