/*
 * Stands in for the app's server, which cannot be had here. It is not a rebuild of that server:
 * it is a small working replacement that keeps users, canvases, cards, votes, expenses and their
 * activity logs in memory and answers every call of BraneLorApiService at its path and method, in
 * the JSON of the app's own models. Tests start one per JVM and clear it between tests; `main`
 * runs it on its own.
 */
package com.branelor.stubs

import com.branelor.app.data.model.BatchCreateCardsRequest
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.model.CardCategory
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.CardStatus
import com.branelor.app.data.model.CreateCanvasRequest
import com.branelor.app.data.model.CreateCardRequest
import com.branelor.app.data.model.CreateExpenseRequest
import com.branelor.app.data.model.CreateUserRequest
import com.branelor.app.data.model.DayPlanDto
import com.branelor.app.data.model.EndTripRequest
import com.branelor.app.data.model.EndTripResponse
import com.branelor.app.data.model.ExpenseActivityLogDto
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.ExpenseSplitDto
import com.branelor.app.data.model.GenerateItineraryRequest
import com.branelor.app.data.model.ItineraryResponseDto
import com.branelor.app.data.model.ItineraryStopDto
import com.branelor.app.data.model.JoinCanvasRequest
import com.branelor.app.data.model.UpdateCardRequest
import com.branelor.app.data.model.UpdatePhotosLinkRequest
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.model.UserRole
import com.branelor.app.data.model.VerifyAccessRequest
import com.branelor.app.data.model.VerifyAccessResponse
import com.branelor.app.data.model.VoteCardRequest
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.roundToLong

object BackendStandIn {
    private val gson = Gson()
    private var baseUrl: String? = null

    // Every request and clear() hold this lock, so handlers see and leave the data whole.
    private val lock = Any()
    private val users = LinkedHashMap<String, UserDto>()
    private val canvases = LinkedHashMap<String, CanvasDto>() // isHost and cardCount are filled per reply
    private val members = HashMap<String, MutableList<String>>() // canvas id -> member ids, host first
    private val cards = LinkedHashMap<String, CardDto>()
    private val expenses = LinkedHashMap<String, ExpenseDto>()
    private val deletedExpenseIds = HashSet<String>() // deleted expenses are kept so they can be restored
    private val logs = ArrayList<ExpenseActivityLogDto>() // oldest first; replies reverse it

    /** Starts the server once per JVM and returns its base URL, ending in "/". */
    @Synchronized
    fun start(): String = baseUrl ?: run {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.createContext("/") { handle(it) }
        // Daemon threads only, so a JVM (tests, the start runner) can end while the server listens.
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        // The server's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        "http://127.0.0.1:${server.address.port}/".also { baseUrl = it }
    }

    /** Empties all data, so each test starts from nothing. */
    fun clear() = synchronized(lock) {
        users.clear(); canvases.clear(); members.clear(); cards.clear()
        expenses.clear(); deletedExpenseIds.clear(); logs.clear()
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println(start())
        // The server's threads are daemons: keep the main thread alive so the server keeps serving.
        Thread.currentThread().join()
    }

    // ──────────── HTTP plumbing ────────────

    /** A refusal with its status; the reply body is {"error": message}, as TripRepository reads it. */
    private class Refusal(val status: Int, message: String) : RuntimeException(message)

    private class Call(val path: Map<String, String>, val query: Map<String, String>, val body: String) {
        operator fun get(name: String): String = path.getValue(name)
        fun <T> body(type: Class<T>): T = gson.fromJson(body.ifBlank { "{}" }, type)
    }

    private class Route(val method: String, pattern: String, val handler: (Call) -> Any) {
        private val parts = pattern.split("/")
        fun match(method: String, segments: List<String>): Map<String, String>? {
            if (method != this.method || segments.size != parts.size) return null
            val params = HashMap<String, String>()
            for ((part, segment) in parts.zip(segments)) {
                if (part.startsWith("{")) params[part.trim('{', '}')] = segment else if (part != segment) return null
            }
            return params
        }
    }

