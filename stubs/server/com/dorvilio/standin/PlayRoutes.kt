/*
 * The stand-in backend's routes for the play part of the app (see StandInServer.kt): the works the players
 * show (template details from stubs/data/play-works.json, the user's results from creation's tasks, the
 * discover feed's works), favourites, reports, deletes, download links, comments and
 * their likes, notifications, the template player's strategies and prices, the history list and the agent
 * outputs list. Every picture is a plain PNG and every video a plain MP4 the stand-in makes and serves.
 */
package com.dorvilio.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The template details, built once from play-works.json. */
fun StandInServer.works(): MutableList<JsonObject> = stateOf("works") {
    CopyOnWriteArrayList(playSeed().getAsJsonArray("works").map { templateWork(it.asJsonObject) })
}

/** Comments by id, in the order they were made. */
fun StandInServer.comments(): MutableMap<String, JsonObject> = stateOf("play.comments") { ConcurrentHashMap<String, JsonObject>() }

/** Reports received, as their request bodies. */
fun StandInServer.playReports(): MutableList<JsonObject> = stateOf("play.reports") { CopyOnWriteArrayList<JsonObject>() }

/** Notifications sent (likes, shares, comments), as their request bodies. */
fun StandInServer.notifications(): MutableList<JsonObject> = stateOf("notifications") { CopyOnWriteArrayList<JsonObject>() }

