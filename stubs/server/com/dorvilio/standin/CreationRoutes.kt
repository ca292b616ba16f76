/*
 * The stand-in backend's routes for the creation part of the app (see StandInServer.kt): object-storage
 * credentials and uploads (Aliyun OSS PUT, the storage upload of the photo-to-video path), the face check,
 * generate calls that make tasks from their input, task polling, retry, queue skip and the task limit.
 * Tasks live in `state["tasks"]` (HistoriesVo-shaped JSON objects); their results are media this stand-in serves.
 */
package com.dorvilio.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

/** The generation tasks, newest last. */
fun StandInServer.tasks(): MutableList<JsonObject> = stateOf("tasks") { CopyOnWriteArrayList<JsonObject>() }

/** Tasks that may still run at once for a user who is not VIP. */
const val TASK_LIMIT = 3

fun StandInServer.creationRoutes() {
    // Credentials for the object store: the app decrypts `data` (AES-CBC, the key and IV its code names) and
    // signs its PUT for the endpoint given here, which is this stand-in.
    get("prod-api/user/oss_key/{bucket}") { req ->
        accounts.userOf(req) ?: return@get signedOut()
        val creds = linkedMapOf(
            "AccessKeyId" to "standin-ak-${uuid().take(8)}",
            "AccessKeySecret" to uuid(),
            "BucketName" to req.params["bucket"],
            "Endpoint" to baseUrl.trimEnd('/'),
            "Expiration" to java.time.Instant.now().plusSeconds(3600).toString(),
            "SecurityToken" to uuid(),
        )
        ok(mapOf("data" to aesEncrypt(gson.toJson(creds))))
    }
    // The object store's PUT: the SDK sends a custom (non-OSS) endpoint's object as /{key}.
    route("PUT", "{key}") { req -> storeObject(req.params.getValue("key"), req) }
    route("PUT", "{bucket}/{key}") { req -> storeObject(req.params.getValue("key"), req) }
    // The storage upload of the photo-to-video path (a bearer token from gcs/token, the object name in `name`).
    get("prod-api/user/gcs/token") { req -> accounts.userOf(req)?.let { ok("standin-gcs-${uuid()}") } ?: signedOut() }
    post("upload/storage/v1/b/{bucket}/o") { req ->
        if (req.header("authorization")?.startsWith("Bearer standin-gcs-") != true) return@post fail(401, "unauthorized", 401)
        val name = req.query["name"] ?: return@post fail(400, "name is required", 400)
        media[name] = sniff(req.bodyBytes, req.header("content-type")) to req.bodyBytes
        json(mapOf("name" to name, "bucket" to req.params["bucket"], "size" to req.bodyBytes.size.toString(),
            "mediaLink" to url("media/$name")))
    }

    // Face check before a template with live_portrait: the image must be one this stand-in received.
    post("api/gw/v3/live_portrait/live_portrait/sync") { req ->
        val missing = req.json.names("images").filterNot { it in media }
        if (missing.isEmpty()) ok(mapOf("isSuccess" to true, "message" to "detected"))
        else fail(2026, "no face found in ${missing.joinToString()}")
    }

    // Generate: every async generation path makes a task from its input.
    post("api/gw/{v}/{media}/{algo}/async") { req -> createTask(req, req.params.getValue("media"), req.params.getValue("algo")) }
    post("api/gw/v3/task/{id}/retry") { req ->
        val user = accounts.userOf(req) ?: return@post signedOut()
        val old = tasks().firstOrNull { it.str("history_id") == req.params["id"] || it.str("task_id") == req.params["id"] }
            ?: return@post fail(404, "no such task")
        val params = old.getAsJsonObject("params") ?: JsonObject()
        generated(newTask(user.id, old.str("content_type"), old.str("algo_type"), params))
    }

    // Polling: each call moves a task on one step (queued, then finished or failed).
    post("capi/content/app/assets/batch") { req ->
        val ids = req.json.names("history_ids")
        ok(tasks().filter { it.str("history_id") in ids }.map { advance(it) })
    }
    get("api/gw/v3/history/task_limit") { req ->
        val user = accounts.userOf(req) ?: return@get signedOut()
        val vip = (payAccount(user.id).get("grade")?.asInt ?: 0) > 0
        val ongoing = tasks().filter { it.str("user_id") == user.id }.count { t -> t.subAssets().any { it.asJsonObject["status"].asInt in listOf(-4, -3) } }
        val limit = if (vip) TASK_LIMIT * 2 else TASK_LIMIT
        ok(mapOf("is_vip" to vip, "limit" to TASK_LIMIT, "vip_limit" to TASK_LIMIT * 2,
            "ongoing_count" to ongoing, "is_over_limit" to (ongoing >= limit)))
    }
    // Queue skip is a VIP privilege: a queued task of a member moves to the front (it finishes at the next poll).
    post("api/gw/v3/candidate/speed_up_new") { req ->
        val user = accounts.userOf(req) ?: return@post signedOut()
        val task = tasks().firstOrNull { it.str("history_id") == req.json.str("history_id") }
        when {
            task == null -> fail(404, "no such task")
            (payAccount(user.id).get("grade")?.asInt ?: 0) <= 0 -> fail(2020, "queue skip is for members")
            else -> { task.addProperty("polls", maxOf(task["polls"].asInt, 1)); ok("queue skipped") }
        }
    }

    // AI playlet: its settings and inspirations (seed data), the script streamed from the request, the shots.
    get("api/gw/v3/aistory/settings") {
        val seed = creationSeed("creation-aistory.json")
        ok(mapOf("video_type" to tabs(seed.getAsJsonArray("video_type")), "visual_style" to tabs(seed.getAsJsonArray("visual_style"))))
    }
    get("api/gw/v3/aistory/inspires") { req ->
        val ideas = creationSeed("creation-aistory.json").getAsJsonObject("inspires").getAsJsonArray(req.query["video_type"] ?: "")
            ?: return@get fail(404, "no such video type")
        val turn = stateOf("aistory.inspires") { AtomicInteger() }.getAndIncrement()
        ok(mapOf("content" to ideas[turn % ideas.size()].asString))
    }
    post("api/gw/v3/aistory/script/stream") { req ->
        val body = req.json
        val taskId = uuid()
        val prompt = body.str("prompt")
        val scenes = prompt.split('.', '!', '?').map { it.trim() }.filter { it.isNotEmpty() }.ifEmpty { listOf(prompt) }
        val result = mapOf("task_id" to taskId, "task_status" to 1, "editDescribeText" to prompt,
            "selectVideoTypes" to body.str("video_type"), "selectVisualStyle" to body.str("visual_style"),
            "sub_task_results" to listOf(mapOf("story_id" to "story_$taskId",
                "story_summary" to "A ${body.str("video_type").lowercase()} in ${body.str("visual_style").lowercase()} style: $prompt",
                "shot_scenes" to scenes.mapIndexed { i, scene -> mapOf("scene_summary" to "Shot ${i + 1}: $scene") })))
        scripts()[taskId] = result
        sse { w ->
            scenes.indices.forEach { i -> w.event(gson.toJson(mapOf("event" to "progress", "data" to mapOf("step" to i + 1)))) }
            w.event(gson.toJson(mapOf("event" to "result", "data" to result)))
        }
    }
    get("api/gw/v3/aistory/script/async/results") { req ->
        scripts()[req.query["task_id"] ?: ""]?.let { ok(it) } ?: fail(404, "no such script")
    }
    post("api/gw/v3/aistory/shot/async") { req ->
        val user = accounts.userOf(req) ?: return@post signedOut()
        if ((payAccount(user.id).get("credits")?.asInt ?: 0) <= 0) fail(2007, "insufficient credits")
        else ok(mapOf("story_id" to req.json.str("story_id")))
    }

    // The legacy text/image-to-video screens: phrases, prompt refine, the account counter, task results by task id.
    get("api/dc/v1/phrases/viewpoint") {
        ok(listOf("sunset", "close-up", "slow motion", "aerial view").map {
            mapOf("image" to url("media/${placeholder("phrase-$it.png")}"), "phrase_en" to it, "phrase_zh" to it)
        })
    }
    post("api/gw/v2/text/{type}/sync") { req ->
        val prompt = req.json.str("prompt").ifEmpty { return@post fail(400, "prompt is required") }
        ok(mapOf("prompt" to "$prompt, detailed, cinematic lighting"))
    }
    get("prod-api/trade/v1/account/algoTimes") { json(mapOf("code" to 0, "message" to "success", "data" to tasks().size)) }
    get("api/gw/v2/image/txt2img/async/results") { req -> legacyResults(req) }
    get("api/gw/v2/video/video_diffusion/async/results") { req -> legacyResults(req) }
    get("api/gw/v2/text/img2txt/async/results") { req -> legacyResults(req) }
}

