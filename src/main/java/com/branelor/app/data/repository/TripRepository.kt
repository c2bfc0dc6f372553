/*
 * Wraps each remote API call for trips, cards, expenses, members, users and itineraries so that it
 * runs on the IO dispatcher and returns a Result instead of throwing. Every method follows the
 * same path: it builds a request object from its arguments, calls the matching service method
 * inside runCatching, and lets any exception become a failed Result. Calls that return a raw HTTP
 * response check isSuccessful and throw on other codes, and calls that can return null turn null
 * into a "not found" failure. The only state is the injected service, and no method depends on
 * another being called first.
 */
package com.branelor.app.data.repository

import com.branelor.app.data.model.BatchCreateCardsRequest
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.CreateCanvasRequest
import com.branelor.app.data.model.CreateCardRequest
import com.branelor.app.data.model.CreateExpenseRequest
import com.branelor.app.data.model.CreateUserRequest
import com.branelor.app.data.model.EndTripRequest
import com.branelor.app.data.model.EndTripResponse
import com.branelor.app.data.model.ExpenseActivityLogDto
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.GenerateItineraryRequest
import com.branelor.app.data.model.ItineraryResponseDto
import com.branelor.app.data.model.JoinCanvasRequest
import com.branelor.app.data.model.UpdateCardRequest
import com.branelor.app.data.model.UpdatePhotosLinkRequest
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.model.VoteCardRequest
import com.branelor.app.data.remote.ApiClient
import com.branelor.app.data.remote.BraneLorApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The service defaults to the shared ApiClient instance, but any BraneLorApiService implementation
 * can be passed in instead.
 */
