/*
 * The stand-in backend's routes for the foundation part of the app (see StandInServer.kt): the guest
 * login, the session (cookies `ticket` and `refresh_token`, token refresh), the trade account behind
 * the session, the remote config and the country code.
 *
 * Users and sessions live in [Accounts], read by every part as `server.accounts`:
 * - `accounts.userOf(req)` is the signed-in user of a request (the `Authorization: Bearer <ticket>`
 *   header the app sends after a refresh, else its `ticket` cookie), null when the ticket is unknown
 *   or expired;
 * - `accounts.expireTickets()` makes every ticket expire, so the app's next request gets a 401 and
 *   runs its token refresh (for tests).
 * The guest login makes one user per device signature; its answer sets both cookies, as the app's
 * ReceivedCookiesInterceptor expects. The trade account is the pay part's (payAccount(), unpaid).
 * Remote config values are seeded from stubs/data/foundation-config.json. The analytics events the
 * app reports are kept, oldest first, in `server.events`.
 */
package com.dorvilio.standin

import com.google.gson.JsonObject
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Accounts {
    class User(
        val id: String,
        val refreshToken: String,
        @Volatile var ticket: String,
        val guest: Boolean,
        val registerTime: String = Instant.now().toString(),
    )

    /** Users by id. */
    val users: MutableMap<String, User> = ConcurrentHashMap()

    private val bySignature = ConcurrentHashMap<String, User>()

    /** The country the geo lookup answers. */
    @Volatile var countryCode: String = "CN"

    /** How many of the next guest logins are refused (for tests of the app's retry). */
    @Volatile var refusedGuestLogins: Int = 0

    fun userOf(req: Req): User? {
        val bearer = req.header("authorization")?.removePrefix("Bearer ")?.trim()
        val ticket = bearer ?: req.cookies["ticket"] ?: return null
        return users.values.firstOrNull { it.ticket == ticket }
    }

    fun byRefreshToken(token: String?): User? = users.values.firstOrNull { it.refreshToken == token }

    /** Every current ticket stops being accepted; the refresh token gives a new one. */
    fun expireTickets() {
        users.values.forEach { it.ticket = "expired-" + it.ticket }
    }

    internal fun guest(server: StandInServer, signature: String): Pair<User, Boolean> {
        bySignature[signature]?.takeIf { signature.isNotEmpty() }?.let { return it to false }
        val user = User("guest-${server.nextId()}", "rt-${server.uuid()}", "tk-${server.uuid()}", guest = true)
        users[user.id] = user
        if (signature.isNotEmpty()) bySignature[signature] = user
        return user to true
    }
}

val StandInServer.accounts: Accounts get() = stateOf("foundation.accounts") { Accounts() }

/** The analytics events the app reported (the bodies of api/dc/v1/events). */
val StandInServer.events: MutableList<JsonObject> get() = stateOf("foundation.events") { CopyOnWriteArrayList<JsonObject>() }

private fun StandInServer.config(): MutableMap<String, String> = stateOf("foundation.config") {
    val seed = StandInServer::class.java.getResource("/foundation-config.json")?.readText() ?: "{}"
    ConcurrentHashMap<String, String>().apply {
        parse(seed).asJsonObject.entrySet().forEach { (k, v) -> put(k, v.asString) }
    }
}

private fun StandInServer.unauthorized(): Reply = fail(401, "Not logged in or token expired", 401)

fun StandInServer.foundationRoutes() {
    post("prod-api/user/oauth/guest/app") { req ->
        if (accounts.refusedGuestLogins > 0) {
            accounts.refusedGuestLogins--
            return@post fail(500, "guest login refused")
        }
        val signature = req.json.get("signature")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        val (user, isNew) = accounts.guest(this, signature)
        val maxAge = req.int("max_age", 43200)
        ok(
            mapOf(
                "id" to user.id, "username" to user.id, "nickname" to "Guest ${user.id.removePrefix("guest-")}",
                "avatar" to "", "email" to "", "phone_num" to "", "area_code" to "", "channel_id" to "", "vxid" to "",
                "expire_in" to maxAge, "refresh_token" to user.refreshToken, "new_user" to isNew,
                "guest_user" to true, "guest_transform" to "", "register_time" to user.registerTime,
            ),
            headers = listOf(
                "Set-Cookie" to "ticket=${user.ticket}; Max-Age=$maxAge; Path=/; HttpOnly",
                "Set-Cookie" to "refresh_token=${user.refreshToken}; Path=/; HttpOnly",
            ),
        )
    }

    get("prod-api/user/apikey2token") { req ->
        val user = accounts.byRefreshToken(req.header("refresh-token")) ?: return@get unauthorized()
        user.ticket = "tk-${uuid()}"
        ok(mapOf("token" to user.ticket, "expire_time" to Instant.now().plusSeconds(43200).toString()))
    }

    get("prod-api/trade/v1/account") { req ->
        val user = accounts.userOf(req) ?: return@get unauthorized()
        ok(payAccount(user.id).deepCopy().apply {
            addProperty("userId", user.id)
            addProperty("registerTime", user.registerTime)
        })
    }

    post("capi/config/query") { req ->
        val keys = req.json.getAsJsonArray("ckeys")?.map { it.asString } ?: emptyList()
        val config = config()
        ok(keys.mapNotNull { key -> config[key]?.let { mapOf("ckey" to key, "cvalue" to it) } })
    }

    get("prod-api/operation/activity/geo") { ok(mapOf("countryCode" to accounts.countryCode)) }

    post("api/dc/v1/events") { req ->
        events += req.json
        ok(null)
    }
}