private fun StandInServer.scripts(): MutableMap<String, Any> = stateOf("aistory.scripts") { ConcurrentHashMap<String, Any>() }

/** The seed's tabs with their pictures and videos served by this stand-in. */
private fun StandInServer.tabs(items: JsonArray): List<Map<String, Any?>> = items.map { it.asJsonObject }.map {
    val video = it.str("video")
    media.getOrPut(video) { "video/mp4" to plainMp4(video) }
    mapOf("name" to it.str("name"), "image" to url("media/${placeholder(it.str("image"))}"), "video" to url("media/$video"))
}

private fun StandInServer.placeholder(name: String): String =
    name.also { media.getOrPut(it) { "image/png" to placeholderPng(it.hashCode() and 3) } }

private fun StandInServer.creationSeed(name: String): JsonObject = stateOf("creation.seed.$name") {
    parse(StandInServer::class.java.getResource("/$name")!!.readText()).asJsonObject
}

/** A task's state as the legacy screens poll it (2 pending, 1 done, 3 failed) with the url of each result. */
private fun StandInServer.legacyResults(req: Req): Reply {
    val task = tasks().firstOrNull { it.str("task_id") == req.query["task_id"] } ?: return fail(404, "no such task")
    val polled = advance(task)
    return ok(mapOf("task_id" to polled.str("task_id"), "history_id" to polled.str("history_id"),
        "process_seconds" to 2, "queue_count" to 0, "queue_seconds" to 0, "algo_type" to polled.str("algo_type"),
        "sub_task_results" to polled.subAssets().map { it.asJsonObject }.map { sub ->
            val status = sub["status"].asInt
            mapOf("sub_task_id" to sub.str("sub_task_id"), "task_completion" to if (status == 1) 1f else 0f,
                "task_status" to when (status) { 1 -> 1; -4, -3 -> 2; else -> 3 },
                "image" to sub.getAsJsonObject("media")?.str("main_url"), "text" to task.getAsJsonObject("params").str("prompt"))
        }))
}