fun StandInServer.playRoutes() {
    val likes: MutableSet<String> = stateOf("likes") { ConcurrentHashMap.newKeySet<String>() }

    // Details of works by content id, in the order asked; unknown ids are left out.
    post("capi/content/v1list") { req ->
        val userId = req.json.text("userId")
        ok(req.json.strings("contentIds").mapNotNull { id -> findWork(id, userId) })
    }

    // The user's favourites (content type "like"), newest like last, paged from 1.
    get("prod-api/content/app/v1/{content_type}") { req ->
        if (req.params["content_type"] != "like") return@get fail(404, "no such list", 404)
        val mediaType = req.query["media_type"]?.takeIf { it.isNotEmpty() }
        val liked = likes.mapNotNull { findWork(it, null) }
            .filter { mediaType == null || kindOf(it) == mediaType }
        ok(page(liked, req.int("page_index", 1), req.int("page_size", 20)))
    }

    post("prod-api/user/report") { req ->
        if (req.json.text("reason").isEmpty() && req.json.text("content").isEmpty()) return@post fail(400, "no reason")
        playReports() += req.json
        ok(mapOf("id" to "report-${nextId()}"))
    }

    // Deleting works: the user's results leave their tasks (a task with none left goes too).
    route("DELETE", "prod-api/content/app/v1/assets") { req ->
        val ids = req.json.strings("uuids").toSet()
        if (ids.isEmpty()) return@route fail(400, "no ids")
        tasks().forEach { task -> task.getAsJsonArray("sub_assets")?.removeAll { it.asJsonObject.text("content_id") in ids } }
        tasks().removeAll { (it.getAsJsonArray("sub_assets")?.size() ?: 0) == 0 }
        works().removeAll { it.getAsJsonObject("metadata").text("uuid") in ids }
        ok("ok")
    }

    // A download link: with the watermark, a "_wm" copy of the work's media.
    get("api/gw/v2/downloads/media") { req ->
        val work = findWork(req.query["key"] ?: "", null) ?: return@get fail(404, "no such work")
        val url = work.getAsJsonObject("display").getAsJsonObject("media_set").getAsJsonObject("detail").text("main_url")
        val name = url.substringAfterLast("/media/")
        if (req.query["wm"] != "true" || name == url) return@get ok(mapOf("url" to url))
        val wmName = name.substringBeforeLast('.') + "_wm." + name.substringAfterLast('.')
        media[wmName] = media[name] ?: return@get fail(404, "no such media")
        ok(mapOf("url" to url("media/$wmName")))
    }

    // Comments: a page of primary comments (level 1) or of one comment's replies (level 2).
    for (level in listOf("1", "2")) post("capi/comment/lv${level}list") { req ->
        val contentId = req.json.text("contentId")
        val parentId = req.json.text("parentId").takeIf { it.isNotEmpty() && it != "0" }
        val exclude = req.json.strings("excludeCommentIds").toSet()
        val all = comments().values.filter {
            it.text("contentId") == contentId && it.text("commentId") !in exclude &&
                if (level == "1") isPrimary(it) else it.text("parentId") == parentId
        }.sortedByDescending { it.get("createTime").asLong }
        val pageNo = req.int("pageNo", 0)
        val pageSize = req.int("pageSize", 20)
        val userId = req.header("userid")
        val pageItems = all.drop(pageNo * pageSize).take(pageSize).map { commentVo(it, userId) }
        ok(mapOf("hasNext" to (all.size > (pageNo + 1) * pageSize), "total" to all.size, "resultList" to pageItems))
    }

    post("capi/comment/submit") { req ->
        val text = req.json.text("textContent")
        val userId = req.json.text("userId")
        if (text.isBlank() || userId.isEmpty()) return@post fail(400, "empty comment")
        val parentId = req.json.text("parentId").takeIf { it.isNotEmpty() && it != "0" }
        val comment = JsonObject().apply {
            addProperty("commentId", "cm-${nextId()}")
            addProperty("contentId", req.json.text("contentId"))
            addProperty("parentId", parentId)
            addProperty("replyId", req.json.text("replyCommentId").takeIf { it.isNotEmpty() })
            addProperty("replyUserId", req.json.text("replyUserId").takeIf { it.isNotEmpty() && parentId != null })
            addProperty("text", text)
            addProperty("userId", userId)
            addProperty("createTime", System.currentTimeMillis())
            add("likedBy", JsonArray())
        }
        comments()[comment.text("commentId")] = comment
        ok(commentVo(comment, userId))
    }

    // Only the author deletes a comment; its replies go with it.
    post("capi/comment/delete") { req ->
        val comment = comments()[req.json.text("commentId")] ?: return@post ok(false)
        if (comment.text("userId") != req.json.text("userId")) return@post ok(false)
        comments().values.removeAll { it.text("parentId") == comment.text("commentId") }
        comments().remove(comment.text("commentId"))
        ok(true)
    }

    // 102 likes a comment, 104 takes the like back.
    post("capi/like/likeOrDislike") { req ->
        val comment = comments()[req.json.text("targetId")] ?: return@post ok(false)
        val userId = req.json.text("userId")
        val likedBy = comment.getAsJsonArray("likedBy")
        synchronized(likedBy) {
            likedBy.removeAll { it.asString == userId }
            if (req.json.get("relationType")?.asInt == 102) likedBy.add(userId)
        }
        ok(true)
    }

    get("capi/comment/count") { req ->
        val contentId = req.query["contentId"] ?: ""
        val parentId = req.query["parentId"]?.takeIf { it.isNotEmpty() }
        ok(comments().values.count {
            it.text("contentId") == contentId && (parentId == null || it.text("parentId") == parentId)
        })
    }

    // A bare reply, no envelope.
    post("capi/notify/send") { req ->
        notifications() += req.json
        json(mapOf("code" to 200, "message" to "success", "data" to true))
    }

    get("prod-api/commercial/v1/strategy/list") { ok(playSeed().getAsJsonArray("strategies")) }

    // The price of a template at a mode (sent as "resolution"); the strategy's discount applies on the app.
    post("prod-api/trade/v2/skus/info") { req ->
        val algo = req.json.text("algo_type")
        val mode = req.json.text("resolution")
        val prices = playSeed().getAsJsonObject("skus").getAsJsonObject(algo) ?: return@post fail(404, "template removed")
        val credits = prices.get(mode)?.asInt ?: return@post fail(404, "no such mode")
        val discount = playSeed().getAsJsonArray("strategies").map { it.asJsonObject }
            .firstOrNull { it.text("strategy_id") == req.json.text("commercial_strategy_id") }
            ?.getAsJsonArray("strategy_info")?.map { it.asJsonObject }?.firstOrNull { it.text("value") == mode }
            ?.get("discount")?.asDouble ?: 1.0
        ok(mapOf("sku_id" to "sku-$algo-${mode.ifEmpty { "default" }}", "sku_name" to "$algo $mode".trim(),
            "credits" to credits, "discount" to discount))
    }

    // The history list: creation's tasks, newest first, by scene ("all", "all_image", "all_video"), paged by offset.
    post("capi/content/app/assets") { req ->
        val kind = when (req.json.text("scene")) { "all_image" -> "image"; "all_video" -> "video"; else -> null }
        val all = tasks().sortedByDescending { it.get("task_create_time")?.asLong ?: 0L }
            .filter { kind == null || it.text("content_type") == kind }
        val offset = req.json.text("offset").toIntOrNull() ?: 0
        val size = req.int("pageSize", 20)
        val next = offset + size
        ok(mapOf("assets" to all.drop(offset).take(size).map { it.deepCopy().apply { remove("polls") } },
            "offset" to next.toString(), "has_next" to (all.size > next)))
    }

    // The agent's outputs: each finished agent turn that made pictures or videos, newest first.
    post("api/{path}/v1/project_asset_list") { req ->
        val assets = agentTurns().reversed().filter { it.status == "completed" }.mapNotNull { turn ->
            val steps = turn.events.mapNotNull { it.second.getAsJsonObject("data") }
                .filter { it.text("type") == "image" || it.text("type") == "video" }
            val results = steps.flatMap { d -> d.getAsJsonArray("result")?.map { it.asJsonObject } ?: emptyList() }
                .filter { it.text("url").isNotEmpty() }
            if (results.isEmpty()) return@mapNotNull null
            mapOf("turn_id" to turn.turnId, "content_type" to steps.first().text("type"),
                "sub_assets" to results.map { r ->
                    mapOf("status" to 0, "content_id" to r.text("box_id"),
                        "media" to mapOf("main_url" to r.text("url"), "cover_url" to r.text("url")))
                })
        }
        val offset = req.json.text("offset").toIntOrNull() ?: 0
        val size = req.int("page_size", 50)
        ok(mapOf("has_more" to (assets.size > offset + size), "next_offset" to (offset + size).toString(),
            "assets" to assets.drop(offset).take(size)))
    }
}

