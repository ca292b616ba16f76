/*
 * The stand-in backend's routes for the account part of the app (see StandInServer.kt): the phone login
 * (a captcha it makes and keeps instead of sending an SMS, read by tests with `captchaFor(phone)`; the
 * register call checks it and makes or joins the phone's user in `accounts`, with the session cookies
 * the guest login sets), the guest-to-account merge (check-bind names the device's guest while it is
 * unmerged, transform merges it), deleting the signed-in user, the interactive
 * messages of the message centre (an inbox built from stubs/data/account-messages.json, paged, marked read
 * in a batch, the unread count kept in state["unread_count"] for the main frame's poll) and the work a
 * message opens.
 */
package com.dorvilio.standin

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

/** The captcha each phone ("86-…") was last sent, until a register call uses it. */
private fun StandInServer.captchas(): MutableMap<String, String> = stateOf("account.captchas") { ConcurrentHashMap<String, String>() }

/** The code the stand-in made for [phone] (as the app sends it, "86-…"), null when none is pending. */
fun StandInServer.captchaFor(phone: String): String? = captchas()[phone]

/** Phone users by phone number. */
private fun StandInServer.phoneUsers(): MutableMap<String, Accounts.User> = stateOf("account.phones") { ConcurrentHashMap<String, Accounts.User>() }

/** Guests merged into an account: guest id to account id. */
fun StandInServer.mergedGuests(): MutableMap<String, String> = stateOf("account.merged") { ConcurrentHashMap<String, String>() }

private fun StandInServer.loginData(user: Accounts.User, isNew: Boolean = false, guestTransform: String = ""): Map<String, Any?> {
    val phone = phoneUsers().entries.firstOrNull { it.value.id == user.id }?.key ?: ""
    return mapOf(
        "id" to user.id, "username" to user.id, "nickname" to phone.takeLast(4).ifEmpty { user.id },
        "avatar" to "", "email" to "", "phone_num" to phone.substringAfter('-'), "area_code" to phone.substringBefore('-', ""),
        "channel_id" to "", "vxid" to "", "expire_in" to 43200, "refresh_token" to user.refreshToken, "new_user" to isNew,
        "guest_user" to user.guest, "guest_transform" to guestTransform, "register_time" to user.registerTime,
    )
}

private fun sessionCookies(user: Accounts.User) = listOf(
    "Set-Cookie" to "ticket=${user.ticket}; Max-Age=43200; Path=/; HttpOnly",
    "Set-Cookie" to "refresh_token=${user.refreshToken}; Path=/; HttpOnly",
)

/** The interactive messages the app's user receives, newest first. */
fun StandInServer.inbox(): MutableList<JsonObject> = stateOf("account.inbox") {
    val seed = parse(StandInServer::class.java.getResource("/account-messages.json")!!.readText()).asJsonObject
    val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    CopyOnWriteArrayList(seed.getAsJsonArray("messages").map { it.asJsonObject }.map { m ->
        val at = time.format(Date(System.currentTimeMillis() - m.get("minutesAgo").asLong * 60_000))
        JsonObject().apply {
            addProperty("messageId", "msg-${nextId()}")
            addProperty("userId", "")
            for (key in listOf("relateUserId", "relateUserName", "relateType", "messageContent", "contentId")) add(key, m.get(key))
            addProperty("relateUserAvatar", "")
            addProperty("commentId", "")
            addProperty("messageCommentId", "")
            addProperty("readStatus", 0)
            addProperty("status", 1)
            addProperty("createTime", at)
            addProperty("updateTime", at)
        }
    })
}

/** Keeps state["unread_count"] (answered by the unread-count route) in step with the inbox. */
fun StandInServer.countUnread() {
    state["unread_count"] = inbox().count { it.get("readStatus").asInt != 1 }
}