private fun StandInServer.storeObject(key: String, req: Req): Reply {
    if (req.header("authorization").isNullOrBlank()) return fail(403, "unsigned request", 403)
    media[key] = sniff(req.bodyBytes, req.header("content-type")) to req.bodyBytes
    val etag = MessageDigest.getInstance("MD5").digest(req.bodyBytes).joinToString("") { "%02X".format(it) }
    return Reply(headers = listOf("ETag" to "\"$etag\"", "x-oss-request-id" to uuid()))
}

private fun StandInServer.createTask(req: Req, mediaType: String, algo: String): Reply {
    val user = accounts.userOf(req) ?: return signedOut()
    // The server's own credits check (pay's account): an account with no credits left is refused.
    if ((payAccount(user.id).get("credits")?.asInt ?: 0) <= 0) return fail(2007, "insufficient credits")
    return generated(newTask(user.id, mediaType, algo, req.json))
}

private fun StandInServer.signedOut(): Reply = fail(401, "Not logged in or token expired", 401)

private fun StandInServer.newTask(userId: String, mediaType: String, algo: String, input: JsonObject): JsonObject {
    val batch = input.getAsJsonObject("params")?.get("batch_size")?.takeIf { it.isJsonPrimitive }?.asInt
        ?: input.getAsJsonObject("params")?.get("batch")?.takeIf { it.isJsonPrimitive }?.asInt ?: 1
    val historyId = uuid()
    val task = JsonObject().apply {
        addProperty("history_id", historyId)
        addProperty("user_id", userId)
        addProperty("task_id", uuid())
        addProperty("content_type", if (mediaType == "video") "video" else "image")
        addProperty("algo_type", algo)
        addProperty("task_create_time", System.currentTimeMillis() / 1000)
        add("params", input)
        add("process", JsonObject())
        add("sub_assets", JsonArray().apply {
            repeat(batch.coerceIn(1, 4)) {
                add(JsonObject().apply {
                    addProperty("content_id", "c_${uuid()}")
                    addProperty("sub_task_id", uuid())
                    addProperty("status", -4)
                    addProperty("task_completion", 0f)
                })
            }
        })
        addProperty("polls", 0)
    }
    tasks() += task
    return task
}

