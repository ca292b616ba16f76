/*
 * The stand-in backend's routes for the start part of the app (see StandInServer.kt): the template
 * groups of the template tab, the discover feed with its paging and likes, the version checks, the
 * unread-message count, the pay type, the credits prices, the credit-gift config and a page for the
 * in-app web view. Templates come from stubs/data/start-templates.json, feed works from
 * start-discover.json, prices from start-skus.json; every picture they name ("{media}name.png") is
 * a plain coloured PNG that the stand-in makes and serves.
 */
package com.dorvilio.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

fun StandInServer.startRoutes() {
    val likes: MutableSet<String> = stateOf("likes") { ConcurrentHashMap.newKeySet<String>() }

    // Template groups, ten a page (pageNo starts at 0).
    post("capi/content/tag/templates") { req ->
        val groups = parse(withMedia(seed("start-templates.json"))).asJsonArray.toList()
        val pageNo = req.int("pageNo", 0)
        val pageSize = req.int("pageSize", 10)
        val page = groups.drop(pageNo * pageSize).take(pageSize)
        ok(linkedMapOf("hasNext" to (groups.size > (pageNo + 1) * pageSize), "total" to groups.size,
            "resultList" to page))
    }

    // The discover feed: the seed works repeated into a longer list, served by page_index.
    val discover: (Req) -> Reply = { req ->
        val works = discoverWorks(likes)
        val pageIndex = req.int("page_index", 1).coerceAtLeast(1)
        val pageSize = req.int("page_size", 20)
        val data = JsonArray().apply { works.drop((pageIndex - 1) * pageSize).take(pageSize).forEach { add(it) } }
        ok(JsonObject().apply {
            add("data", data)
            addProperty("page_index", pageIndex)
            addProperty("page_size", pageSize)
            addProperty("total_count", works.size)
            addProperty("total_page", (works.size + pageSize - 1) / pageSize)
            add("offset", JsonObject().apply { addProperty("page", pageIndex) })
        })
    }
    post("prod-api/content/app/v1/discover/list", discover)
    post("prod-api/content/app/v1/discover/list/public", discover)

    // Like and unlike: the content uuid comes as "url"; the answer carries no result, as the app expects.
    post("prod-api/content/like") { req ->
        val id = req.json.get("url")?.asString ?: return@post fail(400, "no content id")
        likes += id
        ok(null)
    }
    delete("prod-api/content/like") { req ->
        val id = req.json.get("url")?.asString ?: return@delete fail(400, "no content id")
        likes -= id
        ok(null)
    }

    // No update is forced, and every module runs its current version.
    get("prod-api/content/app/version") {
        ok(linkedMapOf("download_url" to "", "message" to "", "require_force_update" to false))
    }
    get("api/gw/v3/version") {
        val current = linkedMapOf("default" to "v1", "supported" to listOf("v1"))
        ok(listOf("img2img", "other", "txt2img", "video_diffusion", "video_diffusion_extend",
            "video_diffusion_img2vid", "video_diffusion_keyframes", "video_diffusion_multi_img2vid",
            "video_diffusion_template", "video_diffusion_template_story").associateWith { current })
    }

    // A bare reply, no envelope: the number of unread messages the stand-in holds.
    post("capi/notify/getUnreadCount") {
        val unread = (state["unread_count"] as? Int) ?: 0
        json(linkedMapOf("code" to 0, "message" to "success", "data" to unread))
    }

    get("prod-api/trade/v1/account/payType") { ok(listOf("free")) }

    // Credits prices by algorithm name (start-skus.json).
    get("prod-api/trade/v2/skus") { ok(parse(seed("start-skus.json"))) }

    get("prod-api/trade/v1/account/credits/gift/config") {
        ok(listOf(linkedMapOf("platform" to "android", "countryCodes" to "CN", "credits" to 20, "enabled" to true)))
    }

    // A page for the in-app web view that calls the app's bridge and shows the answers.
    get("web/bridge.html") {
        Reply(contentType = "text/html; charset=utf-8", body = BRIDGE_PAGE.toByteArray())
    }
}

