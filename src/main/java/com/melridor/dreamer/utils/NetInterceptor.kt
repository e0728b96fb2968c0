/*
 * OkHttp interceptor that adds user, app and device headers to every request. It turns transport
 * failures and non-2xx statuses into ApiException, then reads the whole body as UTF-8 text,
 * gunzipping it first when needed. The first response whose JSON code is 403 sets
 * BaseApplication.locked, shows a toast on the UI thread and is replaced by a synthetic re-login
 * Result. Every other response is rebuilt as a 200 that carries the same text.
 */
package com.melridor.dreamer.utils

import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.GsonProvider
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.net.ApiException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.GzipSource
import org.jetbrains.anko.runOnUiThread
import java.nio.charset.Charset

class NetInterceptor : Interceptor {
	private fun readResponseBody(response: Response): String {
		val contentEncoding = response.headers
		val source = response.body!!.source()
		source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
		// Reads from clones of the source buffer, so the original body's buffered bytes stay in
		// place.
		var buffer = source.buffer
		//解压
		if ("gzip".equals(contentEncoding.get("Content-Encoding"), ignoreCase = true)) {
			var gzippedResponseBody: GzipSource? = null
			try {
				gzippedResponseBody = GzipSource(buffer.clone())
				buffer = Buffer()
				buffer.writeAll(gzippedResponseBody)
			} finally {
				gzippedResponseBody?.close()
			}
		}
		return buffer.clone().readString(Charset.forName("UTF-8"))

	}

	@Throws(ApiException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		val request = chain.request()
		val listOfUrls = request.url.pathSegments
		//[resource, app, checkUpdate]
		var urlPath = listOfUrls.toString()
			.replace("[", "")
			.replace("]", "")
			.replace(", ", "/")
		//dreamer/user/login
		if (urlPath.contains("dreamer")) {
			// Drops the first 8 characters, the length of "dreamer/", so "dreamer/user/login"
			// becomes "user/login". urlPath only labels ApiExceptions.
			urlPath = urlPath.substring(8, urlPath.length)
		}

		//sessionkey为空，用户为空给个0
		val uid = if (BaseApplication.sessionKey.isNullOrEmpty()) {
			0
		} else {
			BaseApplication.userId
		}

		ToastUtils.logInfo("${BaseApplication.userId},${BaseApplication.user?.id}")
		//重新加头  uid--sessionkey--appversion--channel--brand
		val newRequest = request.newBuilder().let {
			it.apply {
				addHeader("userId", uid.toString())//用户id
				addHeader("appVersion", DeviceUtils.getAPPVersionName())
				addHeader("channel", DeviceUtils.getChannel())
				addHeader("brand", DeviceUtils.getDeviceBrand())
				addHeader("Authorization", "Dreamer ${BaseApplication.sessionKey}")
			}
			it.build()
		}
		val response: Response?



		response = try {
			chain.proceed(newRequest)
		} catch (e: Exception) {
			// 捕获请求异常
			throw ApiException(1000, "网络异常：${e.message}", urlPath)
		}
		//非2开头则判断为提示异常
		if (response?.code!! < 200 || response.code >= 300) {
			throw ApiException(2000, response.message, urlPath)
		}
		//返回数据
		var result = readResponseBody(response)

		if (result.isNotEmpty()) {
			//放入返回结果
			var bytes = result.toByteArray()
			result = String(bytes, Charset.forName("UTF-8"))//防止乱码
			val jsonObject = GsonProvider.getGson().fromJson(result, Result::class.java)
			//被迫下线优先级最高
			if (jsonObject.code == 403 && !BaseApplication.locked) {
				BaseApplication.locked = true
				BaseApplication.instance.runOnUiThread {
					ToastUtils.showToast(this, "登陆已过期,请重新登陆")
				}
				val builder = Response.Builder()
				builder.request(chain.request())
				builder.protocol(Protocol.HTTP_1_1)
				builder.code(200)
				builder.message("ok")
				var body = GsonProvider.getGson().toJson(
					Result(
						403,
						"请重新登录",
						Any(),
						0
					)
				)
				builder.body(ResponseBody.create(null, body))
				return builder.build()
			}
		}
		// The rebuilt response keeps only the text body. The original headers and status are
		// dropped, and it is tied to the request as it was before the headers were added.
		val builder = Response.Builder()
		builder.request(chain.request())
		builder.protocol(Protocol.HTTP_1_1)
		builder.code(200)
		builder.message("ok")
		var body = result
		builder.body(ResponseBody.create(null, body))

		return builder.build()
	}
}