// ---- works ------------------------------------------------------------------------------------------

private fun StandInServer.playSeed(): JsonObject = stateOf("play.seed") {
    parse(StandInServer::class.java.getResource("/play-works.json")!!.readText()).asJsonObject
}

/** A work by content id: a template, one of the user's results, or a discover work. */
private fun StandInServer.findWork(id: String, userId: String?): JsonObject? {
    if (id.isEmpty()) return null
    val likes = state["likes"] as? Set<*> ?: emptySet<String>()
    val work = works().firstOrNull { it.getAsJsonObject("metadata").text("uuid") == id }
        ?: tasks().firstNotNullOfOrNull { task ->
            task.getAsJsonArray("sub_assets")?.map { it.asJsonObject }
                ?.firstOrNull { it.text("content_id") == id || it.text("sub_task_id") == id }?.let { taskWork(task, it, userId) }
        }
        ?: storedDiscoverWorks().firstOrNull { it.getAsJsonObject("metadata").text("uuid") == id }
        ?: return null
    return work.deepCopy().apply {
        val stat = getAsJsonObject("display").getAsJsonObject("stat") ?: JsonObject().also { getAsJsonObject("display").add("stat", it) }
        stat.addProperty("is_favorite", id in likes)
        stat.addProperty("favorite_cnt", if (id in likes) 1 else 0)
    }
}

private fun kindOf(work: JsonObject): String =
    work.getAsJsonObject("display").getAsJsonObject("media_set").getAsJsonObject("detail").text("component_type")

private fun StandInServer.templateWork(seed: JsonObject): JsonObject {
    val uuid = seed.text("uuid")
    val video = seed.text("kind") == "video"
    val cover = "$uuid.png".also { media.getOrPut(it) { "image/png" to placeholderPng(uuid.hashCode() and 3) } }
    val main = if (video) "$uuid.mp4".also { media.getOrPut(it) { "video/mp4" to plainMp4(it) } } else cover
    val mediaObject = mediaJson(seed.text("kind"), url("media/$main"), url("media/$cover"))
    val mediaKind = if (video) "video" else "image"
    return gson.toJsonTree(mapOf(
        "metadata" to mapOf("id" to nextId(), "uuid" to uuid, "history_id" to "", "media_type" to "wink",
            "content_type" to -1, "status" to 1, "created_at" to 0, "is_template" to true,
            "parent_work" to mapOf("master_template_id" to uuid, "template_id" to uuid)),
        "display" to mapOf("media_set" to mapOf("cover" to mediaObject, "detail" to mediaObject),
            "config" to mapOf("title" to seed.text("title"), "description" to "",
                "author" to mapOf("user_id" to "stand-in", "username" to "stand-in", "nickname" to "stand-in", "avatar" to "")),
            "stat" to mapOf("favorite_cnt" to 0, "usage_cnt" to 0, "click_cnt" to 0, "is_favorite" to false)),
        "gen_params" to mapOf("algo_type" to seed.text("algo"), "component_type" to mediaKind,
            "generate_path" to "api/gw/v3/$mediaKind/${seed.text("algo")}/async",
            "inputs" to listOf(mapOf("key" to "mode", "type" to "select", "value_list" to seed.strings("modes"))) +
                (seed.getAsJsonArray("inputs")?.toList() ?: emptyList()),
            "params" to mapOf("module" to seed.text("algo"), "prompt" to seed.text("title"), "images" to emptyList<String>(),
                "template_id" to uuid) + (seed.getAsJsonObject("params")?.let { mapOf("params" to it) } ?: emptyMap())),
        "master_template" to mapOf("uuid" to uuid, "name" to seed.text("title")),
        "commerce" to mapOf("strategyid" to seed.text("strategy"), "vip" to false, "sku" to ""),
    )).asJsonObject
}