    // The paths are BraneLorApiService's own, so each call can be checked against it by eye.
    private val routes = listOf(
        Route("POST", "api/users") { getOrCreateUser(it.body(CreateUserRequest::class.java)) },
        Route("GET", "api/users/{id}") { users[it["id"]] ?: throw Refusal(404, "User not found") },
        Route("GET", "api/canvas") { c -> canvasesOf(c.query["userId"]) },
        Route("POST", "api/canvas") { createCanvas(it.body(CreateCanvasRequest::class.java)) },
        Route("GET", "api/canvas/{id}") { view(canvas(it["id"]), it.query["userId"]) },
        Route("DELETE", "api/canvas/{id}") { deleteCanvas(it["id"], it.query["hostId"]) },
        Route("POST", "api/canvas/{id}/join") { join(it["id"], it.body(JoinCanvasRequest::class.java)) },
        Route("GET", "api/canvas/{id}/members") { membersOf(canvas(it["id"])) },
        Route("DELETE", "api/canvas/{id}/members/{userId}") { removeMember(it["id"], it["userId"], it.query["requesterId"]) },
        Route("POST", "api/canvas/{id}/verify-access") { verifyAccess(it["id"], it.body(VerifyAccessRequest::class.java)) },
        Route("POST", "api/canvas/{id}/end-trip") { setTripEnded(it["id"], it.body(EndTripRequest::class.java), true) },
        Route("POST", "api/canvas/{id}/reopen-trip") { setTripEnded(it["id"], it.body(EndTripRequest::class.java), false) },
        Route("POST", "api/canvas/{id}/generate-itinerary") {
            canvas(it["id"])
            generateItinerary(it.body(GenerateItineraryRequest::class.java))
        },
        Route("PUT", "api/canvas/{id}/photos-link") { setPhotosLink(it["id"], it.body(UpdatePhotosLinkRequest::class.java)) },
        Route("DELETE", "api/canvas/{id}/photos-link") { removePhotosLink(it["id"]) },
        Route("GET", "api/canvas/{id}/cards") { c -> canvas(c["id"]).let { cv -> cards.values.filter { it.canvasId == cv.id } } },
        Route("POST", "api/canvas/{id}/cards") { createCard(it["id"], it.body(CreateCardRequest::class.java)) },
        Route("POST", "api/canvas/{id}/cards/batch") { batchCreateCards(it["id"], it.body(BatchCreateCardsRequest::class.java)) },
        Route("PUT", "api/cards/{cardId}") { updateCard(it["cardId"], it.body(UpdateCardRequest::class.java)) },
        Route("DELETE", "api/cards/{cardId}") { cards.remove(card(it["cardId"]).id); Unit },
        Route("POST", "api/cards/{cardId}/vote") { vote(it["cardId"], it.body(VoteCardRequest::class.java)) },
        Route("POST", "api/cards/{cardId}/confirm") { setStatus(it["cardId"], CardStatus.CONFIRMED) },
        Route("POST", "api/cards/{cardId}/unconfirm") { setStatus(it["cardId"], CardStatus.SUGGESTION) },
        Route("GET", "api/canvas/{id}/expenses") { c -> liveExpenses(canvas(c["id"]).id) },
        Route("POST", "api/canvas/{id}/expenses") { createExpense(it["id"], it.body(CreateExpenseRequest::class.java)) },
        Route("GET", "api/canvas/{id}/expenses/activity-logs") { c -> canvas(c["id"]).let { cv -> logs.filter { it.canvasId == cv.id }.reversed() } },
        Route("PUT", "api/canvas/{id}/expenses/{expenseId}") { updateExpense(it["id"], it["expenseId"], it.body(CreateExpenseRequest::class.java)) },
        Route("DELETE", "api/canvas/{id}/expenses/{expenseId}") { deleteExpense(it["id"], it["expenseId"], it.query["requesterId"]) },
        Route("POST", "api/canvas/{id}/expenses/{expenseId}/restore") { restoreExpense(it["id"], it["expenseId"], it.query["requesterId"]) },
    )

