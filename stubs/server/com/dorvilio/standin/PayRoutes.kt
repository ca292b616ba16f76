/*
 * The stand-in backend's routes for the pay part of the app (see StandInServer.kt): the trade account,
 * the plans and credit packs on sale, orders, credit bills and the reward centre. Seed data:
 * stubs/data/pay-account.json, pay-plans.json, pay-refuel-packs.json, pay-bills.json, pay-rewards.json.
 *
 * Payment is not to be had here: an order is made from the request and stays unpaid, so the account
 * keeps grade 0 and its free credits. Nothing a route does raises the grade or the credits; only a
 * test may change the account through [payAccount].
 */
package com.dorvilio.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.concurrent.CopyOnWriteArrayList

/** A user's trade account as the app reads it (TradeInfoData), by user id. */
fun StandInServer.payAccount(userId: String): JsonObject = stateOf("pay.account.$userId") {
    parse(paySeed("pay-account.json").replace("{tomorrow}",
        Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString())).asJsonObject
}

/** A user's orders, newest last; each keeps its request and stays "unpaid". */
fun StandInServer.payOrders(userId: String): MutableList<JsonObject> =
    stateOf("pay.orders.$userId") { CopyOnWriteArrayList<JsonObject>() }

/** A user's reward centre: the invitation, the ad task and the tasks, with their counts. */
fun StandInServer.payRewards(userId: String): JsonObject = stateOf("pay.rewards.$userId") {
    parse(paySeed("pay-rewards.json")).asJsonObject.apply {
        val code = "INV" + nextId()
        getAsJsonObject("invitation").apply {
            addProperty("invitation_id", code)
            addProperty("invitation_url", get("invitation_url").asString.replace("{code}", code))
            addProperty("invitation_count", 0)
            addProperty("not_receive_credits", 0)
            addProperty("use_invitation", false)
        }
        getAsJsonObject("ad").apply {
            addProperty("done_nums", 0)
            addProperty("not_receive_credits", 0)
        }
        getAsJsonArray("tasks").forEach {
            it.asJsonObject.addProperty("done_nums", 0)
            it.asJsonObject.addProperty("not_receive_credits", 0)
        }
    }
}

/** Signed reports received (task completions), each with its user, body and signature headers. */
fun StandInServer.payReports(): MutableList<Map<String, String>> =
    stateOf("pay.reports") { CopyOnWriteArrayList<Map<String, String>>() }