/** One result of a generation task as a work of the user's. */
private fun taskWork(task: JsonObject, sub: JsonObject, userId: String?): JsonObject {
    val kind = task.text("content_type").ifEmpty { "image" }
    val subMedia = sub.getAsJsonObject("media") ?: JsonObject()
    val mediaObject = mediaJson(kind, subMedia.text("main_url"), subMedia.text("cover_url"))
    val params = task.getAsJsonObject("params") ?: JsonObject()
    return JsonObject().apply {
        add("metadata", JsonObject().apply {
            // A finished result is known by its content id; any other by its sub-task id, the id the app asks for it by.
            addProperty("uuid", sub.text(if (sub.get("status")?.asInt == 1) "content_id" else "sub_task_id"))
            addProperty("history_id", task.text("history_id"))
            addProperty("media_type", kind)
            addProperty("content_type", 0)
            addProperty("status", sub.get("status")?.asInt ?: 0)
            addProperty("created_at", task.get("task_create_time")?.asLong ?: 0L)
            // A result names the template it came from; the template ends the "How it's made" chain.
            params.text("template_id").takeIf { it.isNotEmpty() }?.let { templateId ->
                add("parent_work", JsonObject().apply { addProperty("upstream_id", templateId) })
            }
        })
        add("display", JsonObject().apply {
            add("media_set", JsonObject().apply { add("cover", mediaObject); add("detail", mediaObject) })
            add("config", JsonObject().apply {
                addProperty("title", params.text("prompt"))
                add("author", JsonObject().apply { addProperty("user_id", userId ?: "") })
            })
        })
        add("gen_params", JsonObject().apply {
            addProperty("algo_type", task.text("algo_type"))
            addProperty("component_type", kind)
            addProperty("generate_path", "api/gw/v3/$kind/${task.text("algo_type")}/async")
            add("params", params)
            add("images", params.getAsJsonArray("images") ?: JsonArray())
        })
    }
}

private fun mediaJson(kind: String, main: String, cover: String): JsonObject = JsonObject().apply {
    addProperty("component_type", kind)
    addProperty("main_url", main)
    addProperty("cover_url", cover)
    addProperty("wh_ratio", "1:1")
}

private fun page(list: List<JsonObject>, pageIndex: Int, pageSize: Int): JsonObject = JsonObject().apply {
    val index = pageIndex.coerceAtLeast(1)
    add("data", JsonArray().apply { list.drop((index - 1) * pageSize).take(pageSize).forEach { add(it) } })
    addProperty("page_index", index)
    addProperty("page_size", pageSize)
    addProperty("total_count", list.size)
    addProperty("total_page", (list.size + pageSize - 1) / pageSize)
}

// ---- comments ---------------------------------------------------------------------------------------

private fun isPrimary(comment: JsonObject) = comment.text("parentId").let { it.isEmpty() || it == "0" }

/** A comment as the app reads it: tags 12 when the asking user liked it, replies counted, authors named. */
private fun StandInServer.commentVo(comment: JsonObject, userId: String?): JsonObject {
    val likedBy = comment.getAsJsonArray("likedBy").map { it.asString }
    val id = comment.text("commentId")
    val replies = comments().values.count { it.text("parentId") == id }
    return JsonObject().apply {
        addProperty("commentId", id)
        addProperty("replyId", comment.text("replyId").ifEmpty { null })
        addProperty("text", comment.text("text"))
        addProperty("likeCount", likedBy.size)
        addProperty("createTime", comment.get("createTime").asLong)
        add("tags", JsonArray().apply { if (userId != null && userId in likedBy) add(12) })
        add("userInfo", userVo(comment.text("userId")))
        comment.text("replyUserId").takeIf { it.isNotEmpty() }?.let { add("replyUserInfo", userVo(it)) }
        addProperty("parentId", comment.text("parentId").ifEmpty { "0" })
        if (isPrimary(comment)) add("subListPage", gson.toJsonTree(mapOf("hasNext" to (replies > 0), "total" to replies,
            "resultList" to emptyList<Any>())))
    }
}

private fun userVo(id: String): JsonObject = JsonObject().apply {
    addProperty("id", id)
    addProperty("userName", "user-$id")
    addProperty("nickName", "user-$id")
    addProperty("avatar", "")
}

// ---- json -------------------------------------------------------------------------------------------

private fun JsonObject.text(name: String): String =
    get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

private fun JsonObject.strings(name: String): List<String> =
    get(name)?.takeIf(JsonElement::isJsonArray)?.asJsonArray?.mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asString }
        ?: emptyList()