    private fun handle(exchange: HttpExchange) {
        val (status, json) = try {
            val segments = exchange.requestURI.rawPath.trim('/').split("/").map { URLDecoder.decode(it, Charsets.UTF_8) }
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate { pair ->
                val (key, value) = (pair.split("=", limit = 2) + "").take(2).map { URLDecoder.decode(it, Charsets.UTF_8) }
                key to value
            }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val (route, params) = routes.firstNotNullOfOrNull { r -> r.match(exchange.requestMethod, segments)?.let { r to it } }
                ?: throw Refusal(404, "No such call: ${exchange.requestMethod} ${exchange.requestURI.path}")
            val result = synchronized(lock) { route.handler(Call(params, query, body)) }
            // Unit answers the calls that read only the status (Response<Unit>).
            if (result == Unit) 204 to null else 200 to gson.toJson(result)
        } catch (e: Refusal) {
            e.status to gson.toJson(mapOf("error" to e.message))
        } catch (e: IllegalArgumentException) { // require() failures and unknown enum names
            400 to gson.toJson(mapOf("error" to e.message))
        } catch (e: JsonParseException) {
            400 to gson.toJson(mapOf("error" to "Malformed JSON: ${e.message}"))
        } catch (e: Exception) {
            500 to gson.toJson(mapOf("error" to (e.message ?: e.toString())))
        }
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        val bytes = json?.toByteArray(Charsets.UTF_8)
        exchange.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1L)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    // ──────────── Helpers ────────────

    private fun newId() = UUID.randomUUID().toString()
    private fun now() = Instant.now().toString()
    private fun text(value: String?, name: String): String =
        requireNotNull(value?.trim()?.takeIf { it.isNotEmpty() }) { "$name is required" }
    private fun cents(amount: Double): Long = (amount * 100).roundToLong()
    private fun rupees(amount: Double) = "₹" + String.format(Locale.US, "%.2f", amount)

    private fun canvas(id: String) = canvases[id] ?: throw Refusal(404, "Canvas not found")
    private fun card(id: String) = cards[id] ?: throw Refusal(404, "Card not found")
    private fun nameOf(userId: String?) = users[userId]?.displayName

    /** The canvas as a given user sees it; isHost stays null when no user is named. */
    private fun view(c: CanvasDto, userId: String?) = c.copy(
        cardCount = cards.values.count { it.canvasId == c.id },
        isHost = userId?.takeIf { it.isNotBlank() }?.let { it == c.hostId }
    )

    private fun role(role: String?) = role?.let { UserRole.valueOf(it.trim().uppercase()) } ?: UserRole.GUEST

    // ──────────── Users ────────────

    private fun getOrCreateUser(req: CreateUserRequest): UserDto {
        val name = text(req.displayName, "displayName")
        val providerId = req.googleProviderId?.takeIf { it.isNotBlank() }
        val email = req.email?.takeIf { it.isNotBlank() }
        // The same Google account, or else the same email, is the same user; a guest is always new.
        val existing = users.values.firstOrNull { providerId != null && it.googleProviderId == providerId }
            ?: users.values.firstOrNull { email != null && it.email.equals(email, ignoreCase = true) }
        if (existing != null) return existing
        val user = UserDto(
            id = newId(), displayName = name, email = email, avatarUrl = req.avatarUrl, role = role(req.role),
            googleProviderId = providerId, isAnonymous = req.isAnonymous ?: false, createdAt = now()
        )
        users[user.id] = user
        return user
    }

    // ──────────── Canvases and members ────────────

    private fun canvasesOf(userId: String?): List<CanvasDto> {
        if (userId.isNullOrBlank()) return emptyList()
        return canvases.values.reversed() // newest first
            .filter { it.hostId == userId || members[it.id].orEmpty().contains(userId) }
            .map { view(it, userId) }
    }

    private fun createCanvas(req: CreateCanvasRequest): CanvasDto {
        val title = text(req.title, "title")
        val hostName = req.hostName?.takeIf { it.isNotBlank() }
        // A host the server has not seen (or none at all, when nobody is signed in) gets a user
        // record, so the host is a member like any other.
        val host = req.hostId?.takeIf { it.isNotBlank() }?.let { users[it] } ?: UserDto(
            id = req.hostId?.takeIf { it.isNotBlank() } ?: newId(), displayName = hostName ?: "Host",
            role = UserRole.HOST, createdAt = now()
        ).also { users[it.id] = it }
        val canvas = CanvasDto(
            id = newId(), title = title, hostId = host.id, hostName = hostName ?: host.displayName,
            createdAt = now(), inviteToken = UUID.randomUUID().toString().replace("-", "").take(12)
        )
        canvases[canvas.id] = canvas
        members[canvas.id] = mutableListOf(host.id)
        return view(canvas, host.id)
    }

