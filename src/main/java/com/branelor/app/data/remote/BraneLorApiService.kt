/*
 * Declares the Retrofit contract for the app's backend. Each suspend method maps to one HTTP call
 * whose relative path is resolved against the client's base URL, with Gson converting request
 * bodies and JSON replies. Methods that return a DTO or a list hand back the decoded body, and
 * Retrofit throws for them when the status is not 2xx. Methods that return Response let the caller
 * check the status code instead. Canvas routes carry the canvas id as a path segment.
 */
package com.branelor.app.data.remote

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
import com.branelor.app.data.model.VerifyAccessRequest
import com.branelor.app.data.model.VerifyAccessResponse
import com.branelor.app.data.model.VoteCardRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method is suspend, so calls must run inside a coroutine. No method here sets headers, so
 * identity travels only in path, query or body values such as key, userId and requesterId.
 */
interface BraneLorApiService {

    // ── Auth / Users ──────────────────────────────────────────────────────────

    @POST("api/users")
    suspend fun getOrCreateUser(@Body request: CreateUserRequest): UserDto

    @GET("api/users/{id}")
    suspend fun getUserById(@Path("id") id: String): UserDto?

    // ── Canvas ────────────────────────────────────────────────────────────────

    @GET("api/canvas")
    suspend fun getCanvases(@Query("userId") userId: String? = null): List<CanvasDto>

    @GET("api/canvas/{id}")
    suspend fun getCanvas(
        @Path("id") id: String,
        @Query("key") key: String? = null,
        @Query("userId") userId: String? = null
    ): CanvasDto?

    @POST("api/canvas")
    suspend fun createCanvas(@Body request: CreateCanvasRequest): CanvasDto

    /**
     * Joining posts to the canvas and answers with a UserDto rather than the canvas.
     */
    @POST("api/canvas/{id}/join")
    suspend fun joinCanvas(
        @Path("id") canvasId: String,
        @Body request: JoinCanvasRequest
    ): UserDto

    /**
     * Both the member to remove and the requester go in the URL. The reply is wrapped in Response,
     * so a refused removal comes back as a status code rather than an exception.
     */
    @DELETE("api/canvas/{id}/members/{userId}")
    suspend fun removeCanvasMember(
        @Path("id") canvasId: String,
        @Path("userId") userId: String,
        @Query("requesterId") requesterId: String
    ): Response<Map<String, Any?>>

    @GET("api/canvas/{id}/members")
    suspend fun getCanvasMembers(@Path("id") canvasId: String): List<UserDto>

    /**
     * hostId is required here, unlike the optional userId on the read routes.
     */
    @DELETE("api/canvas/{id}")
    suspend fun deleteCanvas(
        @Path("id") id: String,
        @Query("hostId") hostId: String
    ): Response<Unit>

    @POST("api/canvas/{id}/verify-access")
    suspend fun verifyAccess(
        @Path("id") id: String,
        @Body request: VerifyAccessRequest
    ): VerifyAccessResponse

    /**
     * endTrip and reopenTrip send the same EndTripRequest body and decode the same
     * EndTripResponse; they differ only in path.
     */
    @POST("api/canvas/{id}/end-trip")
    suspend fun endTrip(
        @Path("id") id: String,
        @Body request: EndTripRequest
    ): EndTripResponse

    @POST("api/canvas/{id}/reopen-trip")
    suspend fun reopenTrip(
        @Path("id") id: String,
        @Body request: EndTripRequest
    ): EndTripResponse

    @POST("api/canvas/{id}/generate-itinerary")
    suspend fun generateItinerary(
        @Path("id") canvasId: String,
        @Body request: GenerateItineraryRequest
    ): ItineraryResponseDto

    // ── Cards ─────────────────────────────────────────────────────────────────

    @GET("api/canvas/{id}/cards")
    suspend fun getCards(@Path("id") canvasId: String): List<CardDto>

    @POST("api/canvas/{id}/cards")
    suspend fun createCard(
        @Path("id") canvasId: String,
        @Body request: CreateCardRequest
    ): CardDto

    /**
     * Once created, a card is updated, deleted, voted on and confirmed through api/cards/{cardId}
     * without its canvas id.
     */
    @PUT("api/cards/{cardId}")
    suspend fun updateCard(
        @Path("cardId") cardId: String,
        @Body request: UpdateCardRequest
    ): CardDto

    @DELETE("api/cards/{cardId}")
    suspend fun deleteCard(@Path("cardId") cardId: String): Response<Unit>

    /**
     * Sends several cards in one request and returns the created list, instead of one createCard
     * call per card.
     */
    @POST("api/canvas/{id}/cards/batch")
    suspend fun batchCreateCards(
        @Path("id") canvasId: String,
        @Body request: BatchCreateCardsRequest
    ): List<CardDto>

    @POST("api/cards/{cardId}/vote")
    suspend fun voteCard(
        @Path("cardId") cardId: String,
        @Body request: VoteCardRequest
    ): CardDto

    /**
     * confirm and unconfirm carry no body; the returned CardDto is the only result.
     */
    @POST("api/cards/{cardId}/confirm")
    suspend fun confirmCard(@Path("cardId") cardId: String): CardDto

    @POST("api/cards/{cardId}/unconfirm")
    suspend fun unconfirmCard(@Path("cardId") cardId: String): CardDto

    // ── Expenses ──────────────────────────────────────────────────────────────

    @GET("api/canvas/{id}/expenses")
    suspend fun getExpenses(@Path("id") canvasId: String): List<ExpenseDto>

    @POST("api/canvas/{id}/expenses")
    suspend fun createExpense(
        @Path("id") canvasId: String,
        @Body request: CreateExpenseRequest
    ): ExpenseDto

    /**
     * Updates reuse CreateExpenseRequest, the same body type as createExpense.
     */
    @PUT("api/canvas/{id}/expenses/{expenseId}")
    suspend fun updateExpense(
        @Path("id") canvasId: String,
        @Path("expenseId") expenseId: String,
        @Body request: CreateExpenseRequest
    ): ExpenseDto

    /**
     * requesterId defaults to null and is then left out of the URL; restoreExpense follows the
     * same rule.
     */
    @DELETE("api/canvas/{id}/expenses/{expenseId}")
    suspend fun deleteExpense(
        @Path("id") canvasId: String,
        @Path("expenseId") expenseId: String,
        @Query("requesterId") requesterId: String? = null
    ): Response<Unit>

    @GET("api/canvas/{id}/expenses/activity-logs")
    suspend fun getExpenseActivityLogs(@Path("id") canvasId: String): List<ExpenseActivityLogDto>

    @POST("api/canvas/{id}/expenses/{expenseId}/restore")
    suspend fun restoreExpense(
        @Path("id") canvasId: String,
        @Path("expenseId") expenseId: String,
        @Query("requesterId") requesterId: String? = null
    ): Response<Map<String, Any?>>

    // ── Photos Link ───────────────────────────────────────────────────────────

    @PUT("api/canvas/{id}/photos-link")
    suspend fun updatePhotosLink(
        @Path("id") canvasId: String,
        @Body request: UpdatePhotosLinkRequest
    ): CanvasDto

    /**
     * Removal puts userId in the query, while setting the link sends everything in the body.
     */
    @DELETE("api/canvas/{id}/photos-link")
    suspend fun deletePhotosLink(
        @Path("id") canvasId: String,
        @Query("userId") userId: String
    ): Response<Unit>
}
