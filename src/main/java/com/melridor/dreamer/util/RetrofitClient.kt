/*
 * Builds one shared Retrofit ApiService on first access and runs RxJava requests against it. The
 * first call to getOrCreateApiService sets up the OkHttp client, Retrofit and the service
 * together, and later calls return the cached service. request subscribes on the IO scheduler and
 * delivers on the main thread. Bodies with code 200 go to the caller's callback; other codes and
 * thrown errors go to the optional error callback as a code and message.
 */
package com.melridor.dreamer.util

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.utils.NetInterceptor
import com.melridor.dreamer.utils.net.ApiException
import com.melridor.dreamer.utils.net.BaseUrlHelper
import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitClient {
    companion object {
        /**
         * This is a getter, not a stored value, so every read goes through the lazy check in
         * getOrCreateApiService.
         */
        val apiService: ApiService
            get() = getOrCreateApiService()
        private var service: ApiService? = null
        private var okHttpClient: OkHttpClient? = null
        private var retrofit: Retrofit? = null

        private class ResultConsumer<T>(
            private val resultCallback: Consumer<Result<T>>,
            private val errorCallback: ((Int, String?) -> Unit)? // 接受自定义错误回调
        ) : Consumer<Result<T>> {
            @Throws(Exception::class)
            override fun accept(result: Result<T>) {
                // Only the body's code decides success; e.g. a body with code 500 reaches
                // errorCallback with 500 and its message, and resultCallback is not called.
                if (result.code == 200) {
                    resultCallback.accept(result)
                } else {
                    // 调用错误回调函数
                    errorCallback?.invoke(result.code, result.message)
                    logDebug(result.message.toString())

                }
            }
        }

        private class ErrorConsumer(private val errorCallback: ((Int, String?) -> Unit)?) :
            Consumer<Throwable> {
            override fun accept(t: Throwable) {
                // An ApiException that arrives as the cause is reported as code 200 with a
                // maintenance message. Every other failure is reported as 404 with the exception
                // message or a fallback.
                if (t.cause is ApiException) {
                    logDebug("网络请求错误：${t.message}")
                    errorCallback?.invoke(200, "服务器维护...")
                } else {
                    errorCallback?.invoke(404, t.message ?: "网络异常")
                }
                t.printStackTrace()
            }
        }

        // 封装网络请求
        @SuppressLint("CheckResult")
        fun <T> request(
            observable: Observable<Result<T>>,
            resultCallback: Consumer<Result<T>>,
            errorCallback: ((Int, String?) -> Unit)? = null // 提供了默认值，使得调用时可以省略该参数
        ) {
            // Without an error callback, failures are only logged and printed; the returned
            // Disposable is not kept.
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer(resultCallback, errorCallback), ErrorConsumer(errorCallback))
        }


        // 获取OkHttpClient，和Retrofit实例
        fun getOrCreateApiService(): ApiService {
            // The first call reads the base URL from BaseUrlHelper once, so later base URL changes
            // do not reach the cached Retrofit. The client uses 60 s timeouts and no connection
            // retry.
            if (retrofit == null) {
                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.addInterceptor(NetInterceptor())
                clientBuilder.retryOnConnectionFailure(false)
                clientBuilder.connectTimeout(60L, TimeUnit.SECONDS)
                clientBuilder.readTimeout(60L, TimeUnit.SECONDS)
                clientBuilder.writeTimeout(60L, TimeUnit.SECONDS)
                // okHttpClient
                okHttpClient = clientBuilder.build()
                // retrofit
                retrofit = Retrofit.Builder()
                    .baseUrl(BaseUrlHelper.getInstance().getBaseUrl())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build()
                // service is set inside the same branch as retrofit, so the non-null assertion
                // below holds after the first call.
                service = retrofit!!.create(ApiService::class.java)
            }
            return service!!
        }

    }
}