    private fun deleteCanvas(id: String, hostId: String?) {
        val c = canvas(id)
        if (hostId != c.hostId) throw Refusal(403, "Only the host can delete this trip")
        canvases.remove(id)
        members.remove(id)
        cards.values.removeIf { it.canvasId == id }
        expenses.values.filter { it.canvasId == id }.forEach { deletedExpenseIds.remove(it.id) }
        expenses.values.removeIf { it.canvasId == id }
        logs.removeIf { it.canvasId == id }
    }

    /** Members as UserDto, with the role they hold on this canvas: the host is HOST, others GUEST. */
    private fun membersOf(c: CanvasDto) = members[c.id].orEmpty().mapNotNull { users[it] }
        .map { it.copy(role = if (it.id == c.hostId) UserRole.HOST else UserRole.GUEST) }

    private fun join(id: String, req: JoinCanvasRequest): UserDto {
        val c = canvas(id)
        val userId = req.userId?.takeIf { it.isNotBlank() }
        // Without a known user the joiner becomes a new guest, under the id it brings if any.
        val user = userId?.let { users[it] } ?: UserDto(
            id = userId ?: newId(), displayName = text(req.displayName, "displayName"), avatarUrl = req.avatarUrl,
            role = UserRole.GUEST, isAnonymous = true, createdAt = now()
        ).also { users[it.id] = it }
        val crew = members.getOrPut(c.id) { mutableListOf() }
        if (user.id !in crew) crew.add(user.id)
        return user
    }

    /** Net balance of a member: what they paid minus their share, over the expenses not deleted. */
    private fun balance(canvasId: String, userId: String): Double = liveExpenses(canvasId).sumOf { e ->
        (if (e.paidByUserId == userId) e.amount else 0.0) - e.splits.orEmpty().filter { it.userId == userId }.sumOf { it.amount }
    }

    private fun removeMember(id: String, userId: String, requesterId: String?): Map<String, Any?> {
        val c = canvas(id)
        if (requesterId != c.hostId && requesterId != userId) {
            throw Refusal(403, "Only the host or the member themselves can remove a member")
        }
        if (userId == c.hostId) throw Refusal(400, "The host can't be removed from their own trip")
        val crew = members[id].orEmpty()
        if (userId !in crew) throw Refusal(404, "Not a member of this trip")
        val owed = balance(id, userId)
        if (abs(owed) >= 0.01) {
            val name = nameOf(userId) ?: "This member"
            val state = if (owed < 0) "still owes ${rupees(-owed)} to the crew" else "is still owed ${rupees(owed)} by the crew"
            throw Refusal(409, "$name $state. Settle the trip expenses before leaving.")
        }
        members[id]?.remove(userId)
        return mapOf("removed" to userId, "canvasId" to id)
    }

    private fun verifyAccess(id: String, req: VerifyAccessRequest): VerifyAccessResponse {
        val token: String? = req.token // Gson leaves a missing token null
        return VerifyAccessResponse(valid = token != null && token == canvas(id).inviteToken)
    }

    private fun setTripEnded(id: String, req: EndTripRequest, ended: Boolean): EndTripResponse {
        val c = canvas(id)
        if (req.userId != c.hostId) throw Refusal(403, "Only the host can ${if (ended) "end" else "reopen"} this trip")
        canvases[id] = c.copy(tripEnded = ended)
        return EndTripResponse(id = id, tripEnded = ended, message = if (ended) "Trip ended" else "Trip reopened")
    }

    private fun setPhotosLink(id: String, req: UpdatePhotosLinkRequest): CanvasDto {
        val updated = canvas(id).copy(
            sharedPhotosUrl = text(req.sharedPhotosUrl, "sharedPhotosUrl"),
            sharedPhotosTitle = req.sharedPhotosTitle?.takeIf { it.isNotBlank() },
            sharedPhotosAddedBy = req.userId,
            sharedPhotosAddedByName = req.userName ?: nameOf(req.userId)
        )
        canvases[id] = updated
        return view(updated, req.userId)
    }

    private fun removePhotosLink(id: String) {
        canvases[id] = canvas(id).copy(
            sharedPhotosUrl = null, sharedPhotosTitle = null, sharedPhotosAddedBy = null, sharedPhotosAddedByName = null
        )
    }

    // ──────────── Cards ────────────