fun StandInServer.payRoutes() {
    // Plans by page ("list", "discount"); a page with no plans answers an empty list.
    get("prod-api/trade/v2/app/userplans") { req ->
        ok(parse(paySeed("pay-plans.json")).asJsonObject.get(req.query["page"] ?: "list") ?: JsonArray())
    }

    get("prod-api/trade/v1/refuel_pack") { req ->
        val packs = parse(paySeed("pay-refuel-packs.json")).asJsonArray.toList()
        val pageSize = req.int("pageSize", 20)
        val pageNum = req.int("pageNum", 1).coerceAtLeast(1)
        ok(packs.drop((pageNum - 1) * pageSize).take(pageSize))
    }

    // Membership orders (the evnevik build posts to /order, the other flavour to /order/subscribe).
    val subscribe: (Req) -> Reply = subscribe@{ req ->
        val user = accounts.userOf(req) ?: return@subscribe fail(401, "Not logged in or token expired", 401)
        val planId = req.json.get("planID")?.asString
        val plan = allPlans().firstOrNull { it.get("id").asString == planId }
        if (plan == null) fail(404, "plan not found")
        else createOrder(req, user.id, "planID", planId!!,
            Math.round(plan.get("amount").asLong * plan.get("discount").asDouble))
    }
    post("prod-api/trade/v1/order", subscribe)
    post("prod-api/trade/v1/order/subscribe", subscribe)

    post("prod-api/trade/v1/order/refuelpack") { req ->
        val user = accounts.userOf(req) ?: return@post fail(401, "Not logged in or token expired", 401)
        val packId = req.json.get("packID")?.asString
        val pack = parse(paySeed("pay-refuel-packs.json")).asJsonArray.map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == packId }
        if (pack == null) fail(404, "pack not found")
        else createOrder(req, user.id, "packID", packId!!, pack.get("amount").asLong)
    }

    // Credit bills of the last two months, newest first, by tab type (0 all, 1 spent, others that type).
    get("prod-api/trade/v1/bills") { req ->
        accounts.userOf(req) ?: return@get fail(401, "Not logged in or token expired", 401)
        val now = Instant.now()
        val from = parseTime(req.query["from"]) ?: Instant.EPOCH
        val to = parseTime(req.query["to"]) ?: now
        val type = req.int("type", 0)
        val bills = parse(paySeed("pay-bills.json")).asJsonArray.map { it.asJsonObject }.mapNotNull { seed ->
            val at = now.minus(seed.get("daysAgo").asLong, ChronoUnit.DAYS).minus(1, ChronoUnit.MINUTES)
                .truncatedTo(ChronoUnit.SECONDS)
            val billType = seed.get("Type").asInt
            val inTab = when (type) {
                0 -> true
                1 -> billType in listOf(1, 2, 8)
                else -> billType == type
            }
            if (!inTab || at.isBefore(from) || at.isAfter(to)) null
            else linkedMapOf("CreatedAt" to at.toString(), "Credits" to seed.get("Credits").asInt,
                "ExpiredAt" to "", "Role" to "general", "SKUName" to seed.get("SKUName").asString,
                "SKUNameZH" to seed.get("SKUNameZH").asString, "Type" to billType)
        }
        val pageSize = req.int("pageSize", 20).coerceAtLeast(1)
        val pageNum = req.int("pageNum", 1).coerceAtLeast(1)
        ok(bills.drop((pageNum - 1) * pageSize).take(pageSize), extra = linkedMapOf("total" to bills.size,
            "total_page" to (bills.size + pageSize - 1) / pageSize, "page_index" to pageNum))
    }

    // ---- reward centre ----------------------------------------------------------------------------

    get("prod-api/trade/v1/account/rewards") { req ->
        val user = accounts.userOf(req) ?: return@get fail(401, "Not logged in or token expired", 401)
        val rewards = payRewards(user.id)
        synchronized(rewards) {
            ok(listOf(
                linkedMapOf("order" to 1, "name" to "Invitation Reward", "data" to invitationData(user.id)),
                linkedMapOf("order" to 2, "name" to "Watch ads", "ad_data" to rewards.get("ad")),
                linkedMapOf("order" to 3, "name" to "Tasks", "task_data" to rewards.get("tasks")),
                linkedMapOf("order" to 998, "name" to "gap"),
            ))
        }
    }

    get("prod-api/trade/v1/account/reward/invitation") { req ->
        val user = accounts.userOf(req) ?: return@get fail(401, "Not logged in or token expired", 401)
        synchronized(payRewards(user.id)) { ok(invitationData(user.id)) }
    }

    // Claims the credits a reward holds for the user ("invite", "ad" or "task" with its task_id).
    get("prod-api/trade/v1/account/reward/receive/credits") { req ->
        val user = accounts.userOf(req) ?: return@get fail(401, "Not logged in or token expired", 401)
        val rewards = payRewards(user.id)
        synchronized(rewards) {
            val holder = when (req.query["type"]) {
                "invite" -> rewards.getAsJsonObject("invitation")
                "ad" -> rewards.getAsJsonObject("ad")
                "task" -> rewards.getAsJsonArray("tasks").map { it.asJsonObject }
                    .firstOrNull { it.get("id").asString == req.query["task_id"] }
                else -> null
            } ?: return@get fail(404, "no such reward")
            val credits = holder.get("not_receive_credits").asInt
            if (credits <= 0) return@get fail(400, "no credits to receive")
            holder.addProperty("not_receive_credits", 0)
            val account = payAccount(user.id)
            synchronized(account) { account.addProperty("credits", account.get("credits").asInt + credits) }
            ok(credits)
        }
    }

    // Someone else's invitation code, entered once; the user's own code is refused.
    post("prod-api/trade/v1/account/invited") { req ->
        val user = accounts.userOf(req) ?: return@post fail(401, "Not logged in or token expired", 401)
        val code = req.json.get("invitation_id")?.asString.orEmpty()
        val rewards = payRewards(user.id)
        val invitation = rewards.getAsJsonObject("invitation")
        synchronized(rewards) {
            when {
                invitation.get("use_invitation").asBoolean -> fail(400, "an invitation code was already used")
                code == invitation.get("invitation_id").asString -> fail(400, "this is your own invitation code")
                invitation.getAsJsonArray("known_codes").none { it.asString == code } ->
                    fail(404, "invitation code not found")
                else -> {
                    invitation.addProperty("use_invitation", true)
                    ok("success")
                }
            }
        }
    }

    // A signed task report counts one more completion of the task (up to its number).
    post("prod-api/trade/v1/account/reward/task/completed") { req ->
        val sign = req.header("x-sign")
        val ts = req.header("x-timestamp")
        val nonce = req.header("x-nonce")
        if (sign.isNullOrBlank() || ts.isNullOrBlank() || nonce.isNullOrBlank()) {
            return@post fail(401, "missing signature")
        }
        val user = accounts.userOf(req) ?: return@post fail(401, "Not logged in or token expired", 401)
        val taskId = req.json.get("task_id")?.asString
        val rewards = payRewards(user.id)
        synchronized(rewards) {
            val task = rewards.getAsJsonArray("tasks").map { it.asJsonObject }
                .firstOrNull { it.get("id").asString == taskId } ?: return@post fail(404, "no such task")
            payReports() += mapOf("user" to user.id, "body" to req.body, "X-Sign" to sign, "X-Timestamp" to ts, "X-Nonce" to nonce)
            val done = minOf(task.get("nums").asInt, task.get("done_nums").asInt + 1)
            task.addProperty("done_nums", done)
            ok(done)
        }
    }
}

