/*
 * Holds the home screen's state in StateFlows: the signed-in user, their canvases, locally stored
 * recent trips, a loading flag and an error message. Sign-in, sign-out, and creating, deleting or
 * leaving a canvas are the actions that change this state. The user and recent trips are read
 * synchronously from UserPreferences, while canvases and account actions go through TripRepository
 * in viewModelScope coroutines. After each successful account or canvas change, the code reloads
 * canvases and recent trips for the current user id so the lists follow the stored data.
 */
package com.branelor.app.ui.screens.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.branelor.app.data.local.RecentTrip
import com.branelor.app.data.local.UserPreferences
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.repository.TripRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = TripRepository()
    private val userPrefs = UserPreferences(application.applicationContext)

    private val _canvases = MutableStateFlow<List<CanvasDto>>(emptyList())
    val canvases: StateFlow<List<CanvasDto>> = _canvases.asStateFlow()

    private val _recentTrips = MutableStateFlow<List<RecentTrip>>(emptyList())
    val recentTrips: StateFlow<List<RecentTrip>> = _recentTrips.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _currentUser = MutableStateFlow<UserDto?>(null)
    val currentUser: StateFlow<UserDto?> = _currentUser.asStateFlow()

    /**
     * Runs refreshUser so that a user saved in preferences is restored, and their lists are
     * loaded, as soon as the view model is created.
     */
    init {
        refreshUser()
    }

    fun refreshUser() {
        val user = userPrefs.getUser()
        _currentUser.value = user
        if (user != null) {
            loadCanvases(user.id)
            loadRecentTrips(user.id)
        } else {
            _canvases.value = emptyList()
            loadRecentTrips(null)
        }
    }

    /**
     * The default argument is evaluated at each call, so a call without arguments uses whichever
     * user is current at that moment.
     */
    fun loadRecentTrips(userId: String? = _currentUser.value?.id) {
        _recentTrips.value = userPrefs.getRecentTrips(userId)
    }

    fun removeRecentTrip(tripId: String) {
        val uid = _currentUser.value?.id
        // The stored list is changed first and then re-read, so recentTrips shows what preferences
        // now hold.
        userPrefs.removeRecentTrip(tripId, uid)
        loadRecentTrips(uid)
    }

    fun loadCanvases(userId: String? = _currentUser.value?.id) {
        // A null id empties the list without any repository call.
        if (userId == null) {
            _canvases.value = emptyList()
            return
        }
        // On success the list is replaced whole; on failure the previous list is kept and only
        // error changes.
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            val result = repository.getCanvases(userId)
            result.onSuccess { _canvases.value = it }
            result.onFailure { _error.value = it.message ?: "Failed to load canvases" }
            _isLoading.value = false
        }
    }

    /**
     * Sign in with Google.
     * Creates or fetches the user record (host role).
     */
    fun signInWithGoogle(
        displayName: String,
        email: String,
        avatarUrl: String? = null,
        googleProviderId: String? = null
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            // With no avatar URL, the emoji is stored as the avatar instead.
            val avatar = avatarUrl ?: "👑"

            // Fall back to the email as providerId if no googleProviderId is supplied
            val providerId = googleProviderId ?: email

            // Google sign-in always asks for the HOST role with isAnonymous set to false.
            val result = repository.getOrCreateUser(
                displayName = displayName,
                email = email,
                avatarUrl = avatar,
                role = "HOST",
                googleProviderId = providerId,
                isAnonymous = false
            )

            result
                .onSuccess { user ->
                    _currentUser.value = user
                    // The user is saved before the reloads so a later refreshUser, such as on the
                    // next launch, restores this session.
                    userPrefs.saveUser(user)
                    loadCanvases(user.id)
                    loadRecentTrips(user.id)
                }
                .onFailure { e ->
                    _error.value = e.message ?: "Failed to sign in with Google"
                }

            _isLoading.value = false
        }
    }

    /**
     * Sign in as guest (name + emoji only, no Google).
     */
    fun signInAsGuest(displayName: String, avatar: String) {
        viewModelScope.launch {
            _isLoading.value = true

            // Only name, avatar and role are passed, leaving the other parameters to the
            // repository's defaults. Unlike Google sign-in, error is not cleared first.
            val result = repository.getOrCreateUser(
                displayName = displayName,
                avatarUrl = avatar,
                role = "GUEST"
            )

            result.onSuccess { user ->
                _currentUser.value = user
                userPrefs.saveUser(user)
                loadCanvases(user.id)
                loadRecentTrips(user.id)
            }
            result.onFailure { e ->
                _error.value = e.message ?: "Failed to join as guest"
            }

            _isLoading.value = false
        }
    }

    /**
     * Sign-out is local only: it clears saved and in-memory state without calling the repository.
     */
    fun signOut() {
        userPrefs.clearUser()
        _currentUser.value = null
        _canvases.value = emptyList()
        _recentTrips.value = emptyList()
    }

    /**
     * Create a new canvas.
     * Creates with hostId = current user's id.
     */
    fun createCanvas(title: String, onCreated: (canvasId: String) -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            val user = _currentUser.value
            // "Host" is used as the display name when nobody is signed in, and hostId is then
            // sent empty.
            val hostName = user?.displayName ?: "Host"
            val hostId = user?.id

            val result = repository.createCanvas(title, hostName, hostId.orEmpty())
            result
                .onSuccess { canvas ->
                    userPrefs.saveRecentTrip(
                        RecentTrip(
                            id = canvas.id,
                            title = canvas.title,
                            hostName = canvas.hostName ?: user?.displayName
                        ),
                        userId = user?.id
                    )
                    loadCanvases(user?.id)
                    loadRecentTrips(user?.id)
                    // loadCanvases launches its own coroutine, so the canvas list may still be
                    // loading when onCreated runs.
                    onCreated(canvas.id)
                }
                .onFailure { e ->
                    _error.value = e.message ?: "Failed to create canvas"
                }
            _isLoading.value = false
        }
    }

    fun deleteCanvas(canvasId: String) {
        // Without a signed-in user the call returns silently, setting no error.
        val uid = _currentUser.value?.id ?: return
        viewModelScope.launch {
            val result = repository.deleteCanvas(canvasId, uid)
            result
                .onSuccess {
                    // removeRecentTrip reads the current user id again at this point rather than
                    // using uid.
                    removeRecentTrip(canvasId)
                    loadCanvases(uid)
                }
                .onFailure { e ->
                    _error.value = e.message ?: "Failed to delete canvas"
                }
        }
    }

    fun leaveCanvas(canvasId: String, onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        val uid = _currentUser.value?.id ?: return
        viewModelScope.launch {
            // The signed-in user's id is passed for both id arguments of removeCanvasMember.
            val result = repository.removeCanvasMember(canvasId, uid, uid)
            result
                .onSuccess {
                    removeRecentTrip(canvasId)
                    loadCanvases(uid)
                    onSuccess?.invoke()
                }
                .onFailure { e ->
                    val msg = e.message ?: "Failed to leave trip"
                    _error.value = msg
                    // The message is both stored in error and handed to the optional callback, so
                    // callers can react without observing the flow.
                    onError?.invoke(msg)
                }
        }
    }

    /**
     * Only clears the message. Google sign-in and loadCanvases also clear it themselves before
     * they start.
     */
    fun clearError() {
        _error.value = null
    }
}