    private fun category(name: String?) =
        CardCategory.entries.firstOrNull { it.name.equals(name?.trim(), ignoreCase = true) } ?: CardCategory.GENERAL

    private fun createCard(canvasId: String, req: CreateCardRequest): CardDto {
        canvas(canvasId)
        val card = CardDto(
            id = newId(), canvasId = canvasId, title = text(req.title, "title"), category = category(req.category),
            status = CardStatus.SUGGESTION, scheduledDate = req.scheduledDate, scheduledTime = req.scheduledTime,
            durationHours = req.durationHours, locationUrl = req.locationUrl, estimatedCost = req.estimatedCost,
            addedBy = req.addedBy ?: nameOf(req.userId), createdAt = now()
        )
        cards[card.id] = card
        return card
    }

    private fun batchCreateCards(canvasId: String, req: BatchCreateCardsRequest): List<CardDto> {
        canvas(canvasId)
        val status = req.targetStatus?.let { CardStatus.valueOf(it.trim().uppercase()) } ?: CardStatus.SUGGESTION
        val items = requireNotNull(req.cards) { "cards is required" }
        return items.map { item ->
            CardDto(
                id = newId(), canvasId = canvasId, title = text(item.title, "title"), category = category(item.category),
                status = status, scheduledDate = item.scheduledDate, scheduledTime = item.scheduledTime,
                durationHours = item.durationHours, locationUrl = item.locationUrl, estimatedCost = item.estimatedCost,
                addedBy = item.addedBy ?: req.userName ?: nameOf(req.userId), createdAt = now()
            ).also { cards[it.id] = it }
        }
    }

    /** Only the fields sent (non-null) change. */
    private fun updateCard(cardId: String, req: UpdateCardRequest): CardDto {
        val c = card(cardId)
        val updated = c.copy(
            title = req.title?.let { text(it, "title") } ?: c.title,
            category = req.category?.let { category(it) } ?: c.category,
            scheduledDate = req.scheduledDate ?: c.scheduledDate,
            scheduledTime = req.scheduledTime ?: c.scheduledTime,
            durationHours = req.durationHours ?: c.durationHours,
            locationUrl = req.locationUrl ?: c.locationUrl,
            estimatedCost = req.estimatedCost ?: c.estimatedCost
        )
        cards[cardId] = updated
        return updated
    }

    private fun vote(cardId: String, req: VoteCardRequest): CardDto {
        val c = card(cardId)
        val userId = text(req.userId, "userId")
        val voters = c.upvotedByUserIds
        val updated = c.copy(upvotedByUserIds = if (userId in voters) voters - userId else voters + userId)
        cards[cardId] = updated
        return updated
    }

    private fun setStatus(cardId: String, status: CardStatus) = card(cardId).copy(status = status).also { cards[cardId] = it }

    // ──────────── Expenses ────────────

    private fun liveExpenses(canvasId: String) = expenses.values.filter { it.canvasId == canvasId && it.id !in deletedExpenseIds }

    private fun expense(canvasId: String, expenseId: String) =
        expenses[expenseId]?.takeIf { it.canvasId == canvas(canvasId).id } ?: throw Refusal(404, "Expense not found")

    /**
     * Custom amounts when given (they must add up to the amount); else an equal split among the
     * chosen participants, else among the whole crew. An equal split is made in whole paise and the
     * paise left over go one each to the first participants, the payer first, so the shares always
     * add up to the amount.
     */
    private fun splits(canvasId: String, amount: Double, payerId: String, req: CreateExpenseRequest): List<ExpenseSplitDto> {
        val custom = req.customSplits.orEmpty()
        if (custom.isNotEmpty()) {
            val total = custom.values.sumOf { cents(it) }
            require(total == cents(amount)) { "Custom splits add up to ${rupees(total / 100.0)}, not ${rupees(amount)}" }
            return custom.map { (userId, share) -> ExpenseSplitDto(userId, cents(share) / 100.0) }
        }
        val people = req.participantIds.orEmpty().filter { it.isNotBlank() }.distinct().ifEmpty { members[canvasId].orEmpty() }
            .sortedBy { it != payerId }
        require(people.isNotEmpty()) { "Nobody to split the expense with" }
        val total = cents(amount)
        return people.mapIndexed { i, userId ->
            ExpenseSplitDto(userId, (total / people.size + if (i < total % people.size) 1 else 0) / 100.0)
        }
    }