private fun paySeed(name: String): String = StandInServer::class.java.getResource("/$name")!!.readText()

private fun StandInServer.allPlans(): List<JsonObject> =
    parse(paySeed("pay-plans.json")).asJsonObject.entrySet().flatMap { it.value.asJsonArray.map { p -> p.asJsonObject } }

private fun StandInServer.invitationData(userId: String): JsonObject {
    val invitation = payRewards(userId).getAsJsonObject("invitation").deepCopy()
    invitation.remove("known_codes")
    invitation.addProperty("current_credits", payAccount(userId).get("credits").asInt)
    return invitation
}

/**
 * An unpaid order for the item; its codeUrl is what the chosen wallet app would be handed: WeChat
 * Pay's request fields as JSON, or Alipay's order string.
 */
private fun StandInServer.createOrder(req: Req, userId: String, itemKey: String, itemId: String, amount: Long): Reply {
    val payType = req.json.get("payType")?.asString
    val id = uuid()
    val now = (System.currentTimeMillis() / 1000).toString()
    val codeUrl = when (payType) {
        "WechatPay" -> {
            val fields = linkedMapOf("appId" to (req.json.get("wxAppID")?.asString ?: ""), "partnerId" to "1900000109",
                "prepayId" to "wx$id", "packageValue" to "Sign=WXPay", "nonceStr" to uuid(), "timeStamp" to now)
            fields["sign"] = sha256(fields.entries.sortedBy { it.key }.joinToString("&") { "${it.key}=${it.value}" })
            gson.toJson(fields)
        }
        "AliApp" -> {
            val bizContent = gson.toJson(linkedMapOf("out_trade_no" to id, "total_amount" to "%.2f".format(amount / 100.0),
                "subject" to itemId, "product_code" to "QUICK_MSECURITY_PAY"))
            val fields = sortedMapOf("app_id" to "2021000000000000", "biz_content" to bizContent, "charset" to "utf-8",
                "method" to "alipay.trade.app.pay", "sign_type" to "RSA2", "timestamp" to now, "version" to "1.0")
            val unsigned = fields.entries.joinToString("&") { "${it.key}=${it.value}" }
            fields.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" } +
                "&sign=" + URLEncoder.encode(sha256(unsigned), "UTF-8")
        }
        else -> return fail(400, "unsupported pay type: $payType")
    }
    payOrders(userId) += JsonObject().apply {
        addProperty("id", id)
        addProperty(itemKey, itemId)
        addProperty("payType", payType)
        addProperty("amount", amount)
        addProperty("status", "unpaid")
        add("request", req.json as JsonElement)
    }
    return ok(linkedMapOf("id" to id, "codeUrl" to codeUrl, "officialPrice" to amount, "paymentAmount" to amount,
        "payType" to payType))
}

private fun sha256(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/** The bills query's times: an ISO instant, or a local date-time in China ending in "Z" (evnevik). */
private fun parseTime(text: String?): Instant? {
    if (text.isNullOrBlank()) return null
    return runCatching { Instant.parse(text) }.getOrNull()
        ?: runCatching { LocalDateTime.parse(text.removeSuffix("Z")).atZone(ZoneId.of("Asia/Shanghai")).toInstant() }
            .getOrNull()
}
