/*
 * Keeps the state of one trip canvas screen as StateFlows that the UI observes: the canvas, its
 * cards, expenses, expense activity logs, members and the signed-in user. The data comes from
 * TripRepository, and the user and recent trips are stored in UserPreferences. initCanvas records
 * the canvas id, and every method that needs that id returns without effect while it is unset, so
 * initCanvas must run first. Each action launches in viewModelScope and calls the repository. On
 * success it either patches a flow directly or re-fetches the affected list; on failure it writes
 * a message into error, which the screen resets with clearError. Votes change the card list before
 * the server answers.
 */
package com.branelor.app.ui.screens.canvas

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.branelor.app.data.local.RecentTrip
import com.branelor.app.data.local.UserPreferences
import com.branelor.app.data.model.BatchCardItem
import com.branelor.app.data.model.BatchCreateCardsRequest
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.model.CardCategory
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.ExpenseActivityLogDto
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.ItineraryResponseDto
import com.branelor.app.data.model.UpdateCardRequest
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.repository.TripRepository
import java.util.UUID
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CanvasDetailViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both collaborators are built by the view model itself, so each instance has its own
     * repository and preferences handle.
     */
    internal val repository = TripRepository()
    internal val userPrefs = UserPreferences(application.applicationContext)

    /**
     * Flows marked internal can be written from anywhere in the module, while the screen reads the
     * read-only StateFlow views; the private flows change only inside this class.
     */
    internal val _canvas = MutableStateFlow<CanvasDto?>(null)
    val canvas: StateFlow<CanvasDto?> = _canvas.asStateFlow()

    internal val _cards = MutableStateFlow<List<CardDto>>(emptyList())
    val cards: StateFlow<List<CardDto>> = _cards.asStateFlow()

    internal val _expenses = MutableStateFlow<List<ExpenseDto>>(emptyList())
    val expenses: StateFlow<List<ExpenseDto>> = _expenses.asStateFlow()

    internal val _activityLogs = MutableStateFlow<List<ExpenseActivityLogDto>>(emptyList())
    val activityLogs: StateFlow<List<ExpenseActivityLogDto>> = _activityLogs.asStateFlow()

    internal val _members = MutableStateFlow<List<UserDto>>(emptyList())
    val members: StateFlow<List<UserDto>> = _members.asStateFlow()

    /**
     * Null means no user is stored; methods then fall back to the guest id from
     * getEffectiveUserId, null requester ids, or the "Host" author name.
     */
    private val _currentUser = MutableStateFlow<UserDto?>(null)
    val currentUser: StateFlow<UserDto?> = _currentUser.asStateFlow()

    /**
     * Both refreshAll and signInWithGoogle set and clear this flag.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    /**
     * True only while the join request itself is in flight; it is cleared before the follow-up
     * member and canvas fetches.
     */
    private val _isJoining = MutableStateFlow(false)
    val isJoining: StateFlow<Boolean> = _isJoining.asStateFlow()

    private val _isGenerating = MutableStateFlow(false)
    val isGenerating: StateFlow<Boolean> = _isGenerating.asStateFlow()

    /**
     * Holds the last result of generateItinerary until batchImportStops saves it or
     * clearGeneratedItinerary drops it.
     */
    private val _generatedItinerary = MutableStateFlow<ItineraryResponseDto?>(null)
    val generatedItinerary: StateFlow<ItineraryResponseDto?> = _generatedItinerary.asStateFlow()

    internal val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Set only by initCanvas; card, expense and member refreshes all read it at call time.
     */
    private var currentCanvasId: String? = null

    init {
        // Loaded synchronously at construction, so currentUser is populated before the first
        // refresh reads it.
        _currentUser.value = userPrefs.getUser()
    }

    fun initCanvas(canvasId: String) {
        // The id must be stored before refreshAll, which reads it and would otherwise return
        // immediately.
        currentCanvasId = canvasId
        refreshAll()
    }

    fun refreshAll() {
        val cid = currentCanvasId ?: return
        viewModelScope.launch {
            _isLoading.value = true
            // The user is read once, so every loader in this refresh sees the same identity even
            // if sign-in changes it meanwhile.
            val user = _currentUser.value
            try {
                // The loaders launch into this scope, so isLoading drops only after all five
                // finish; loadCanvas also saves the canvas to recent trips.
                coroutineScope { refreshAll(this, cid, user) }
            } catch (e: Exception) {
                // If a loader throws, coroutineScope cancels the other children and rethrows here,
                // so only the first failure's message is shown.
                _error.value = e.message
            } finally {
                // Runs on success, failure and cancellation alike, so the spinner cannot stay on.
                _isLoading.value = false
            }
        }
    }

    fun reloadCurrentUser() {
        // Re-reads the stored user without touching any other flow.
        _currentUser.value = userPrefs.getUser()
    }

    /**
     * Joins the open canvas, then updates the stored user, recent trips and the member list in
     * that order, so the recent trip is saved under the identity just decided.
     */
    fun joinCanvas(displayName: String? = null, avatarUrl: String? = null, userId: String? = null, onSuccess: () -> Unit = {}) {
        val cid = currentCanvasId ?: return
        viewModelScope.launch {
            _isJoining.value = true
            // Clears any earlier message so a failure shown afterwards belongs to this join.
            _error.value = null
            repository.joinCanvas(cid, displayName, avatarUrl, userId)
                .onSuccess { user ->
                    // Save user to preferences if it was a dynamically added guest or first creation
                    if (userId == null || _currentUser.value == null) {
                        // When a userId is passed and a user is already stored, the stored
                        // identity is kept and the returned user only enters the member list.
                        userPrefs.saveUser(user)
                        _currentUser.value = user

                    }
                    // Save to local recent trips
                    _canvas.value?.let { c ->
                        userPrefs.saveRecentTrip(RecentTrip(
                            id = c.id,
                            title = c.title,
                            hostName = c.hostName
                        ), _currentUser.value?.id)
                    }

                    // Add instantly to list to prevent visual omissions
                    val currentMembers = _members.value.filter { it.id != user.id }.toMutableList()
                    // Example: members [a, b] and a joined user with b's id give [a] after the
                    // filter and then [a, b-new], so a rejoin never duplicates an entry.
                    currentMembers.add(user)
                    _members.value = currentMembers

                    // Cleared before onSuccess so the callback runs without waiting for the two
                    // re-sync fetches below.
                    _isJoining.value = false
                    onSuccess()
                    
                    // Re-sync crew list and canvas summary from the server
                    repository.getCanvasMembers(cid).onSuccess {
                        // A failed fetch is ignored and the locally patched list stays as it is.
                        _members.value = it
                    }
                    // Uses the current user id, which may be the user saved just above.
                    repository.getCanvas(cid, userId = _currentUser.value?.id).onSuccess { refreshedCanvas ->
                        _canvas.value = refreshedCanvas
                    }
                }
                .onFailure { e ->
                    _isJoining.value = false
                    _error.value = e.message ?: "Failed to join trip"
                }
        }
    }

    /**
     * The user is captured before launch; for a guest the id and name go to the server as null.
     * The canvas is replaced by the server's returned copy.
     */
    fun updatePhotosLink(url: String, title: String) {
        val cid = currentCanvasId ?: return
        val user = _currentUser.value
        viewModelScope.launch {
            repository.updatePhotosLink(cid, url, title, user?.id, user?.displayName)
                .onSuccess { updated ->
                    _canvas.value = updated
                }
                .onFailure { e ->
                    _error.value = e.message ?: "Failed to update photos album link"
                }
        }
    }

    fun deletePhotosLink() {
        val cid = currentCanvasId ?: return
        // Without a stored user id nothing is sent and no error is set.
        val uid = _currentUser.value?.id ?: return
        viewModelScope.launch {
            repository.deletePhotosLink(cid, uid)
                .onSuccess {
                    // Clears the four album fields locally instead of re-fetching; if no canvas is
                    // loaded yet the value stays null.
                    _canvas.value = _canvas.value?.copy(
                        sharedPhotosUrl = null,
                        sharedPhotosTitle = null,
                        sharedPhotosAddedBy = null,
                        sharedPhotosAddedByName = null
                    )
                }
                .onFailure { e ->
                    _error.value = e.message ?: "Failed to remove photo album link"
                }
        }
    }

    // Helper to standardize and validate user identifiers to valid UUID strings, or return stable generated guest UUID
    fun getEffectiveUserId(): String {
        val rawId = _currentUser.value?.id
        // Null or blank ids skip validation and use the guest id from preferences.
        if (!rawId.isNullOrBlank()) {
            try {
                // fromString is used only as a check; a well-formed id is returned exactly as
                // stored. Any other id, such as "guest-7", maps to a name-based UUID from its
                // bytes, the same on every call.
                UUID.fromString(rawId)
                return rawId
            } catch (e: IllegalArgumentException) {
                // Not a valid UUID, convert to a deterministic name-based UUID from the string
                return UUID.nameUUIDFromBytes(rawId.toByteArray()).toString()
            }
        }
        // Guest user, generate/retrieve stable guest UUID
        return userPrefs.getOrCreateGuestId()
    }

    /**
     * Sends the card with the effective id, so guests get a UUID-shaped author id. It then
     * re-fetches all cards rather than inserting the created one.
     */
    fun addCard(
        title: String,
        category: CardCategory,
        scheduledDate: String?,
        scheduledTime: String?,
        durationHours: Double?,
        locationUrl: String?,
        estimatedCost: Double?
    ) {
        val cid = currentCanvasId ?: return
        val user = _currentUser.value
        // Computed before launch, so the id cannot change while the request is pending.
        val effectiveId = getEffectiveUserId()
        viewModelScope.launch {
            // Cards added without a stored user are attributed to "Host".
            val authorName = user?.displayName ?: "Host"
            repository.createCard(
                canvasId = cid,
                title = title,
                category = category.name,
                scheduledDate = scheduledDate,
                scheduledTime = scheduledTime,
                durationHours = durationHours,
                locationUrl = locationUrl,
                estimatedCost = estimatedCost,
                userId = effectiveId,
                addedBy = authorName
            ).onSuccess {
                // A failed card fetch leaves the list without the new card until another refresh.
                refreshCards()
            }.onFailure { e ->
                _error.value = e.message
            }
        }
    }

    /**
     * Category arrives as a raw string here, unlike addCard's enum. Without a canvas id the update
     * is still sent, but refreshCards then does nothing.
     */
    fun updateCard(
        cardId: String,
        title: String,
        category: String,
        scheduledDate: String?,
        scheduledTime: String?,
        durationHours: Double?,
        locationUrl: String?,
        estimatedCost: Double?
    ) {
        val user = _currentUser.value
        viewModelScope.launch {
            val req = UpdateCardRequest(
                title = title,
                category = category,
                scheduledDate = scheduledDate,
                scheduledTime = scheduledTime,
                durationHours = durationHours,
                locationUrl = locationUrl,
                estimatedCost = estimatedCost,
                userId = user?.id,
                userName = user?.displayName
            )
            // The user id and name travel in the request body and may be null for guests.
            repository.updateCard(cardId, req)
                .onSuccess {
                    refreshCards()
                }
                .onFailure { e ->
                    _error.value = e.message ?: "Failed to update stop"
                }
        }
    }

    /**
     * Toggles the effective user's vote locally first, then sends it and reconciles with whatever
     * the server returns.
     */
    fun voteCard(cardId: String) {
        val currentUserId = getEffectiveUserId()

        // Instant local state update (Optimistic UI)
        val updatedCards = _cards.value.map { card ->
            if (card.id == cardId) {
                // Example: upvotes ["u1", "u2"] with current id "u1" become ["u2"]; voting again
                // makes them ["u2", "u1"].
                val upvotes = card.upvotedByUserIds.toMutableList()
                if (upvotes.contains(currentUserId)) {
                    upvotes.remove(currentUserId)
                } else {
                    upvotes.add(currentUserId)
                }
                card.copy(upvotedByUserIds = upvotes)
            } else {
                card
            }
        }
        // Applied before the request so the vote count changes at once.
        _cards.value = updatedCards

        viewModelScope.launch {
            repository.voteCard(cardId, currentUserId)
                .onSuccess { updatedCard ->
                    // Update with actual backend response
                    _cards.value = _cards.value.map { if (it.id == updatedCard.id) updatedCard else it }
                }
                .onFailure {
                    // Reload from the server to undo the optimistic change
                    refreshCards()
                }
        }
    }

    /**
     * Confirm, unconfirm and delete share one pattern: call the repository by card id, then
     * re-fetch the whole card list.
     */
    fun confirmCard(cardId: String) {
        viewModelScope.launch {
            repository.confirmCard(cardId).onSuccess {
                refreshCards()
            }.onFailure { e ->
                _error.value = e.message ?: "Failed to confirm stop"
            }
        }
    }

    /**
     * Sends the card back out of confirmed stops, then re-fetches all cards like confirmCard.
     */
    fun unconfirmCard(cardId: String) {
        viewModelScope.launch {
            repository.unconfirmCard(cardId).onSuccess {
                refreshCards()
            }.onFailure { e ->
                _error.value = e.message ?: "Failed to move stop to ideas"
            }
        }
    }

    /**
     * The card stays in the list until the re-fetch returns without it.
     */
    fun deleteCard(cardId: String) {
        viewModelScope.launch {
            repository.deleteCard(cardId).onSuccess {
                refreshCards()
            }.onFailure { e ->
                _error.value = e.message ?: "Failed to delete stop"
            }
        }
    }

    /**
     * Generation clears the previous result first, so the screen never shows an old itinerary
     * while a new one is pending.
     */
    fun generateItinerary(
        destination: String,
        days: Int,
        vibe: String,
        month: String? = null,
        transport: String? = null
    ) {
        val cid = currentCanvasId ?: return
        viewModelScope.launch {
            _isGenerating.value = true
            _generatedItinerary.value = null
            repository.generateItinerary(cid, destination, days, vibe, month, transport)
                .onSuccess {
                    _generatedItinerary.value = it
                }
                .onFailure { e ->
                    _error.value = e.message ?: "Failed to generate itinerary"
                }
            // Reached after either branch, so the flag drops on success and on failure.
            _isGenerating.value = false
        }
    }

    /**
     * Saves the given items as cards in one request; targetStatus defaults to "SUGGESTION".
     */
    fun batchImportStops(
        items: List<BatchCardItem>,
        targetStatus: String = "SUGGESTION"
    ) {
        val cid = currentCanvasId ?: return
        val user = _currentUser.value
        viewModelScope.launch {
            val req = BatchCreateCardsRequest(
                cards = items,
                targetStatus = targetStatus,
                userId = user?.id,
                userName = user?.displayName
            )
            repository.batchCreateCards(cid, req).onSuccess { savedCards ->
                _generatedItinerary.value = null
                // Instantly show newly imported cards in local state if backend response is populated
                if (savedCards.isNotEmpty()) {
                    // distinctBy keeps the first card per id, so an existing card wins. Example:
                    // [A, B] plus saved [B2, C] gives [A, B, C], with B2's newer data arriving
                    // only through refreshCards.
                    _cards.value = (_cards.value + savedCards).distinctBy { it.id }
                }
                // Sync with the server's card list
                refreshCards()
            }.onFailure { e ->
                _error.value = e.message
            }
        }
    }

    /**
     * After a successful create, both the expenses and the activity log are reloaded.
     */
    fun addExpense(
        title: String,
        amount: Double,
        paidByUserId: String,
        participantIds: List<String>,
        customSplits: Map<String, Double>? = null
    ) {
        val cid = currentCanvasId ?: return
        viewModelScope.launch {
            repository.createExpense(
                canvasId = cid,
                title = title,
                amount = amount,
                paidByUserId = paidByUserId,
                participantIds = participantIds,
                customSplits = customSplits
            ).onSuccess {
                refreshExpenses()
                // refreshExpenses also fetches the logs, and each refresh runs in its own
                // coroutine, so the two lists may settle in either order.
                refreshActivityLogs()
            }.onFailure { e ->
                _error.value = e.message
            }
        }
    }

    /**
     * requesterId may be null when no user is stored; the request is still sent.
     */
    fun deleteExpense(expenseId: String) {
        val cid = currentCanvasId ?: return
        val user = _currentUser.value
        viewModelScope.launch {
            repository.deleteExpense(
                canvasId = cid,
                expenseId = expenseId,
                requesterId = user?.id
            ).onSuccess {
                refreshExpenses()
                refreshActivityLogs()
            }.onFailure { e ->
                _error.value = e.message ?: "Failed to delete expense"
            }
        }
    }

    /**
     * Sends every field again, not just the changed ones, then reloads expenses and logs as
     * addExpense does.
     */
    fun updateExpense(
        expenseId: String,
        title: String,
        amount: Double,
        paidByUserId: String,
        participantIds: List<String>,
        customSplits: Map<String, Double>? = null
    ) {
        val cid = currentCanvasId ?: return
        val user = _currentUser.value
        viewModelScope.launch {
            repository.updateExpense(
                canvasId = cid,
                expenseId = expenseId,
                title = title,
                amount = amount,
                paidByUserId = paidByUserId,
                participantIds = participantIds,
                customSplits = customSplits,
                requesterId = user?.id
            ).onSuccess {
                refreshExpenses()
                refreshActivityLogs()
            }.onFailure { e ->
                _error.value = e.message ?: "Failed to update expense"
            }
        }
    }

    /**
     * Restores a deleted expense, then reloads both lists so the log shows the restore.
     */
    fun restoreExpense(expenseId: String) {
        val cid = currentCanvasId ?: return
        val user = _currentUser.value
        viewModelScope.launch {
            repository.restoreExpense(canvasId = cid, expenseId = expenseId, requesterId = user?.id)
                .onSuccess {
                    refreshExpenses()
                    refreshActivityLogs()
                }.onFailure { e ->
                    _error.value = e.message ?: "Failed to restore expense"
                }
        }
    }

    /**
     * A failed fetch is silent and keeps the previous log list.
     */
    fun refreshActivityLogs() {
        val cid = currentCanvasId ?: return
        viewModelScope.launch {
            repository.getExpenseActivityLogs(cid).onSuccess {
                _activityLogs.value = it
            }
        }
    }

    fun removeMember(userId: String) {
        val cid = currentCanvasId ?: return
        // The canvas host id is preferred as the requester; without it the current user's id is
        // used, and with neither nothing is sent.
        val effectiveHostId = _canvas.value?.hostId ?: _currentUser.value?.id ?: return
        viewModelScope.launch {
            repository.removeCanvasMember(cid, userId, effectiveHostId)
                .onSuccess {
                    // The member vanishes at once, before refreshAll reloads every list from the
                    // server.
                    _members.value = _members.value.filter { it.id != userId }
                    refreshAll()
                }
                .onFailure { e ->
                    _error.value = e.message ?: "Failed to remove crew member"
                }
        }
    }

    /**
     * Removes the current user from the canvas, acting as both target and requester, then forgets
     * the trip locally.
     */
    fun leaveTrip(onSuccess: () -> Unit = {}, onError: ((String) -> Unit)? = null) {
        val cid = currentCanvasId ?: return
        val user = _currentUser.value
        val effectiveId = getEffectiveUserId()
        // Find the member matching our current identity by id or email
        val myMember = _members.value.find { 
            // A member matches on the stored id, the effective id, or the email compared
            // case-insensitively, but email counts only when the stored email is not blank.
            it.id == user?.id ||
            it.id == effectiveId ||
            (!user?.email.isNullOrBlank() && it.email.equals(user?.email, ignoreCase = true))
        }
        // Fallback order: matched member id, then stored user id, then effective id, so some id is
        // always sent.
        val memberIdToRemove = myMember?.id ?: user?.id ?: effectiveId
        viewModelScope.launch {
            // A user can remove themselves from a canvas
            repository.removeCanvasMember(cid, memberIdToRemove, memberIdToRemove)
                .onSuccess {
                    // Recent trips may be stored under either the stored id or the effective id,
                    // so both entries are removed.
                    userPrefs.removeRecentTrip(cid, user?.id)
                    userPrefs.removeRecentTrip(cid, effectiveId)
                    // No flows are cleared here; what happens after leaving is up to the caller.
                    onSuccess()
                }
                .onFailure { e ->
                    val msg = e.message ?: "Failed to leave trip"
                    _error.value = msg
                    onError?.invoke(msg)
                }
        }
    }

    /**
     * Only reloads cards; a failure leaves the current list, including any optimistic vote.
     */
    private fun refreshCards() {
        val cid = currentCanvasId ?: return
        viewModelScope.launch {
            repository.getCards(cid).onSuccess {
                _cards.value = it
            }
        }
    }

    /**
     * Expenses and logs load one after the other in one coroutine; the log fetch runs even when
     * the expense fetch fails.
     */
    fun refreshExpenses() {
        val cid = currentCanvasId ?: return
        viewModelScope.launch {
            repository.getExpenses(cid).onSuccess {
                _expenses.value = it
            }
            repository.getExpenseActivityLogs(cid).onSuccess {
                _activityLogs.value = it
            }
        }
    }

    fun clearGeneratedItinerary() {
        _generatedItinerary.value = null
    }

    fun clearError() {
        _error.value = null
    }

    /**
     * Creates or fetches a HOST user, stores it, and if a canvas is open joins it and reloads its
     * members and canvas.
     */
    fun signInWithGoogle(displayName: String, email: String, avatarUrl: String? = null, googleProviderId: String? = null, onComplete: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            // Without a photo URL the avatar defaults to a crown emoji.
            val avatar = avatarUrl ?: "👑"
            // Without a provider id the email serves as the Google identity key.
            val gid = googleProviderId ?: email
            repository.getOrCreateUser(
                displayName = displayName,
                email = email,
                avatarUrl = avatar,
                role = "HOST",
                googleProviderId = gid,
                isAnonymous = false
            ).onSuccess { user ->
                _currentUser.value = user
                userPrefs.saveUser(user)
                val cid = currentCanvasId
                // The auto-join happens only after initCanvas has set a canvas id.
                if (cid != null) {
                    // Auto-join current trip if we are in one
                    repository.joinCanvas(cid, displayName = user.displayName, avatarUrl = user.avatarUrl, userId = user.id)
                        .onSuccess {
                            // Refresh crew and canvas, then save to local recent trips
                            repository.getCanvasMembers(cid).onSuccess {
                                _members.value = it
                            }
                            repository.getCanvas(cid, userId = user.id).onSuccess {
                                _canvas.value = it
                                // The recent trip is saved from the freshly fetched canvas and
                                // only when that fetch succeeds.
                                userPrefs.saveRecentTrip(RecentTrip(
                                    id = it.id,
                                    title = it.title,
                                    hostName = it.hostName
                                ), user.id)
                            }
                        }
                }
                // Reports success once the user is created, whether or not the auto-join and
                // refreshes succeeded.
                onComplete(true)
            }.onFailure { e ->
                _error.value = e.message ?: "Failed to sign in with Google"
                onComplete(false)
            }
            // Cleared after the whole chain, including the join fetches, has finished.
            _isLoading.value = false
        }
    }

    fun endTrip(onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        val cid = currentCanvasId ?: return
        // The effective id is the one the screen's isHost check matches, and it is never null.
        val uid = getEffectiveUserId()
        viewModelScope.launch {
            repository.endTrip(cid, uid)
                .onSuccess {
                    // Only the tripEnded flag is patched locally; nothing is re-fetched.
                    _canvas.value = _canvas.value?.copy(tripEnded = true)
                    onSuccess?.invoke()
                }
                .onFailure { e ->
                    val msg = e.message ?: "Failed to end trip"
                    _error.value = msg
                    onError?.invoke(msg)
                }
        }
    }

    fun reopenTrip(onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        val cid = currentCanvasId ?: return
        // The effective id is the one the screen's isHost check matches, and it is never null.
        val uid = getEffectiveUserId()
        viewModelScope.launch {
            repository.reopenTrip(cid, uid)
                .onSuccess {
                    // Mirrors endTrip: the flag is flipped back locally, and a canvas that was
                    // never loaded stays null.
                    _canvas.value = _canvas.value?.copy(tripEnded = false)
                    onSuccess?.invoke()
                }
                .onFailure { e ->
                    val msg = e.message ?: "Failed to reopen trip"
                    _error.value = msg
                    onError?.invoke(msg)
                }
        }
    }
}