    private fun buildExpense(canvasId: String, req: CreateExpenseRequest, base: ExpenseDto?): ExpenseDto {
        val title = text(req.title, "title")
        require(req.amount > 0) { "amount must be more than zero" }
        val payerId = text(req.paidByUserId, "paidByUserId")
        val payerName = requireNotNull(nameOf(payerId)?.takeIf { payerId in members[canvasId].orEmpty() }) {
            "The payer is not a member of this trip"
        }
        val splits = splits(canvasId, req.amount, payerId, req)
        return ExpenseDto(
            id = base?.id ?: newId(), canvasId = canvasId, title = title, amount = cents(req.amount) / 100.0,
            paidByUserId = payerId, paidByName = payerName, currency = "INR", createdAt = base?.createdAt ?: now(),
            updatedAt = base?.let { now() }, lastEditedByName = base?.let { nameOf(req.requesterId) ?: payerName },
            splitWithUserIds = splits.map { it.userId }, splits = splits
        )
    }

    private fun log(e: ExpenseDto, actorId: String?, action: String, previous: Double?, new: Double?, summary: String) {
        val actor = actorId?.takeIf { nameOf(it) != null } ?: e.paidByUserId
        logs += ExpenseActivityLogDto(
            id = newId(), canvasId = e.canvasId, expenseId = e.id, expenseTitle = e.title, actorUserId = actor,
            actorName = nameOf(actor) ?: e.paidByName, actionType = action, previousAmount = previous, newAmount = new,
            summary = "${nameOf(actor) ?: e.paidByName} $summary", createdAt = now()
        )
    }

    private fun createExpense(canvasId: String, req: CreateExpenseRequest): ExpenseDto {
        canvas(canvasId)
        val e = buildExpense(canvasId, req, null)
        expenses[e.id] = e
        log(e, req.requesterId, "CREATED", null, e.amount, "added \"${e.title}\" (${rupees(e.amount)})")
        return e
    }

    private fun updateExpense(canvasId: String, expenseId: String, req: CreateExpenseRequest): ExpenseDto {
        val old = expense(canvasId, expenseId)
        if (old.id in deletedExpenseIds) throw Refusal(404, "Expense not found")
        val e = buildExpense(canvasId, req, old)
        expenses[e.id] = e
        val change = if (cents(old.amount) == cents(e.amount)) "edited \"${e.title}\""
        else "changed \"${e.title}\" from ${rupees(old.amount)} to ${rupees(e.amount)}"
        log(e, req.requesterId, "UPDATED", old.amount, e.amount, change)
        return e
    }

    private fun deleteExpense(canvasId: String, expenseId: String, requesterId: String?) {
        val e = expense(canvasId, expenseId)
        if (!deletedExpenseIds.add(e.id)) throw Refusal(404, "Expense already deleted")
        log(e, requesterId, "DELETED", e.amount, null, "deleted \"${e.title}\" (${rupees(e.amount)})")
    }

    private fun restoreExpense(canvasId: String, expenseId: String, requesterId: String?): ExpenseDto {
        val e = expense(canvasId, expenseId)
        if (!deletedExpenseIds.remove(e.id)) throw Refusal(409, "Expense is not deleted")
        log(e, requesterId, "RESTORED", null, e.amount, "restored \"${e.title}\" (${rupees(e.amount)})")
        return e
    }

    // ──────────── Itinerary ────────────

    /** A stop to offer; slot is the part of the day it suits: 0 morning, 1 midday, 2 evening. */
    private class Idea(val theme: String, val title: String, val category: CardCategory, val hours: Double, val cost: Double, val slot: Int)

