/*
 * Stand-in for the app's backend, which is not to be had here: a plain HTTP server on 127.0.0.1 (a free port)
 * that answers the endpoints the app's jobs call, from in-memory state built from the requests. It is started
 * by the tests and by the README's start command; the app reaches it through the `custom_base_url` setting.
 * The routes of each part of the app live in the *Routes.kt files beside this one.
 */
package com.dorvilio.standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** One request as a handler sees it. */
class Req(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val bodyBytes: ByteArray,
    val params: Map<String, String>,
) {
    val body: String get() = String(bodyBytes, Charsets.UTF_8)

    /** The body as a JSON object ({} when it is empty or not an object). */
    val json: JsonObject by lazy {
        runCatching { JsonParser.parseString(body).asJsonObject }.getOrDefault(JsonObject())
    }

    fun header(name: String): String? = headers[name.lowercase()]

    /** The values of the request's cookies, by name. */
    val cookies: Map<String, String> by lazy {
        (header("cookie") ?: "").split(";", "\n").mapNotNull {
            val kv = it.trim().split("=", limit = 2)
            if (kv.size == 2) kv[0].trim() to kv[1].trim() else null
        }.toMap()
    }

    fun int(name: String, default: Int): Int =
        (query[name] ?: json.get(name)?.takeIf { it.isJsonPrimitive }?.asString)?.toIntOrNull() ?: default
}

/** What a handler answers: a status, headers and a body, or a stream written while the client reads. */
class Reply(
    val status: Int = 200,
    val contentType: String = "application/json; charset=utf-8",
    val body: ByteArray = ByteArray(0),
    val headers: List<Pair<String, String>> = emptyList(),
    val stream: ((OutputStream) -> Unit)? = null,
)

class StandInServer private constructor() : Closeable {
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val routes = CopyOnWriteArrayList<Route>()
    private val ids = AtomicInteger(1000)

    /** Every request received, newest last, as "METHOD /path". */
    val log: MutableList<String> = CopyOnWriteArrayList()

    /** Files the stand-in serves under /media/{name}: uploads it received and media it made. */
    val media: MutableMap<String, Pair<String, ByteArray>> = ConcurrentHashMap()

    /** State that the parts keep between requests, by key. */
    val state: MutableMap<String, Any> = ConcurrentHashMap()

    val gson: Gson = GsonBuilder().serializeNulls().create()

    val port: Int get() = http.address.port

    /** The host root the app is pointed at, with the trailing slash. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun url(path: String): String = baseUrl + path.trimStart('/')

    fun nextId(): Int = ids.incrementAndGet()

    fun uuid(): String = UUID.randomUUID().toString().replace("-", "")

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> stateOf(key: String, create: () -> T): T = state.getOrPut(key, create) as T

    /** Registers a handler; `{name}` in the pattern matches one path segment, `{name...}` the rest. */
    fun route(method: String, pattern: String, handler: (Req) -> Reply) {
        routes += Route(method.uppercase(), pattern.trimStart('/').split('/'), handler)
    }

    fun get(pattern: String, handler: (Req) -> Reply) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Req) -> Reply) = route("POST", pattern, handler)
    fun delete(pattern: String, handler: (Req) -> Reply) = route("DELETE", pattern, handler)

    // ---- replies --------------------------------------------------------------------------------------

    fun json(value: Any?, status: Int = 200, headers: List<Pair<String, String>> = emptyList()): Reply =
        Reply(status, body = gson.toJson(value).toByteArray(), headers = headers)

    /** The app's envelope: success is code 0 with message "success". */
    fun ok(data: Any?, extra: Map<String, Any?> = emptyMap(), headers: List<Pair<String, String>> = emptyList()): Reply =
        json(linkedMapOf("code" to 0, "message" to "success", "success" to true, "result" to data,
            "request_id" to uuid()) + extra, headers = headers)

    fun fail(code: Int, message: String, status: Int = 200): Reply =
        json(linkedMapOf("code" to code, "message" to message, "success" to false, "result" to null,
            "request_id" to uuid()), status)

    fun bytes(contentType: String, data: ByteArray): Reply = Reply(contentType = contentType, body = data)

    /** A `text/event-stream` reply; [write] sends events with [SseWriter.event] and returns to end the stream. */
    fun sse(write: (SseWriter) -> Unit): Reply = Reply(contentType = "text/event-stream; charset=utf-8") { out ->
        write(SseWriter(out))
    }

    class SseWriter(private val out: OutputStream) {
        fun event(data: String, id: String? = null, event: String? = null) {
            val sb = StringBuilder()
            if (id != null) sb.append("id: ").append(id).append('\n')
            if (event != null) sb.append("event: ").append(event).append('\n')
            data.split('\n').forEach { sb.append("data: ").append(it).append('\n') }
            sb.append('\n')
            out.write(sb.toString().toByteArray())
            out.flush()
        }
    }

    fun parse(json: String): JsonElement = JsonParser.parseString(json)

    // ---- plumbing ---------------------------------------------------------------------------------------

    private class Route(val method: String, val parts: List<String>, val handler: (Req) -> Reply) {
        fun match(method: String, path: List<String>): Map<String, String>? {
            if (method != this.method) return null
            val params = HashMap<String, String>()
            for ((i, p) in parts.withIndex()) {
                if (p.startsWith("{") && p.endsWith("...}")) {
                    params[p.substring(1, p.length - 4)] = path.drop(i).joinToString("/")
                    return params
                }
                if (i >= path.size) return null
                if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = path[i]
                else if (p != path[i]) return null
            }
            return if (parts.size == path.size) params else null
        }
    }

    private fun serve(ex: HttpExchange) {
        try {
            val rawPath = ex.requestURI.rawPath
            val path = rawPath.trimStart('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
                val kv = it.split('=', limit = 2)
                URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
            }
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString("; ") }
            val body = ex.requestBody.readBytes()
            val method = ex.requestMethod.uppercase()
            log += "$method /${path.joinToString("/")}"
            var reply: Reply? = null
            for (r in routes) {
                val params = r.match(method, path) ?: continue
                reply = r.handler(Req(method, path.joinToString("/"), query, headers, body, params))
                break
            }
            reply = reply ?: fail(404, "no stand-in route for $method /${path.joinToString("/")}", 404)
            reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            ex.responseHeaders.set("Content-Type", reply.contentType)
            val stream = reply.stream
            if (stream != null) {
                ex.sendResponseHeaders(reply.status, 0)
                ex.responseBody.use { stream(it) }
            } else {
                ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
                ex.responseBody.use { it.write(reply.body) }
            }
        } catch (t: Throwable) {
            runCatching {
                val msg = (t.toString()).toByteArray()
                ex.sendResponseHeaders(500, msg.size.toLong())
                ex.responseBody.use { it.write(msg) }
            }
        } finally {
            ex.close()
        }
    }

    override fun close() {
        http.stop(0)
    }

    companion object {
        /** Starts a stand-in with every part's routes on 127.0.0.1 and a free port. */
        fun start(): StandInServer = StandInServer().apply {
            foundationRoutes()
            startRoutes()
            accountRoutes()
            creationRoutes()
            playRoutes()
            agentRoutes()
            payRoutes()
            get("media/{name...}") { req ->
                val m = media[req.params["name"]] ?: return@get fail(404, "no such media", 404)
                bytes(m.first, m.second)
            }
            http.createContext("/") { serve(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in").apply { isDaemon = true } }
            http.start()
        }
    }
}
