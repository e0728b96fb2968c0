package com.melridor.dreamer.util

import com.melridor.dreamer.utils.net.ApiException
import com.melridor.dreamer.utils.putSpValue
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * RetrofitClient's service as the app builds it: base URL from the setting, the interceptor's
 * headers, the forced-logout answer and the errors it raises. A small server on loopback answers.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @Before
    fun pointTheAppAtTheServer() {
        status = 200
        answer = ""
        BaseApplication.instance.putSpValue("base_url", "http://127.0.0.1:${server.address.port}/")
        BaseApplication.locked = false
    }

    @Test
    fun requestCarriesTheSessionAndAnExpiredSessionLocksTheApp() = runBlocking {
        BaseApplication.sessionKey = "token-9"
        answer = """{"code":403,"message":"expired","data":{}}"""

        val result = RetrofitClient.apiService.getConfig()

        assertEquals("/setting/v1/getConfig", headers["path"])
        assertEquals("Dreamer token-9", headers["authorization"])
        assertEquals(403, result.code)
        assertEquals("请重新登录", result.message)
        assertTrue(BaseApplication.locked)
    }

    @Test
    fun aServerErrorIsRaisedWithItsPath() = runBlocking {
        status = 500
        try {
            RetrofitClient.apiService.readSettingMsg()
            fail("no error raised")
        } catch (e: ApiException) {
            assertEquals(2000, e.code)
            assertEquals("setting/v1/readMsg", e.uri)
        }
    }

    companion object {
        private var status = 200
        private var answer = ""
        private val headers = mutableMapOf<String, String>()

        // one server on one free port for the class: RetrofitClient reads the base URL once and
        // keeps its connections
        private val server: HttpServer by lazy {
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange ->
                    headers["path"] = exchange.requestURI.path
                    exchange.requestHeaders.forEach { (k, v) -> headers[k.lowercase()] = v.first() }
                    val body = answer.toByteArray()
                    exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop(0)
    }
}
