/*
 * The stand-in backend's routes for the agent part of the app (see StandInServer.kt): the agent's projects,
 * their conversations and turns, the history pages and each turn's text/event-stream reply.
 *
 * A turn's reply is built from its request when the turn is made: a text turn streams its reply as text deltas;
 * a turn whose text asks for a picture or a video adds a generation step with progress and a result this
 * stand-in serves under /media. Generation is paid from the user's trade account (payAccount): a picture costs
 * [AGENT_IMAGE_COST] credits, a video needs a member grade; otherwise the reply is the business error code the
 * app handles (2007 no credits, 2020 grade too low). The stream closes when the reply is sent, which ends the
 * turn; a reconnect with `last_event_id` goes on after that event.
 */
package com.dorvilio.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

const val AGENT_IMAGE_COST = 8
const val AGENT_VIDEO_COST = 20

/** One turn: its request, the events of its reply (with their ids) and how far they have been sent. */
class AgentTurn(
    val turnId: String,
    val conversationId: String,
    val userContent: JsonArray,
    val events: List<Pair<String?, JsonObject>>,
    val finalStatus: String,
) {
    @Volatile var sent = 0
    val status: String get() = if (sent >= events.size) finalStatus else "processing"
}

/** The signed-in user's projects (the stream needs no session: it names its turn). */
fun StandInServer.agentProjects(req: Req): MutableList<JsonObject> =
    stateOf("agent.projects") { ConcurrentHashMap<String, MutableList<JsonObject>>() }
        .getOrPut(accounts.userOf(req)?.id ?: "") { CopyOnWriteArrayList<JsonObject>() }

fun StandInServer.agentTurns(): MutableList<AgentTurn> = stateOf("agent.turns") { CopyOnWriteArrayList<AgentTurn>() }

/** The stream's pause between two events, so the client sees the reply arrive piece by piece. */
var StandInServer.agentEventDelayMs: Long
    get() = (state["agent.eventDelayMs"] as? Long) ?: 30L
    set(value) { state["agent.eventDelayMs"] = value }

fun StandInServer.agentRoutes() {
    post("api/{p}/v1/project/list") { req ->
        val size = req.int("page_size", 20)
        val page = agentProjects(req).drop(req.int("page_no", 0) * size).take(size)
        ok(mapOf("total" to agentProjects(req).size, "projects" to page))
    }
    post("api/{p}/v1/project/create") { req ->
        val project = JsonObject().apply {
            addProperty("id", "p_${nextId()}")
            addProperty("name", req.json.text("name").ifEmpty { "untitled" })
            addProperty("canvas", req.json.text("canvas"))
            add("conversations", JsonArray())
            add("cover_images", JsonArray())
            addProperty("mode", 0)
        }
        agentProjects(req) += project
        ok(mapOf("project_id" to project.text("id")))
    }
    post("api/{p}/v1/project/detail") { req ->
        agentProject(req)?.let { ok(it) } ?: fail(1013, "Invalid Input Body ID")
    }
    post("api/{p}/v1/conversation/history") { req ->
        val conversationId = req.json.text("conversation_id")
        val turns = agentTurns().filter { it.conversationId == conversationId }
        val size = req.int("page_size", 20)
        // Page 0 is the newest turns; each page runs oldest to newest.
        val end = (turns.size - req.int("page_no", 0) * size).coerceAtLeast(0)
        val page = turns.subList((end - size).coerceAtLeast(0), end)
        ok(mapOf("total" to turns.size, "conversation_id" to conversationId, "turns" to page.map { agentTurnJson(it) }))
    }
    post("api/{p}/v1/conversation/turn") { req ->
        val project = agentProject(req) ?: return@post fail(1013, "Invalid Input Body ID")
        val message = req.json.getAsJsonObject("message") ?: return@post fail(1037, "Missing necessary parameter")
        val conversationId = req.json.text("conversation_id").ifEmpty {
            "c_${nextId()}".also { project.getAsJsonArray("conversations").add(it) }
        }
        val turnId = "t_${nextId()}"
        val content = message.getAsJsonArray("content") ?: JsonArray()
        agentTurns() += agentReply(turnId, conversationId, content, accounts.userOf(req)?.id ?: "")
        ok(mapOf("conversation_id" to conversationId, "turn_id" to turnId))
    }
    post("api/{p}/v1/conversation/stream") { req ->
        val turn = agentTurns().firstOrNull { it.turnId == req.json.text("turn_id") }
            ?: return@post fail(1013, "Invalid Input Body ID", 404)
        val start = agentResumeIndex(turn, req.json.text("last_event_id"))
        sse { writer ->
            // A heartbeat first: it carries the turn and a timestamp, and no data.
            writer.event(gson.toJson(mapOf("turn_id" to turn.turnId, "timestamp" to Instant.now().toString())))
            for (i in start until turn.events.size) {
                Thread.sleep(agentEventDelayMs)
                val (id, event) = turn.events[i]
                writer.event(gson.toJson(event), id)
                turn.sent = maxOf(turn.sent, i + 1)
            }
        }
    }
}

private fun StandInServer.agentProject(req: Req): JsonObject? =
    agentProjects(req).firstOrNull { it.text("id") == req.json.text("project_id") }

/** The index of the first event after [lastEventId], an event id or (from a reloaded history) a step id. */
private fun agentResumeIndex(turn: AgentTurn, lastEventId: String): Int {
    if (lastEventId.isEmpty()) return 0
    val byId = turn.events.indexOfFirst { it.first == lastEventId }
    if (byId >= 0) return byId + 1
    // The history listed every event sent so far, so a step id resumes after that step's last sent event.
    return turn.events.take(turn.sent).indexOfLast { it.second.text("step_id") == lastEventId } + 1
}