class TripRepository(
    private val api: BraneLorApiService = ApiClient.apiService
) {
    // ──────────── Canvas ────────────

    suspend fun getCanvases(userId: String? = null): Result<List<CanvasDto>> = withContext(Dispatchers.IO) {
        // A null userId is passed straight through to the service and is not replaced here.
        runCatching { api.getCanvases(userId) }
    }

    suspend fun getCanvas(id: String, key: String? = null, userId: String? = null): Result<CanvasDto> = withContext(Dispatchers.IO) {
        // A null body is turned into a failed Result with "Canvas not found", so callers never get
        // a successful null canvas.
        runCatching { api.getCanvas(id, key, userId) ?: throw Exception("Canvas not found") }
    }

    suspend fun createCanvas(title: String, hostName: String, hostId: String): Result<CanvasDto> = withContext(Dispatchers.IO) {
        runCatching { api.createCanvas(CreateCanvasRequest(title, hostName, hostId)) }
    }

    suspend fun deleteCanvas(id: String, hostId: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val res = api.deleteCanvas(id, hostId)
            // Only a status outside the success range fails the call, and the message carries the
            // code; for example, a 403 becomes "Failed to delete canvas: 403".
            if (!res.isSuccessful) throw Exception("Failed to delete canvas: ${res.code()}")
        }
    }

    suspend fun endTrip(canvasId: String, userId: String): Result<EndTripResponse> = withContext(Dispatchers.IO) {
        // Ending a trip and reopening it send the same request shape, which holds only the acting
        // userId.
        runCatching { api.endTrip(canvasId, EndTripRequest(userId)) }
    }

    suspend fun reopenTrip(canvasId: String, userId: String): Result<EndTripResponse> = withContext(Dispatchers.IO) {
        runCatching { api.reopenTrip(canvasId, EndTripRequest(userId)) }
    }

    suspend fun updatePhotosLink(
        canvasId: String,
        photosUrl: String,
        photosTitle: String? = null,
        userId: String? = null,
        userName: String? = null
    ): Result<CanvasDto> = withContext(Dispatchers.IO) {
        // The optional title, userId and userName stay null unless the caller sets them, and the
        // service returns the updated canvas.
        runCatching { api.updatePhotosLink(canvasId, UpdatePhotosLinkRequest(photosUrl, photosTitle, userId, userName)) }
    }

    suspend fun deletePhotosLink(canvasId: String, userId: String?): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // A null userId is sent as an empty string because orEmpty never yields null.
            val res = api.deletePhotosLink(canvasId, userId.orEmpty())
            if (!res.isSuccessful) throw Exception("Failed to remove photo album: ${res.code()}")
        }
    }

    // ──────────── Cards ────────────

    suspend fun getCards(canvasId: String): Result<List<CardDto>> = withContext(Dispatchers.IO) {
        runCatching { api.getCards(canvasId) }
    }

    suspend fun createCard(
        canvasId: String,
        title: String,
        category: String,
        scheduledDate: String? = null,
        scheduledTime: String? = null,
        durationHours: Double? = null,
        locationUrl: String? = null,
        estimatedCost: Double? = null,
        addedBy: String? = null,
        userId: String? = null
    ): Result<CardDto> = withContext(Dispatchers.IO) {
        runCatching {
            // Arguments go into CreateCardRequest by position, so their order here must match that
            // constructor's parameter order.
            api.createCard(
                canvasId,
                CreateCardRequest(title, category, scheduledDate, scheduledTime, durationHours, locationUrl, estimatedCost, addedBy, userId)
            )
        }
    }

    suspend fun voteCard(cardId: String, userId: String? = null): Result<CardDto> = withContext(Dispatchers.IO) {
        // The vote is made with the optional userId, and the service returns the card after the
        // vote.
        runCatching { api.voteCard(cardId, VoteCardRequest(userId)) }
    }

    suspend fun confirmCard(cardId: String): Result<CardDto> = withContext(Dispatchers.IO) {
        // Confirming and unconfirming send only the card id, with no user attached.
        runCatching { api.confirmCard(cardId) }
    }

    suspend fun unconfirmCard(cardId: String): Result<CardDto> = withContext(Dispatchers.IO) {
        runCatching { api.unconfirmCard(cardId) }
    }

    suspend fun updateCard(cardId: String, request: UpdateCardRequest): Result<CardDto> = withContext(Dispatchers.IO) {
        // The caller builds the UpdateCardRequest, so this method does not check which fields it
        // sets.
        runCatching { api.updateCard(cardId, request) }
    }

    suspend fun deleteCard(cardId: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val res = api.deleteCard(cardId)
            // As with the other deletes, success yields Unit and any non-success code fails with
            // that code in the message.
            if (!res.isSuccessful) throw Exception("Failed to delete card: ${res.code()}")
        }
    }

    suspend fun batchCreateCards(canvasId: String, request: BatchCreateCardsRequest): Result<List<CardDto>> = withContext(Dispatchers.IO) {
        // The caller builds the batch request, and the result is the list of cards the service
        // returns.
        runCatching { api.batchCreateCards(canvasId, request) }
    }

    // ──────────── Expenses ────────────

    suspend fun getExpenses(canvasId: String): Result<List<ExpenseDto>> = withContext(Dispatchers.IO) {
        runCatching { api.getExpenses(canvasId) }
    }

    suspend fun createExpense(
        canvasId: String,
        title: String,
        amount: Double,
        paidByUserId: String,
        participantIds: List<String>? = null,
        customSplits: Map<String, Double>? = null
    ): Result<ExpenseDto> = withContext(Dispatchers.IO) {
        runCatching {
            // createExpense passes no requester id, so CreateExpenseRequest must give that sixth
            // field a default value.
            api.createExpense(canvasId, CreateExpenseRequest(title, amount, paidByUserId, participantIds, customSplits))
        }
    }

    suspend fun updateExpense(
        canvasId: String,
        expenseId: String,
        title: String,
        amount: Double,
        paidByUserId: String,
        participantIds: List<String>? = null,
        customSplits: Map<String, Double>? = null,
        requesterId: String? = null
    ): Result<ExpenseDto> = withContext(Dispatchers.IO) {
        runCatching {
            // An update reuses CreateExpenseRequest and adds requesterId as its sixth argument,
            // alongside the same title, amount, payer and split fields.
            api.updateExpense(
                canvasId,
                expenseId,
                CreateExpenseRequest(title, amount, paidByUserId, participantIds, customSplits, requesterId)
            )
        }
    }

    suspend fun deleteExpense(canvasId: String, expenseId: String, requesterId: String? = null): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // The optional requesterId is forwarded as is, and a non-success code fails with
            // "Failed to delete expense" and the code.
            val res = api.deleteExpense(canvasId, expenseId, requesterId)
            if (!res.isSuccessful) throw Exception("Failed to delete expense: ${res.code()}")
        }
    }

    suspend fun restoreExpense(canvasId: String, expenseId: String, requesterId: String? = null): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // Restore mirrors delete, with the same arguments and the same failure rule on the
            // status code.
            val res = api.restoreExpense(canvasId, expenseId, requesterId)
            if (!res.isSuccessful) throw Exception("Failed to restore expense: ${res.code()}")
        }
    }

    suspend fun getExpenseActivityLogs(canvasId: String): Result<List<ExpenseActivityLogDto>> = withContext(Dispatchers.IO) {
        // The activity logs for the canvas come back as a list, and any exception from the call
        // becomes a failed Result.
        runCatching { api.getExpenseActivityLogs(canvasId) }
    }

    // ──────────── Members ────────────

    suspend fun getCanvasMembers(canvasId: String): Result<List<UserDto>> = withContext(Dispatchers.IO) {
        runCatching { api.getCanvasMembers(canvasId) }
    }

    suspend fun removeCanvasMember(canvasId: String, userId: String, requesterId: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val res = api.removeCanvasMember(canvasId, userId, requesterId)
            // Unlike the other deletes, a failure here tries to surface the server's own message
            // before falling back to the status code.
            if (!res.isSuccessful) {
                // The outer try covers reading the error body, so a read error falls back to the
                // coded message and does not replace it.
                val errorMsg = try {
                    val bodyStr = res.errorBody()?.string() ?: ""
                    if (bodyStr.isNotBlank()) {
                        // Prefer the server's "error" field; fall back to the raw body if it isn't JSON
                        try {
                            // For example, a body of {"error":"Only the host can remove members"}
                            // yields that text, and a JSON body without an "error" key yields the
                            // whole body.
                            JSONObject(bodyStr).optString("error", bodyStr)
                        } catch (e: Exception) {
                            // A body that is not JSON, such as plain text, is used exactly as it
                            // came back.
                            bodyStr
                        }
                    } else {
                        "Failed to remove member: ${res.code()}"
                    }
                } catch (e: Exception) {
                    "Failed to remove member: ${res.code()}"
                }
                // Throwing inside runCatching turns the chosen message into the failed Result's
                // exception message.
                throw Exception(errorMsg)
            }
        }
    }

    // Nullable like JoinCanvasRequest: a guest join sends no userId, so the server creates the
    // guest user.
    suspend fun joinCanvas(canvasId: String, displayName: String?, avatarUrl: String?, userId: String?): Result<UserDto> = withContext(Dispatchers.IO) {
        runCatching { api.joinCanvas(canvasId, JoinCanvasRequest(displayName, avatarUrl, userId)) }
    }

    // ──────────── Users ────────────

    suspend fun getUserById(userId: String): Result<UserDto> = withContext(Dispatchers.IO) {
        // As in getCanvas, a null user becomes a failed Result with "User not found".
        runCatching { api.getUserById(userId) ?: throw Exception("User not found") }
    }

    suspend fun getOrCreateUser(
        displayName: String,
        email: String? = null,
        avatarUrl: String? = null,
        role: String = "HOST",
        googleProviderId: String? = null,
        isAnonymous: Boolean? = false
    ): Result<UserDto> = withContext(Dispatchers.IO) {
        runCatching {
            // The role goes second in CreateUserRequest, ahead of email, and it defaults to "HOST"
            // unless the caller passes another value.
            api.getOrCreateUser(CreateUserRequest(displayName, role, email, avatarUrl, googleProviderId, isAnonymous))
        }
    }

    // ──────────── Itinerary ────────────

    suspend fun generateItinerary(
        canvasId: String,
        destination: String,
        days: Int,
        vibe: String? = null,
        month: String? = null,
        transport: String? = null
    ): Result<ItineraryResponseDto> = withContext(Dispatchers.IO) {
        runCatching {
            // The days value and the optional vibe, month and transport are forwarded without any
            // checks here.
            api.generateItinerary(
                canvasId,
                GenerateItineraryRequest(destination, days, vibe, month, transport)
            )
        }
    }
}