fun StandInServer.accountRoutes() {
    countUnread()

    // A code for a mainland mobile number; the stand-in sends no SMS and keeps the code.
    post("prod-api/user/captcha") { req ->
        val phone = req.json.get("phone")?.asString ?: ""
        if (req.json.get("method")?.asString != "phone" || !Regex("""86-1\d{10}""").matches(phone)) {
            return@post fail(10001, "invalid phone number")
        }
        captchas()[phone] = "%06d".format(Random.nextInt(1_000_000))
        ok(null)
    }

    // Phone login: the pending code signs in the phone's user, made on its first login.
    post("prod-api/user/register") { req ->
        val phone = req.json.get("phone")?.asString ?: ""
        val code = captchas()[phone]
        if (code == null || code != req.json.get("captcha")?.asString) return@post fail(10002, "incorrect verification code")
        captchas().remove(phone)
        var isNew = false
        val user = phoneUsers().getOrPut(phone) {
            isNew = true
            Accounts.User("u-${nextId()}", "rt-${uuid()}", "tk-${uuid()}", guest = false).also { accounts.users[it.id] = it }
        }
        user.ticket = "tk-${uuid()}"
        ok(loginData(user, isNew), headers = sessionCookies(user))
    }

    // The device's guest, while it is not merged, is offered to the signed-in account.
    post("prod-api/user/guest/check_bind") { req ->
        val user = accounts.userOf(req) ?: return@post fail(401, "Not logged in or token expired", 401)
        val signature = req.json.get("signature")?.asString ?: ""
        val guest = accounts.guest(this, signature).first
        val offer = guest.id.takeIf { !user.guest && it != user.id && it !in mergedGuests() } ?: ""
        ok(loginData(user, guestTransform = offer))
    }

    // Merges a guest into the signed-in account: its comments become the account's.
    post("prod-api/user/guest/transform") { req ->
        val user = accounts.userOf(req) ?: return@post fail(401, "Not logged in or token expired", 401)
        val guestId = req.json.get("guest_user")?.asString ?: ""
        val guest = accounts.users[guestId]
        if (user.guest || guest == null || !guest.guest || guestId in mergedGuests()) return@post fail(10003, "nothing to merge")
        mergedGuests()[guestId] = user.id
        comments().values.filter { it.get("userId")?.asString == guestId }.forEach { it.addProperty("userId", user.id) }
        ok(loginData(user))
    }

    // Deleting the account: only the signed-in user's own.
    delete("prod-api/user/{user_id}") { req ->
        val user = accounts.userOf(req) ?: return@delete fail(401, "Not logged in or token expired", 401)
        if (user.id != req.params["user_id"]) return@delete fail(403, "not your account")
        accounts.users.remove(user.id)
        phoneUsers().values.remove(user)
        ok(mapOf("isSuccess" to true, "message" to "success"))
    }

    // The user's interactive messages (user id in the "userId" header), pageNo from 0.
    post("capi/notify/queryNotifyList") { req ->
        val userId = req.header("userId") ?: ""
        if (userId.isEmpty()) return@post fail(401, "no user")
        val all = inbox().onEach { it.addProperty("userId", userId) }
        val pageNo = req.int("pageNo", 0)
        val pageSize = req.int("pageSize", 10)
        ok(linkedMapOf("hasNext" to (all.size > (pageNo + 1) * pageSize), "total" to all.size,
            "resultList" to all.drop(pageNo * pageSize).take(pageSize)))
    }

    // A bare reply, no envelope: every message becomes read.
    post("capi/notify/batchAsread") {
        inbox().forEach { it.addProperty("readStatus", 1) }
        countUnread()
        json(linkedMapOf("code" to 0, "message" to "success", "data" to true))
    }

    // The work a message names, as the feed lists it.
    get("prod-api/content/web/v1/explore/detail/{id}") { req ->
        works().firstOrNull { it.getAsJsonObject("metadata").get("uuid").asString == req.params["id"] }
            ?.let { ok(it) } ?: fail(404, "no such work")
    }
}