    // One pool per vibe; "{d}" is the destination. The vibe's words pick the pools.
    private val themes: Map<String, List<Idea>> = listOf(
        Idea("Chill", "Slow breakfast at a garden café in {d}", CardCategory.FOOD, 1.0, 450.0, 0),
        Idea("Chill", "Lazy hours at {d}'s quietest beach or lake", CardCategory.ACTIVITY, 2.5, 0.0, 1),
        Idea("Chill", "Sunset viewpoint above {d}", CardCategory.ACTIVITY, 1.5, 100.0, 2),
        Idea("Chill", "Spa and massage afternoon in {d}", CardCategory.ACTIVITY, 2.0, 1800.0, 1),
        Idea("Foodie", "Street-food crawl through {d}'s old bazaar", CardCategory.FOOD, 2.0, 600.0, 2),
        Idea("Foodie", "Long lunch of {d}'s signature thali", CardCategory.FOOD, 1.5, 700.0, 1),
        Idea("Foodie", "Cooking class with a home chef in {d}", CardCategory.FOOD, 2.5, 1500.0, 0),
        Idea("Foodie", "Dessert and coffee hop in {d}", CardCategory.FOOD, 1.0, 350.0, 1),
        Idea("Adventure", "Sunrise trek on the ridge trail near {d}", CardCategory.ACTIVITY, 3.0, 800.0, 0),
        Idea("Adventure", "Kayaking or rafting session outside {d}", CardCategory.ACTIVITY, 2.5, 1500.0, 1),
        Idea("Adventure", "Zipline and rope course in {d}", CardCategory.ACTIVITY, 2.0, 1200.0, 1),
        Idea("Adventure", "Paragliding over the {d} valley", CardCategory.ACTIVITY, 1.5, 3000.0, 0),
        Idea("Nightlife", "Rooftop bar evening in {d}", CardCategory.PARTY, 2.5, 2000.0, 2),
        Idea("Nightlife", "Live music night at a {d} club", CardCategory.PARTY, 3.0, 1500.0, 2),
        Idea("Nightlife", "Night market and late-night eats in {d}", CardCategory.FOOD, 2.0, 700.0, 2),
        Idea("Nightlife", "Beach or lakeside party in {d}", CardCategory.PARTY, 3.0, 1200.0, 2),
        Idea("Heritage", "Guided walk through {d}'s old quarter", CardCategory.ACTIVITY, 2.0, 500.0, 0),
        Idea("Heritage", "Fort or palace visit in {d}", CardCategory.ACTIVITY, 2.5, 300.0, 0),
        Idea("Heritage", "Museum of {d}'s history and crafts", CardCategory.ACTIVITY, 1.5, 200.0, 1),
        Idea("Heritage", "Temple and craft-lane trail in {d}", CardCategory.ACTIVITY, 2.0, 150.0, 1),
        Idea("Budget", "Free walking tour of {d}", CardCategory.ACTIVITY, 2.0, 0.0, 0),
        Idea("Budget", "Local dhaba lunch in {d}", CardCategory.FOOD, 1.0, 200.0, 1),
        Idea("Budget", "Public park and market stroll in {d}", CardCategory.GENERAL, 1.5, 0.0, 1),
        Idea("Budget", "Hostel common-room games night in {d}", CardCategory.STAY, 2.0, 0.0, 2),
    ).groupBy { it.theme }

    private val vibeWords = mapOf(
        "chill" to "Chill", "relax" to "Chill", "food" to "Foodie", "adventure" to "Adventure",
        "nightlife" to "Nightlife", "party" to "Nightlife", "heritage" to "Heritage", "culture" to "Heritage",
        "budget" to "Budget", "cheap" to "Budget"
    )

    /** Season of a month name: its weather line, a stop of its own, and how early days start. */
    private class Season(val weather: String, val idea: Idea, val startMinutes: Int)

    private fun season(month: String?): Season? = when (month?.trim()?.take(3)?.lowercase()) {
        "dec", "jan", "feb" -> Season("❄️ Cool and dry in $month: carry a light jacket",
            Idea("Winter", "Bonfire and hot chai evening in {d}", CardCategory.PARTY, 2.0, 500.0, 2), 9 * 60 + 30)
        "mar", "apr", "may" -> Season("☀️ Hot in $month: start early and rest at midday",
            Idea("Summer", "Early swim to beat the $month heat in {d}", CardCategory.ACTIVITY, 1.5, 300.0, 0), 7 * 60)
        "jun", "jul", "aug" -> Season("🌧️ Monsoon showers in $month: keep a raincoat handy",
            Idea("Monsoon", "Rain-fed waterfall drive near {d}", CardCategory.ACTIVITY, 2.5, 600.0, 1), 9 * 60)
        "sep", "oct", "nov" -> Season("⛅ Pleasant in $month: festival season",
            Idea("Festive", "Festival fair and lights in {d}", CardCategory.PARTY, 2.0, 400.0, 2), 8 * 60 + 30)
        else -> null
    }

