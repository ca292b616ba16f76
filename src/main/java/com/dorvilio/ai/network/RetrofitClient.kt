/*
 * Builds one shared Retrofit service factory. Its OkHttp client adds app, device, language,
 * account, country and time-zone headers to every request. It then runs error reporting, cookie
 * and token interceptors with 60-second timeouts. Construction runs init, which fills the
 * companion's lateinit retrofit and client fields. instance and getInstance return the single
 * object held by SingletonHolder.
 */
package com.dorvilio.ai.network

import android.text.TextUtils
import androidx.annotation.Keep
import com.dravevel.mvvm.network.HttpLogger
import com.dravevel.mvvm.utils.AppLanguageUtils
import com.dorvilio.ai.network.interceptor.AddCookiesInterceptor
import com.dorvilio.ai.network.interceptor.ErrorReportInterceptor
import com.dorvilio.ai.network.interceptor.ReceivedCookiesInterceptor
import com.dorvilio.ai.network.interceptor.TokenInterceptor
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.HttpsUtils
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.trace.ThirdPlatformTraceBridge
import java.io.IOException
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 管理Retrofit单例
 */
@Keep
class RetrofitClient {

    companion object {

        /**
         * The custom JVM getter name keeps this property from clashing with the getInstance()
         * function below.
         */
        val instance: RetrofitClient
            @JvmName("instanceValue") get() = SingletonHolder.INSTANCE

        fun getInstance(): RetrofitClient = instance

        private lateinit var retrofit: Retrofit
        private lateinit var client: OkHttpClient
    }

    init {
        // client holds a default OkHttpClient, separate from the configured one given to Retrofit
        // on the next lines, and httpClient returns it.
        client = OkHttpClient()
        retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(AppConfig.getBaseUrl())
            .build()
    }

    val httpClient: OkHttpClient
        get() = client

    /**
     * 获取OkHttpClient
     */
    private val okHttpClient: OkHttpClient
        get() {
            // Each read of this property builds a new client; init reads it once. The logger
            // writes full bodies through HttpLogger and is a network interceptor, so it sees the
            // headers added by the application interceptors.
            val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
                .setLevel(HttpLoggingInterceptor.Level.BODY)
            val builder = OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {

                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val oldRequest = chain.request()
                        val (countryCode, countrySource) = AppConfig.getCountryCodeWithSource()
                        // addHeader appends rather than replaces, so a header the caller already
                        // set is sent twice. X-Account-Role is "0" for guests and "1" otherwise.
                        val builder = oldRequest.newBuilder()
                            .addHeader("Content-Type", "application/json;charset=utf-8")
                            .addHeader("X-accept-language", AppLanguageUtils.getCurrentLanguageCodeForHeader())
                            .addHeader("X-System-Language", AppConfig.getCurrentAppLanguage())
                            .addHeader("X-Client-Version", "2.14.2")
                            .addHeader("X-Client-Platform", "android")
                            .addHeader("x-source", "android")
                            .addHeader("X-App-Source", if (AppConfig.isNonNaturalUser()) "advertise" else "nature")
                            .addHeader("X-Client-DeviceID", DeviceUtils.getAndroidId())
                            .addHeader("X-Account-Role", if (AppConfig.isGuest()) "0" else "1")
                        // The country headers are sent only when a non-empty code is known, and
                        // the source always goes with the code.
                        if (!TextUtils.isEmpty(countryCode)) {
                            builder.addHeader("X-Country-Code", countryCode)
                            builder.addHeader("X-Country-Source", countrySource)
                        }
                        builder.addHeader("X-Time-Zone", ZoneId.systemDefault().id)
                        ThirdPlatformTraceBridge.addThinkingHeader(builder)
                        // Rebuilding with the original method and body leaves the request
                        // unchanged apart from the added headers.
                        val newRequest = builder.method(oldRequest.method, oldRequest.body).build()
                        return chain.proceed(newRequest)
                    }
                })
                .addInterceptor(ErrorReportInterceptor())
            // OkHttpClient.Builder setters return the same builder, so interceptorClient and
            // builder are one object. Everything set here also applies to the returned client,
            // including a pool of up to 8 idle connections kept for 15 seconds.
            val interceptorClient =
                builder.connectTimeout(60L, TimeUnit.SECONDS) // 连接超时
                    .addInterceptor(AddCookiesInterceptor())
                    .addInterceptor(ReceivedCookiesInterceptor())
                    .addNetworkInterceptor(loggingInterceptor)
                    .writeTimeout(60L, TimeUnit.SECONDS) // 写入超时
                    .readTimeout(60L, TimeUnit.SECONDS) // 读取超时
                    .connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
            //是否允许抓包
            if (AppConfig.isAllowPacketCapture()) {
                /*信任所有证书，便于抓包*/
                val sslParams = HttpsUtils.getSslSocketFactory()
                interceptorClient.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                interceptorClient.hostnameVerifier(HttpsUtils.UnSafeHostnameVerifier)
            }
            val client = interceptorClient.build() //桥接处理需要OkHttpClient，OkHttpClient的处理
            // TokenInterceptor receives the client built just before it is added, and it is
            // appended after the other application interceptors of the returned client.
            builder.addInterceptor(TokenInterceptor(client))
            return builder.build()
        }

    fun <T> create(service: Class<T>?): T {
        // A null service fails at !! with a NullPointerException before Retrofit is called.
        return retrofit.create(service!!) ?: throw RuntimeException("Api service is null!")
    }

    /**
     * The object is initialised on first access, so the OkHttp client and Retrofit are built on
     * the first read of instance.
     */
    object SingletonHolder {
        val INSTANCE = RetrofitClient()
    }
}
