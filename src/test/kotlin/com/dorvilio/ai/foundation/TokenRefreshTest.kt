package com.dorvilio.ai.foundation

import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.standin.accounts
import com.dravevel.mvvm.extend.getOrThrow
import com.dravevel.mvvm.network.ERROR
import com.dravevel.mvvm.network.ExceptionHandle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/**
 * The session through the app's network stack (RetrofitClient and its interceptors) against the
 * stand-in: the guest login's cookies authenticate later requests; an expired ticket gets a 401,
 * the app refreshes it with its refresh token and retries; without a usable refresh token the 401
 * reaches the screens as TOKEN_EXPIRED.
 */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    @get:Rule val standIn = StandInRule()

    private val repository = InjectorUtil.getConfigRepository()

    private fun guestLogin(): String = runBlocking {
        val login = repository.guestApp("""{"max_age":43200,"signature":"device-${System.nanoTime()}"}""".toRequestBody()).getOrThrow()
        // What the guest flow keeps of the answer (GuestFlowViewModel).
        AppConfig.putRefreshToken(login.refresh_token)
        login.id
    }

    @Test
    fun anExpiredTicketIsRefreshedAndTheRequestRetried() {
        val userId = guestLogin()
        assertEquals(userId, runBlocking { repository.requestTradeInfo().getOrThrow() }.userId)

        standIn.server.accounts.expireTickets()
        standIn.server.log.clear()
        val trade = runBlocking { repository.requestTradeInfo().getOrThrow() }

        assertEquals(userId, trade.userId)
        assertEquals(0, trade.grade)
        assertEquals(
            listOf("GET /prod-api/trade/v1/account", "GET /prod-api/user/apikey2token", "GET /prod-api/trade/v1/account"),
            standIn.server.log.filter { !it.contains("/events") }
        )
        // The new ticket replaced the old cookie: the next request needs no refresh.
        val ticket = standIn.server.accounts.users.getValue(userId).ticket
        assertTrue(AppConfig.authorization()!!.contains("ticket=$ticket"))
        standIn.server.log.clear()
        runBlocking { repository.requestTradeInfo().getOrThrow() }
        assertEquals(listOf("GET /prod-api/trade/v1/account"), standIn.server.log.filter { !it.contains("/events") })
    }

    @Test
    fun withoutAUsableRefreshTokenThe401ReachesTheScreensAsTokenExpired() {
        guestLogin()
        standIn.server.accounts.expireTickets()
        AppConfig.putRefreshToken("unknown-refresh-token")

        val error = runCatching { runBlocking { repository.requestTradeInfo() } }.exceptionOrNull()

        assertTrue(error is HttpException)
        assertEquals(ERROR.TOKEN_EXPIRED.code, ExceptionHandle.handleException(error!!).code)
    }
}