    /** How the crew moves: the minutes between stops, the fare of a hop, and a stop of its own. */
    private fun transportIdea(transport: String?): Triple<Int, Double, Idea>? = transport?.lowercase().orEmpty().let { t ->
        when {
            // The app sends an option's value ("Car / Self-Drive") or its id ("car")
            "scoot" in t || "bike" in t -> Triple(20, 150.0, Idea("Scooter", "Scooter ride along the back roads of {d}", CardCategory.ACTIVITY, 1.5, 400.0, 1))
            "car" in t || "drive" in t -> Triple(30, 300.0, Idea("Drive", "Self-drive to a scenic point outside {d}", CardCategory.ACTIVITY, 2.0, 800.0, 1))
            "cab" in t || "auto" in t -> Triple(25, 250.0, Idea("Cab", "Cab hop to {d}'s far-side markets", CardCategory.GENERAL, 1.5, 500.0, 1))
            "public" in t || "bus" in t -> Triple(45, 40.0, Idea("Transit", "Local bus ride across {d} with the commuters", CardCategory.GENERAL, 1.5, 60.0, 1))
            else -> null
        }
    }

    private fun clock(minutes: Int): String {
        val h = minutes / 60 % 24
        return String.format(Locale.US, "%d:%02d %s", if (h % 12 == 0) 12 else h % 12, minutes % 60, if (h < 12) "AM" else "PM")
    }

    private fun generateItinerary(req: GenerateItineraryRequest): ItineraryResponseDto {
        val destination = text(req.destination, "destination")
        require(req.days >= 1) { "days must be at least 1" }
        // Each comma-separated part of the vibe is a known vibe or a request of the crew's own.
        val parts = req.vibe.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val chosen = parts.mapNotNull { part -> vibeWords.entries.firstOrNull { part.lowercase().contains(it.key) }?.value }.distinct()
        val requests = parts.filter { part -> vibeWords.keys.none { part.lowercase().contains(it) } }
        val budget = "Budget" in chosen
        val season = season(req.month)
        val move = transportIdea(req.transport)
        // Interleave the chosen pools so each day mixes the vibes; no vibe means a bit of everything.
        val pools = chosen.ifEmpty { themes.keys.toList() }.map { themes.getValue(it) }
        val pool = (0 until pools.maxOf { it.size }).flatMap { i -> pools.mapNotNull { it.getOrNull(i) } }
        val gap = move?.first ?: 30
        var cursor = 0
        val plans = (0 until req.days).map { day ->
            // About five stops a day: the season's and the transport's own stops take pool places.
            val extras = (if (season != null && day % 2 == 0) 1 else 0) + (if (move != null) 1 else 0) + (if (day == 0) requests.size else 0)
            val picks = (0 until maxOf(2, 5 - extras)).map { pool[cursor++ % pool.size] }.toMutableList()
            if (day == 0) requests.forEach { picks.add(Idea("Request", "${it.replaceFirstChar(Char::uppercase)} in {d}", CardCategory.GENERAL, 1.5, 0.0, 1)) }
            if (season != null && day % 2 == 0) picks.add(season.idea)
            if (move != null) picks.add(move.third)
            // Breakfasts and treks go first and parties last, whatever the pool's order.
            picks.sortBy { it.slot }
            var minutes = season?.startMinutes ?: (9 * 60)
            val stops = picks.map { idea ->
                val title = idea.title.replace("{d}", destination)
                val cost = (if (budget) idea.cost / 2 else idea.cost) + (move?.second ?: 0.0)
                ItineraryStopDto(
                    title = title, category = idea.category, time = clock(minutes), durationHours = idea.hours,
                    estimatedCost = (cost / 10).roundToLong() * 10.0,
                    locationUrl = "https://www.google.com/maps/search/?api=1&query=" + URLEncoder.encode(title, Charsets.UTF_8)
                ).also { minutes += (idea.hours * 60).toInt() + gap }
            }
            DayPlanDto(
                day = day + 1,
                title = "$destination: " + picks.map { it.theme }.filter { it in themes }.distinct().joinToString(" & "),
                weather = season?.weather, stops = stops
            )
        }
        return ItineraryResponseDto(destination = destination, days = req.days, itinerary = plans, source = "backend-stand-in")
    }
}