/** Builds the turn's whole reply from its request and pays for what it generates. */
private fun StandInServer.agentReply(turnId: String, conversationId: String, content: JsonArray, userId: String): AgentTurn {
    val items = content.mapNotNull { it.takeIf(JsonElement::isJsonObject)?.asJsonObject }
    val text = items.filter { it.text("type") == "text" }.joinToString(" ") { it.text("text") }.trim()
    val pictures = items.filter { it.text("type") == "image" }.map { it.text("url") }
    val audios = items.filter { it.text("type") == "audio" }
    val lower = text.lowercase()
    val wants = when {
        "video" in lower || "视频" in text -> "video"
        listOf("image", "picture", "photo", "draw").any { it in lower } || "图" in text || "画" in text -> "image"
        else -> null
    }
    val events = mutableListOf<Pair<String?, JsonObject>>()
    fun event(stepId: String, data: Map<String, Any?>? = null, code: Int = 0, message: String? = null) {
        val e = JsonObject().apply {
            addProperty("code", code)
            message?.let { addProperty("message", it) }
            addProperty("turn_id", turnId)
            addProperty("conversation_id", conversationId)
            addProperty("step_id", stepId)
            addProperty("timestamp", Instant.now().toString())
            data?.let { add("data", gson.toJsonTree(it)) }
        }
        events += (events.size + 1).toString() to e
    }
    fun textStep(stepId: String, reply: String) =
        reply.chunked(12).forEach { event(stepId, mapOf("type" to "text", "role" to "assistant", "result" to it)) }

    val heard = buildList {
        if (text.isNotEmpty()) add("\u201C$text\u201D")
        if (pictures.isNotEmpty()) add("${pictures.size} picture(s)")
        audios.forEach { add("a voice message of ${(it.get("duration")?.asLong ?: 0L) / 1000}s") }
    }.joinToString(" and ")
    val account = payAccount(userId)
    val credits = account.get("credits").asInt
    val grade = account.get("grade").asInt
    when {
        wants == "video" && grade < 1 -> {
            event("s_error", code = 2020, message = "Underrated Account")
            return AgentTurn(turnId, conversationId, content, events, "failed")
        }
        wants != null && credits < (if (wants == "video") AGENT_VIDEO_COST else AGENT_IMAGE_COST) -> {
            event("s_error", code = 2007, message = "No credits available")
            return AgentTurn(turnId, conversationId, content, events, "failed")
        }
    }
    textStep("s_text", if (wants == null) "I got $heard. How can I help you create with it?"
        else "Sure, making a $wants from $heard.")
    if (wants != null) {
        account.addProperty("credits", credits - (if (wants == "video") AGENT_VIDEO_COST else AGENT_IMAGE_COST))
        val boxId = "b_${nextId()}"
        val name = "agent_${turnId}_$boxId.${if (wants == "video") "mp4" else "png"}"
        // The result is the first picture the user sent when there is one, else a plain picture.
        media[name] = (if (wants == "video") "video/mp4" else "image/png") to
            (pictures.firstNotNullOfOrNull { media[it]?.second } ?: placeholderPng())
        val step = mapOf("type" to wants, "role" to "assistant", "params" to mapOf("wh_ratio" to "1:1"))
        // Progress comes as a fraction and as a percentage, as the algorithm side sends both.
        event("s_$wants", step + ("result" to listOf(mapOf("box_id" to boxId, "status" to 0, "progress" to 0))))
        event("s_$wants", step + ("result" to listOf(mapOf("box_id" to boxId, "status" to 2, "progress" to 0.4))))
        event("s_$wants", step + ("result" to listOf(mapOf("box_id" to boxId, "status" to 2, "progress" to 80))))
        event("s_$wants", step + ("result" to listOf(mapOf("box_id" to boxId, "history_id" to nextId(),
            "task_id" to "task_$boxId", "status" to 1, "progress" to 1, "url" to url("media/$name")))))
    }
    return AgentTurn(turnId, conversationId, content, events, "completed")
}

/** A turn as the history lists it: the user's content and the assistant's steps sent so far, merged. */
private fun StandInServer.agentTurnJson(turn: AgentTurn): JsonObject {
    val user = JsonArray().apply {
        turn.userContent.forEach { e ->
            val item = e.deepCopy().asJsonObject
            val name = item.text("url")
            if (name.isNotEmpty() && name in media) item.addProperty("url", url("media/$name"))
            add(item)
        }
    }
    val steps = LinkedHashMap<String, JsonObject>()
    turn.events.take(turn.sent).map { it.second }.forEach { event ->
        val stepId = event.text("step_id")
        val data = event.getAsJsonObject("data")
        val old = steps[stepId]
        steps[stepId] = when {
            data == null -> JsonObject().apply {
                addProperty("type", "text"); addProperty("step_id", stepId)
                add("code", event.get("code")); add("message", event.get("message"))
                add("data", gson.toJsonTree(mapOf("type" to "text", "role" to "assistant", "result" to event.text("message"))))
            }
            data.text("type") == "text" && old != null -> old.apply {
                getAsJsonObject("data").addProperty("result", old.getAsJsonObject("data").text("result") + data.text("result"))
            }
            else -> JsonObject().apply {
                addProperty("type", data.text("type")); addProperty("step_id", stepId); add("data", data.deepCopy())
            }
        }
    }
    return JsonObject().apply {
        addProperty("turn_id", turn.turnId)
        addProperty("status", turn.status)
        add("turn_detail", gson.toJsonTree(listOf(
            mapOf("role" to "user", "content" to user),
            mapOf("role" to "assistant", "content" to steps.values.toList()),
        )))
    }
}

private fun JsonObject.text(name: String): String = get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
