/*
 * Retries a request once after a 401 on a logged-in session, using a new ticket fetched with the
 * stored refresh token. The refresh runs under a shared lock, so concurrent 401s refresh one at a
 * time. The new ticket replaces the ticket cookie in the saved authorization and is sent on the
 * retry as a Bearer Authorization header.
 */
package com.dorvilio.ai.network.interceptor

import com.google.gson.reflect.TypeToken
import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.network.bean.HttpResultData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gson
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TokenInterceptor(private val client: OkHttpClient) : Interceptor {
    private val refreshTokenUrl = "${AppConfig.baseUrl}prod-api/user/apikey2token"

    private val lock = Any()

    /**
     * Returns the new token. It returns null when the response is unsuccessful, the body is empty
     * or unparseable, or the token is blank.
     */
    private fun refreshAccessToken(client: OkHttpClient): String? {
        val token = AppConfig.getRefreshToken()

        val response = client.newCall(
            Request.Builder()
                .url(refreshTokenUrl)
                .get()
                .header("Refresh-Token", "$token")
                .build()
        ).execute()

        val body = response.body?.string()

        if (response.isSuccessful && !body.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<BaseResult<HttpResultData>>() {}.type
                gson.fromJson<BaseResult<HttpResultData>?>(body, type)
                    ?.data()?.token?.takeIf { it.isNotBlank() }?.let { newToken ->
                        val authorization = AppConfig.authorization()?.toMutableSet()?.apply {
                            // Every old ticket entry is dropped, so only the new one remains. If
                            // nothing was saved, both cookies are built from the new token and the
                            // current refresh token.
                            removeIf { it.startsWith("ticket") }
                            add("ticket=$newToken")
                        } ?: setOf("ticket=$newToken", "refresh_token=$token")
                        AppConfig.putAuthorization(authorization)
                        return newToken
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = chain.proceed(chain.request())

        return if (response.code == 401 && AppConfig.isLogin()) {
            synchronized(lock) {
                // If the refresh fails, the original 401 response is returned without being
                // closed.
                val token = refreshAccessToken(client) ?: return response //无法刷新accessToken
                val newRequest = response.request.newBuilder()
                    .header("Authorization", "Bearer $token")
                    .build()
                // Closing the 401 response releases it before the chain proceeds a second time.
                response.close()
                chain.proceed(newRequest)
            }
        } else {
            response
        }
    }
}