private fun StandInServer.generated(task: JsonObject): Reply = ok(mapOf(
    "history_id" to task.str("history_id"), "task_id" to task.str("task_id"),
    "sub_task_ids" to task.subAssets().map { it.asJsonObject.str("sub_task_id") }))

/** One polling step: the first answer says queued; the next finishes the task from its input. */
private fun StandInServer.advance(task: JsonObject): JsonObject {
    val polls = task["polls"].asInt + 1
    task.addProperty("polls", polls)
    val subs = task.subAssets().map { it.asJsonObject }
    if (polls == 1) {
        task.add("process", gson.toJsonTree(mapOf("queue_count" to tasks().indexOf(task) + 1, "queue_seconds" to 3)))
    } else if (subs.any { it["status"].asInt == -4 || it["status"].asInt == -3 }) {
        // Inputs must be media this stand-in holds (uploads) or full URLs (a template's own pictures).
        val images = task.getAsJsonObject("params").names("images")
        val missing = images.filterNot { it in media || it.startsWith("http") }
        val source = images.firstOrNull { it in media }?.let { media.getValue(it) }
        subs.forEachIndexed { i, sub ->
            if (missing.isNotEmpty()) {
                sub.addProperty("status", 3)
                return@forEachIndexed
            }
            // Each result is served twice, as the app's evnevik build expects: the work as shown (its name ends
            // in "_wm", the picture with a watermark band) and the clean file members may download.
            val base = "r_${sub.str("sub_task_id")}"
            val cover = "$base.jpg"
            media[cover] = source?.takeIf { it.first.startsWith("image") } ?: ("image/png" to placeholderPng(i))
            media["${base}_wm.jpg"] = "image/jpeg" to watermarked(media.getValue(cover).second)
            val main = if (task.str("content_type") == "video") {
                media["$base.mp4"] = "video/mp4" to plainMp4("$base.mp4")
                "${base}_wm.mp4".also { media[it] = "video/mp4" to plainMp4(it) }
            } else "${base}_wm.jpg"
            sub.addProperty("status", 1)
            sub.addProperty("task_completion", 1f)
            sub.addProperty("publish_time", java.time.Instant.now().toString())
            sub.add("media", gson.toJsonTree(mapOf("title" to task.getAsJsonObject("params").str("prompt"),
                "main_url" to url("media/$main"), "cover_url" to url("media/$cover"))))
        }
        task.add("process", gson.toJsonTree(mapOf("process_seconds" to 2)))
    }
    return task.deepCopy().apply { remove("polls") }
}

/** The type of an uploaded picture by its first bytes (uploads are sent as octet streams). */
private fun sniff(bytes: ByteArray, declared: String?): String = when {
    bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "image/jpeg"
    bytes.size > 4 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "image/png"
    else -> declared ?: "application/octet-stream"
}

private fun JsonObject.str(name: String): String = get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

private fun JsonObject.subAssets(): JsonArray = getAsJsonArray("sub_assets") ?: JsonArray()

private fun JsonObject?.names(name: String): List<String> =
    this?.get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asString }
        ?: emptyList()

/** Encrypts as the app's `String.aesCBCDecrypt` expects, with the key and IV its oss_key code names. */
private fun aesEncrypt(text: String): String {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("AES_KEY_PLACEHOLDER_0123456789AB".toByteArray(), "AES"),
        IvParameterSpec("IV_PLACEHOLDER16".toByteArray()))
    return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
}

/** The picture with a dark band across its lower part, as a watermark. */
private fun watermarked(picture: ByteArray): ByteArray {
    val img = ImageIO.read(picture.inputStream()) ?: return picture
    val out = BufferedImage(img.width, img.height, BufferedImage.TYPE_INT_RGB)
    val g = out.createGraphics()
    g.drawImage(img, 0, 0, null)
    g.color = java.awt.Color(0, 0, 0, 160)
    g.fillRect(0, img.height * 4 / 5, img.width, img.height / 5)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(out, "jpg", it) }.toByteArray()
}

/** A plain solid picture, a different colour per index. */
fun placeholderPng(index: Int = 0, w: Int = 64, h: Int = 64): ByteArray {
    val colours = intArrayOf(0x3F7FBF, 0xBF7F3F, 0x3FBF7F, 0x7F3FBF)
    val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until w) for (y in 0 until h) img.setRGB(x, y, colours[index % colours.size])
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}