private val BRIDGE_PAGE = """
    <!DOCTYPE html>
    <html><head><meta charset="utf-8"><title>Bridge</title></head>
    <body>
    <h3>Bridge</h3>
    <p id="version"></p>
    <p id="token"></p>
    <script>
      var b = window.NativeBridge;
      if (b) {
        document.getElementById('version').textContent = 'version ' + b.getAppVersion();
        document.getElementById('token').textContent = b.getUserToken();
        b.sendPageLoadStatus(JSON.stringify({status: 'complete'}));
      }
    </script>
    </body></html>
""".trimIndent()

private fun StandInServer.seed(name: String): String =
    StandInServer::class.java.getResource("/$name")!!.readText()

/** Puts the stand-in's media address in place of "{media}" and makes each picture named so. */
private fun StandInServer.withMedia(text: String): String {
    Regex("""\{media}([\w.-]+)""").findAll(text).forEach { m ->
        val name = m.groupValues[1]
        media.getOrPut(name) { "image/png" to plainPng(name) }
    }
    return text.replace("{media}", url("media/"))
}

/**
 * The discover feed's works as the stand-in keeps them (state "discover_works", where the players look works
 * up). A work whose seed names a template is made from that template.
 */
fun StandInServer.storedDiscoverWorks(): List<JsonObject> = stateOf("discover_works") {
    val seeds = parse(seed("start-discover.json")).asJsonArray.map { it.asJsonObject }
    List(45) { i ->
        val s = seeds[i % seeds.size]
        val template = s.get("template")?.asString?.let { id -> works().first { it.getAsJsonObject("metadata").get("uuid").asString == id } }
        val uuid = "work-${i + 1}"
        val picture = "$uuid.png"
        media.getOrPut(picture) { "image/png" to plainPng(picture) }
        val cover = """{"component_type": "image", "main_url": "${url("media/$picture")}",
                        "cover_url": "${url("media/$picture")}", "wh_ratio": "${s.get("wh_ratio").asString}"}"""
        parse("""
            {"metadata": {"id": ${i + 1}, "uuid": "$uuid", "history_id": "h-$uuid",
                          "media_type": "${s.get("media_type").asString}", "content_type": ${if (template == null) 0 else 1}, "status": 1},
             "display": {"media_set": {"cover": $cover, "detail": $cover},
                         "config": {"title": "${s.get("title").asString} ${i + 1}", "description": "",
                                    "author": {"user_id": "u-1", "username": "stand-in", "avatar": "", "nickname": "stand-in"}},
                         "stat": {"favorite_cnt": 0, "usage_cnt": 0, "click_cnt": ${i * 3}, "is_favorite": false}},
             "gen_params": {"algo_type": "txt2img", "component_type": "image",
                            "params": {"prompt": "${s.get("prompt").asString}"}}}
        """).asJsonObject.apply {
            template?.let {
                add("master_template", it.get("master_template"))
                getAsJsonObject("metadata").add("parent_work", it.getAsJsonObject("metadata").get("parent_work"))
            }
        }
    }
}

/** The discover feed's works, each with the like state the stand-in holds for it. */
private fun StandInServer.discoverWorks(likes: Set<String>): List<JsonObject> =
    storedDiscoverWorks().map { w ->
        w.deepCopy().apply {
            val liked = getAsJsonObject("metadata").get("uuid").asString in likes
            getAsJsonObject("display").getAsJsonObject("stat").apply {
                addProperty("is_favorite", liked)
                addProperty("favorite_cnt", if (liked) 1 else 0)
            }
        }
    }

/** A 96×96 PNG of one colour taken from the name, so different pictures look different. */
internal fun plainPng(name: String): ByteArray {
    val img = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.color = Color.getHSBColor((name.hashCode() and 0xff) / 255f, 0.45f, 0.8f)
    g.fillRect(0, 0, 96, 96)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}
