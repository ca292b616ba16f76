/*
 * The stand-in backend's routes for the account part of the app (see StandInServer.kt): the interactive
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
import java.util.concurrent.CopyOnWriteArrayList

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

private fun StandInServer.countUnread() {
    state["unread_count"] = inbox().count { it.get("readStatus").asInt != 1 }
}

fun StandInServer.accountRoutes() {
    countUnread()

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
